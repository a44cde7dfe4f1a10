/*
 * Dagger factory that builds UpdatePresenter from a DataManager provider. get and provideInstance
 * take a DataManager from the provider and construct a new presenter on every call; create wraps a
 * provider, and newUpdatePresenter builds directly from a DataManager instance.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePresenter_Factory implements Factory<UpdatePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public UpdatePresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public UpdatePresenter get() {
    // No caching here, so each get returns a new presenter.
    return provideInstance(mDataManagerProvider);
  }

  public static UpdatePresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new UpdatePresenter(mDataManagerProvider.get());
  }

  public static UpdatePresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new UpdatePresenter_Factory(mDataManagerProvider);
  }

  public static UpdatePresenter newUpdatePresenter(DataManager mDataManager) {
    return new UpdatePresenter(mDataManager);
  }
}
