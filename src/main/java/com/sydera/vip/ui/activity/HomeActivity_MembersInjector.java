/*
 * Injects a HomePresenter into a HomeActivity by passing one from its provider to the
 * MvpBaseActivity injector's presenter setter.
 */
package com.sydera.vip.ui.activity;

import com.sydera.vip.presenter.HomePresenter;
import com.sydera.vip.view.base.MvpBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenter> mPresenterProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<HomePresenter> mPresenterProvider) {
    return new HomeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Takes a presenter from the provider on every injection, so whether instances are shared is
    // decided by the provider.
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }

}
