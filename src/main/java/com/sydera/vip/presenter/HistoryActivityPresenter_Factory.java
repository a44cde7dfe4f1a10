/*
 * Dagger factory for HistoryActivityPresenter. get delegates to provideInstance, which takes a
 * DataManager from the provider at call time and constructs a new presenter, so each call yields a
 * separate instance. create builds the factory from a provider, and newHistoryActivityPresenter
 * constructs directly from a DataManager already in hand.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryActivityPresenter_Factory implements Factory<HistoryActivityPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public HistoryActivityPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HistoryActivityPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static HistoryActivityPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new HistoryActivityPresenter(mDataManagerProvider.get());
  }

  public static HistoryActivityPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new HistoryActivityPresenter_Factory(mDataManagerProvider);
  }

  public static HistoryActivityPresenter newHistoryActivityPresenter(DataManager mDataManager) {
    return new HistoryActivityPresenter(mDataManager);
  }
}
