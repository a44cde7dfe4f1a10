/*
 * Dagger members injector for HistoryFragment. On each injectMembers call it takes a presenter
 * from the provider and passes it to the base fragment injector, which sets mPresenter.
 */
package com.sydera.vip.ui.fragment;

import com.sydera.vip.presenter.HistoryPresenter;
import com.sydera.vip.view.base.MvpBaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the history list presenter through the base fragment injector.
 */
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<HistoryPresenter> mPresenterProvider;

  public HistoryFragment_MembersInjector(Provider<HistoryPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<HistoryPresenter> mPresenterProvider) {
    return new HistoryFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // The provider is asked at injection time, once per injected fragment, not when the injector
    // is built.
    MvpBaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
