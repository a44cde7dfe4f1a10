/*
 * Builds the DataManager for Dagger by calling AppModule.provideDataManager with an HttpHelper and
 * a PreferencesHelper taken from their providers. get() goes through provideInstance, which
 * resolves both providers and hands the values to proxyProvideDataManager, where a null result is
 * rejected.
 */
package com.sydera.vip.rx.di.module;

import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.http.HttpHelper;
import com.sydera.vip.model.prefs.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final AppModule module;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public AppModule_ProvideDataManagerFactory(
      AppModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.module = module;
    this.httpHelperProvider = httpHelperProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public DataManager get() {
    return provideInstance(module, httpHelperProvider, mPreferencesHelperProvider);
  }

  public static DataManager provideInstance(
      AppModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    // Both providers are asked on every call and the result is not kept here, so each get() runs
    // the module method again.
    return proxyProvideDataManager(module, httpHelperProvider.get(), mPreferencesHelperProvider.get());
  }

  /**
   * Static entry used to build the factory; it only stores the three arguments.
   */
  public static AppModule_ProvideDataManagerFactory create(
      AppModule module,
      Provider<HttpHelper> httpHelperProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new AppModule_ProvideDataManagerFactory(
        module, httpHelperProvider, mPreferencesHelperProvider);
  }

  public static DataManager proxyProvideDataManager(
      AppModule instance,
      HttpHelper httpHelper,
      PreferencesHelper mPreferencesHelper) {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module method
    // returns null.
    return Preconditions.checkNotNull(
        instance.provideDataManager(httpHelper, mPreferencesHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
