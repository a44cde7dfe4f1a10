/*
 * Dagger factory for NewsPresenter. Each get() call takes a DataManager from the provider and
 * returns a new presenter, with no caching in the factory. create wraps a provider, and
 * newNewsPresenter builds from a DataManager supplied directly.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsPresenter_Factory implements Factory<NewsPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public NewsPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public NewsPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static NewsPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new NewsPresenter(mDataManagerProvider.get());
  }

  public static NewsPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new NewsPresenter_Factory(mDataManagerProvider);
  }

  public static NewsPresenter newNewsPresenter(DataManager dataManager) {
    return new NewsPresenter(dataManager);
  }
}
