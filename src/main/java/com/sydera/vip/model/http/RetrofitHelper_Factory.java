/*
 * Dagger factory that builds a RetrofitHelper from a Provider of Apis. Each call to get() asks the
 * provider for an Apis and wraps it in a new RetrofitHelper, so the factory caches nothing itself.
 * create() wraps a provider, and newRetrofitHelper() builds a helper straight from an Apis
 * instance without going through a provider.
 */
package com.sydera.vip.model.http;

import com.sydera.vip.model.http.api.Apis;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitHelper_Factory implements Factory<RetrofitHelper> {
  private final Provider<Apis> apiServiceProvider;

  public RetrofitHelper_Factory(Provider<Apis> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    return provideInstance(apiServiceProvider);
  }

  public static RetrofitHelper provideInstance(Provider<Apis> apiServiceProvider) {
    return new RetrofitHelper(apiServiceProvider.get());
  }

  public static RetrofitHelper_Factory create(Provider<Apis> apiServiceProvider) {
    return new RetrofitHelper_Factory(apiServiceProvider);
  }

  public static RetrofitHelper newRetrofitHelper(Apis apiService) {
    return new RetrofitHelper(apiService);
  }
}
