/*
 * Gives a RemarkFragment its RemarkPresenter: injectMembers takes an instance from the provider
 * and passes it to the base fragment's presenter injector. create does the same as the
 * constructor.
 */
package com.sydera.vip.ui.fragment;

import com.sydera.vip.presenter.RemarkPresenter;
import com.sydera.vip.view.base.MvpBaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemarkFragment_MembersInjector implements MembersInjector<RemarkFragment> {
  private final Provider<RemarkPresenter> mPresenterProvider;

  public RemarkFragment_MembersInjector(Provider<RemarkPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RemarkFragment> create(
      Provider<RemarkPresenter> mPresenterProvider) {
    return new RemarkFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RemarkFragment instance) {
    // get() is called on each injection; whether the presenter is new depends on the provider's
    // scope.
    MvpBaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
