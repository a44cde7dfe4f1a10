/*
 * Dagger factory for MyMoviePresenter. get() takes a fresh DataManager from the stored provider
 * and constructs a new presenter each time, with no caching of its own. The static create wraps a
 * provider in a factory, and newMyMoviePresenter skips the provider and uses a DataManager passed
 * in directly.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyMoviePresenter_Factory implements Factory<MyMoviePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public MyMoviePresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public MyMoviePresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static MyMoviePresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new MyMoviePresenter(mDataManagerProvider.get());
  }

  public static MyMoviePresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new MyMoviePresenter_Factory(mDataManagerProvider);
  }

  public static MyMoviePresenter newMyMoviePresenter(DataManager dataManager) {
    return new MyMoviePresenter(dataManager);
  }
}
