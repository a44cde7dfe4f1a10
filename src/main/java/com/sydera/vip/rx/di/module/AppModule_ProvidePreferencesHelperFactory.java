/*
 * Supplies PreferencesHelper to Dagger by taking an ImplPreferencesHelper from its provider and
 * handing it to AppModule.providePreferencesHelper. The instance get() and the static
 * provideInstance take the same path. Only proxyProvidePreferencesHelper touches the module, so a
 * caller that already holds an ImplPreferencesHelper can skip the provider.
 */
package com.sydera.vip.rx.di.module;

import com.sydera.vip.model.prefs.ImplPreferencesHelper;
import com.sydera.vip.model.prefs.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that binds PreferencesHelper to the ImplPreferencesHelper from the provider.
 */
public final class AppModule_ProvidePreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final AppModule module;

  private final Provider<ImplPreferencesHelper> implPreferencesHelperProvider;

  public AppModule_ProvidePreferencesHelperFactory(AppModule module, Provider<ImplPreferencesHelper> implPreferencesHelperProvider) {
    this.module = module;
    this.implPreferencesHelperProvider = implPreferencesHelperProvider;
  }

  @Override
  public PreferencesHelper get() {
    return provideInstance(module, implPreferencesHelperProvider);
  }

  public static PreferencesHelper provideInstance(AppModule module, Provider<ImplPreferencesHelper> implPreferencesHelperProvider) {
    // The provider is consulted on each call, and this factory caches nothing itself.
    return proxyProvidePreferencesHelper(module, implPreferencesHelperProvider.get());
  }

  /**
   * Stores the module and provider without calling either.
   */
  public static AppModule_ProvidePreferencesHelperFactory create(AppModule module, Provider<ImplPreferencesHelper> implPreferencesHelperProvider) {
    return new AppModule_ProvidePreferencesHelperFactory(module, implPreferencesHelperProvider);
  }

  public static PreferencesHelper proxyProvidePreferencesHelper(AppModule instance, ImplPreferencesHelper implPreferencesHelper) {
    // If the module returns null, Dagger's checkNotNull throws a NullPointerException carrying the
    // message below.
    return Preconditions.checkNotNull(
        instance.providePreferencesHelper(implPreferencesHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
