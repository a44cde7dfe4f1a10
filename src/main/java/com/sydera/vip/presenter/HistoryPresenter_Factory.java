/*
 * Dagger factory for HistoryPresenter. Every get call runs provideInstance, which reads the
 * DataManager provider again and constructs a new HistoryPresenter, so instances are not shared
 * through this class. create wraps a provider, and newHistoryPresenter takes the DataManager
 * directly.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryPresenter_Factory implements Factory<HistoryPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public HistoryPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HistoryPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static HistoryPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new HistoryPresenter(mDataManagerProvider.get());
  }

  public static HistoryPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new HistoryPresenter_Factory(mDataManagerProvider);
  }

  public static HistoryPresenter newHistoryPresenter(DataManager mDataManager) {
    return new HistoryPresenter(mDataManager);
  }
}
