package com.sydera.vip.rx.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for the OkHttpClient; each get() builds a new client, so reuse comes from
 * the scoped provider around it.
 */
public final class HttpModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  public HttpModule_ProvideClientFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module);
  }

  public static OkHttpClient provideInstance(HttpModule module) {
    return proxyProvideClient(module);
  }

  public static HttpModule_ProvideClientFactory create(HttpModule module) {
    return new HttpModule_ProvideClientFactory(module);
  }

  /**
   * Each call builds a client with its own connection pool. A null result throws
   * NullPointerException instead of being returned.
   */
  public static OkHttpClient proxyProvideClient(HttpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
