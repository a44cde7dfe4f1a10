/*
 * Dagger factory that builds AllMoviePresenter: get and provideInstance pull a DataManager from
 * the provider on each call and construct a new presenter, so no instance is cached here.
 * newAllMoviePresenter takes a DataManager directly, and create wraps a provider in a factory.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllMoviePresenter_Factory implements Factory<AllMoviePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public AllMoviePresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public AllMoviePresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static AllMoviePresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new AllMoviePresenter(mDataManagerProvider.get());
  }

  public static AllMoviePresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new AllMoviePresenter_Factory(mDataManagerProvider);
  }

  public static AllMoviePresenter newAllMoviePresenter(DataManager mDataManager) {
    return new AllMoviePresenter(mDataManager);
  }
}
