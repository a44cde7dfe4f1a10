/*
 * Gives a MyMovieActivity its presenter. Create wraps a provider, and injectMembers takes one
 * presenter from that provider on each call and stores it through the base activity's injector.
 */
package com.sydera.vip.ui.activity;

import com.sydera.vip.presenter.MyMoviePresenter;
import com.sydera.vip.view.base.MvpBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMovieActivity_MembersInjector implements MembersInjector<MyMovieActivity> {
  private final Provider<MyMoviePresenter> mPresenterProvider;

  public MyMovieActivity_MembersInjector(Provider<MyMoviePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MyMovieActivity> create(
      Provider<MyMoviePresenter> mPresenterProvider) {
    return new MyMovieActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MyMovieActivity instance) {
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
