/*
 * Gives a GirlsVideoFragment its NewsPresenter: injectMembers takes an instance from the provider
 * and passes it to the base fragment's presenter injector. create does the same as the
 * constructor.
 */
package com.sydera.vip.ui.fragment;

import com.sydera.vip.presenter.NewsPresenter;
import com.sydera.vip.view.base.MvpBaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GirlsVideoFragment_MembersInjector implements MembersInjector<GirlsVideoFragment> {
  private final Provider<NewsPresenter> mPresenterProvider;

  public GirlsVideoFragment_MembersInjector(Provider<NewsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GirlsVideoFragment> create(
      Provider<NewsPresenter> mPresenterProvider) {
    return new GirlsVideoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(GirlsVideoFragment instance) {
    // get() is called on each injection, so whether a fresh presenter is made depends on how the
    // provider is scoped.
    MvpBaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
