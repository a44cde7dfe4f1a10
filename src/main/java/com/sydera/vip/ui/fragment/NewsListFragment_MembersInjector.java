/*
 * Dagger members injector for NewsListFragment. On each injectMembers call it takes a
 * NewsPresenter from the provider and passes it to the base fragment injector to set mPresenter.
 */
package com.sydera.vip.ui.fragment;

import com.sydera.vip.presenter.NewsPresenter;
import com.sydera.vip.view.base.MvpBaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the news presenter through the base fragment injector.
 */
public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
  private final Provider<NewsPresenter> mPresenterProvider;

  public NewsListFragment_MembersInjector(Provider<NewsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewsListFragment> create(
      Provider<NewsPresenter> mPresenterProvider) {
    return new NewsListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewsListFragment instance) {
    // The presenter is fetched once per injected fragment, at the time of the call.
    MvpBaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
