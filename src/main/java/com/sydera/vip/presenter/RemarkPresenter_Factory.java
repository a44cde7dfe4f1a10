/*
 * Dagger factory for RemarkPresenter. get() asks the stored provider for a DataManager and
 * constructs a new presenter on each call, so any sharing of instances has to come from the
 * provider. create wraps a provider, and newRemarkPresenter builds straight from a DataManager
 * already in hand.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemarkPresenter_Factory implements Factory<RemarkPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public RemarkPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public RemarkPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static RemarkPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new RemarkPresenter(mDataManagerProvider.get());
  }

  public static RemarkPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new RemarkPresenter_Factory(mDataManagerProvider);
  }

  public static RemarkPresenter newRemarkPresenter(DataManager dataManager) {
    return new RemarkPresenter(dataManager);
  }
}
