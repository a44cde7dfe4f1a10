/*
 * Dagger members injector for HistoryActivity. It keeps a presenter provider, and on each
 * injectMembers call it hands the provider's presenter to the base activity injector, which sets
 * mPresenter.
 */
package com.sydera.vip.ui.activity;

import com.sydera.vip.presenter.HistoryActivityPresenter;
import com.sydera.vip.view.base.MvpBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the history screen presenter through the base activity injector.
 */
public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
  private final Provider<HistoryActivityPresenter> mPresenterProvider;

  public HistoryActivity_MembersInjector(Provider<HistoryActivityPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HistoryActivity> create(
      Provider<HistoryActivityPresenter> mPresenterProvider) {
    return new HistoryActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HistoryActivity instance) {
    // The presenter is fetched at injection time, not in the constructor, so the provider is asked
    // only when an activity is injected.
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
