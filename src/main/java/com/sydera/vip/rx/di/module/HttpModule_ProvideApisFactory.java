/*
 * Supplies Dagger with the Apis service. It takes an OkHttpClient from the client provider and
 * passes it to HttpModule.provideApis. The instance get() and the static provideInstance share one
 * path, so both resolve the client first and then build the service.
 */
package com.sydera.vip.rx.di.module;

import com.sydera.vip.model.http.api.Apis;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for the Retrofit Apis service built on the client from the provider.
 */
public final class HttpModule_ProvideApisFactory implements Factory<Apis> {
  private final HttpModule module;

  private final Provider<OkHttpClient> clientProvider;

  public HttpModule_ProvideApisFactory(HttpModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Apis get() {
    return provideInstance(module, clientProvider);
  }

  public static Apis provideInstance(HttpModule module, Provider<OkHttpClient> clientProvider) {
    // A new client is requested from the provider on each call. Client reuse depends on that
    // provider.
    return proxyProvideApis(module, clientProvider.get());
  }

  public static HttpModule_ProvideApisFactory create(HttpModule module, Provider<OkHttpClient> clientProvider) {
    return new HttpModule_ProvideApisFactory(module, clientProvider);
  }

  /**
   * If the module returns null, checkNotNull throws a NullPointerException with the message below.
   */
  public static Apis proxyProvideApis(HttpModule instance, OkHttpClient client) {
    return Preconditions.checkNotNull(
        instance.provideApis(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
