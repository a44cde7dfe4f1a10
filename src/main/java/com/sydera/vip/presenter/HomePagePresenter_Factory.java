/*
 * Dagger factory for HomePagePresenter. get runs provideInstance, which fetches a DataManager from
 * the provider at that moment and returns a new presenter, so every call builds a separate
 * instance. create wraps a provider in a factory, and newHomePagePresenter builds from a
 * DataManager passed in directly.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePagePresenter_Factory implements Factory<HomePagePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public HomePagePresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomePagePresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static HomePagePresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new HomePagePresenter(mDataManagerProvider.get());
  }

  public static HomePagePresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new HomePagePresenter_Factory(mDataManagerProvider);
  }

  public static HomePagePresenter newHomePagePresenter(DataManager mDataManager) {
    return new HomePagePresenter(mDataManager);
  }
}
