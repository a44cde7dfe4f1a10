/*
 * Dagger members injector for HomePageActivity: it hands a HomePagePresenter from the provider to
 * the base activity's injector, which sets the presenter field.
 */
package com.sydera.vip.ui.activity;

import com.sydera.vip.presenter.HomePagePresenter;
import com.sydera.vip.view.base.MvpBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePageActivity_MembersInjector
    implements MembersInjector<HomePageActivity> {
  private final Provider<HomePagePresenter> mPresenterProvider;

  public HomePageActivity_MembersInjector(Provider<HomePagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomePageActivity> create(
      Provider<HomePagePresenter> mPresenterProvider) {
    return new HomePageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomePageActivity instance) {
    // Each call asks the provider again, so whether the presenter is shared or fresh depends on
    // how the provider is scoped.
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
