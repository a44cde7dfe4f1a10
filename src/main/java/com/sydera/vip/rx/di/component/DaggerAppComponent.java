/*
 * Wires the application graph: the App from AppModule, an OkHttpClient and Apis from HttpModule, a
 * RetrofitHelper over Apis exposed as HttpHelper, an ImplPreferencesHelper exposed as
 * PreferencesHelper, and a DataManager over those two helpers. Nothing is created when the
 * component is built; each object is made on the first get() of its provider.
 */
package com.sydera.vip.rx.di.component;

import com.sydera.vip.App;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.http.HttpHelper;
import com.sydera.vip.model.http.RetrofitHelper;
import com.sydera.vip.model.http.RetrofitHelper_Factory;
import com.sydera.vip.model.http.api.Apis;
import com.sydera.vip.model.prefs.ImplPreferencesHelper;
import com.sydera.vip.model.prefs.ImplPreferencesHelper_Factory;
import com.sydera.vip.model.prefs.PreferencesHelper;
import com.sydera.vip.rx.di.module.AppModule;
import com.sydera.vip.rx.di.module.AppModule_ProvideApplicationContextFactory;
import com.sydera.vip.rx.di.module.AppModule_ProvideDataManagerFactory;
import com.sydera.vip.rx.di.module.AppModule_ProvideHttpHelperFactory;
import com.sydera.vip.rx.di.module.AppModule_ProvidePreferencesHelperFactory;
import com.sydera.vip.rx.di.module.HttpModule;
import com.sydera.vip.rx.di.module.HttpModule_ProvideApisFactory;
import com.sydera.vip.rx.di.module.HttpModule_ProvideClientFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Hand-written in the form Dagger generates for AppComponent: the @Singleton bindings are held in
 * DoubleCheck providers, so each is built once per component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<App> provideApplicationContextProvider;

  private Provider<OkHttpClient> provideClientProvider;

  private Provider<Apis> provideApisProvider;

  private Provider<RetrofitHelper> retrofitHelperProvider;

  private Provider<HttpHelper> provideHttpHelperProvider;

  private Provider<PreferencesHelper> providePreferencesHelperProvider;

  private Provider<DataManager> provideDataManagerProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order because each factory captures the provider objects
   * it is given: the client before Apis, Apis before RetrofitHelper, and both helpers before
   * DataManager.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
    this.provideClientProvider =
        DoubleCheck.provider(HttpModule_ProvideClientFactory.create(builder.httpModule));
    this.provideApisProvider =
        DoubleCheck.provider(
            HttpModule_ProvideApisFactory.create(builder.httpModule, provideClientProvider));
    // This provider is not wrapped, but it is only read through the HttpHelper provider, which is,
    // so the DataManager path makes a single RetrofitHelper.
    this.retrofitHelperProvider = RetrofitHelper_Factory.create(provideApisProvider);
    this.provideHttpHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideHttpHelperFactory.create(builder.appModule, retrofitHelperProvider));
    this.providePreferencesHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesHelperFactory.create(
                builder.appModule, ImplPreferencesHelper_Factory.create()));
    this.provideDataManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideDataManagerFactory.create(
                builder.appModule, provideHttpHelperProvider, providePreferencesHelperProvider));
  }

  @Override
  public App getContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public DataManager getDataManager() {
    // Repeated calls return the same DataManager, since its provider is a DoubleCheck.
    return provideDataManagerProvider.get();
  }

  @Override
  public RetrofitHelper retrofitHelper() {
    // Builds a new RetrofitHelper over the shared Apis on every call, separate from the one
    // DataManager uses through HttpHelper.
    return RetrofitHelper_Factory.newRetrofitHelper(provideApisProvider.get());
  }

  @Override
  public ImplPreferencesHelper preferencesHelper() {
    // Returns a new ImplPreferencesHelper on each call, not the instance held by DataManager.
    return ImplPreferencesHelper_Factory.newImplPreferencesHelper();
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * AppModule is required because it carries the App; HttpModule falls back to a default
     * instance when none was given.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull makes a null module fail at once with a NullPointerException.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
