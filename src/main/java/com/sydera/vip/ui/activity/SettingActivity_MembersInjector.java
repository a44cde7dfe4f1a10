/*
 * Sets the presenter field that SettingActivity inherits from MvpBaseActivity, using a provider
 * held since construction. create and the constructor give the same result; injectMembers asks the
 * provider for a presenter on every call and passes it to the base class injector.
 */
package com.sydera.vip.ui.activity;

import com.sydera.vip.presenter.UpdatePresenter;
import com.sydera.vip.view.base.MvpBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<UpdatePresenter> mPresenterProvider;

  public SettingActivity_MembersInjector(Provider<UpdatePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<UpdatePresenter> mPresenterProvider) {
    return new SettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
