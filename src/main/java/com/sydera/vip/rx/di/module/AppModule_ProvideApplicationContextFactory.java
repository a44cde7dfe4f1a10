/*
 * Supplies the App held by an AppModule through a Provider-style get(); it does not cache, so the
 * single instance comes from the DoubleCheck wrapper that DaggerAppComponent puts around it.
 */
package com.sydera.vip.rx.di.module;

import com.sydera.vip.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the App instance held by AppModule.
 */
public final class AppModule_ProvideApplicationContextFactory implements Factory<App> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideInstance(module);
  }

  public static App provideInstance(AppModule module) {
    return proxyProvideApplicationContext(module);
  }

  public static AppModule_ProvideApplicationContextFactory create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }

  /**
   * If the module was built with a null App, this throws a NullPointerException with the given
   * message instead of returning null.
   */
  public static App proxyProvideApplicationContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
