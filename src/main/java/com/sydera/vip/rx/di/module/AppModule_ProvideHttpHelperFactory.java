/*
 * Supplies HttpHelper to Dagger by pulling a RetrofitHelper from its provider and passing it
 * through AppModule.provideHttpHelper. get() goes through the static provideInstance, which
 * resolves the dependency, and then through proxyProvideHttpHelper, which calls the module and
 * rejects a null result.
 */
package com.sydera.vip.rx.di.module;

import com.sydera.vip.model.http.HttpHelper;
import com.sydera.vip.model.http.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that binds HttpHelper to the RetrofitHelper from the provider.
 */
public final class AppModule_ProvideHttpHelperFactory implements Factory<HttpHelper> {
  private final AppModule module;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AppModule_ProvideHttpHelperFactory(AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    this.module = module;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HttpHelper get() {
    return provideInstance(module, retrofitHelperProvider);
  }

  public static HttpHelper provideInstance(AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    // The provider is asked again on every call. Whether the RetrofitHelper is shared therefore
    // depends on that provider, not on this factory.
    return proxyProvideHttpHelper(module, retrofitHelperProvider.get());
  }

  /**
   * create only stores both arguments. Nothing is resolved until get() runs.
   */
  public static AppModule_ProvideHttpHelperFactory create(AppModule module, Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AppModule_ProvideHttpHelperFactory(module, retrofitHelperProvider);
  }

  public static HttpHelper proxyProvideHttpHelper(AppModule instance, RetrofitHelper retrofitHelper) {
    return Preconditions.checkNotNull(
        instance.provideHttpHelper(retrofitHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
