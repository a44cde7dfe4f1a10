/*
 * Provides the singleton bindings of the application graph; the App passed to the constructor is
 * returned unchanged, and the helper interfaces are bound to their implementations.
 */
package com.sydera.vip.rx.di.module;

import com.sydera.vip.App;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.http.HttpHelper;
import com.sydera.vip.model.http.RetrofitHelper;
import com.sydera.vip.model.prefs.ImplPreferencesHelper;
import com.sydera.vip.model.prefs.PreferencesHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application-wide bindings: the App itself, the helpers behind DataManager and DataManager.
 */
@Module
public class AppModule {
    private final App application;

    public AppModule(App application) {
        this.application = application;
    }

    @Provides
    @Singleton
    App provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    HttpHelper provideHttpHelper(RetrofitHelper retrofitHelper) {
        return retrofitHelper;
    }

    @Provides
    @Singleton
    PreferencesHelper providePreferencesHelper(ImplPreferencesHelper implPreferencesHelper) {
        return implPreferencesHelper;
    }

    /**
     * DataManager is built here from the two bound interfaces, so its constructor receives the
     * interface types, not the implementations.
     */
    @Provides
    @Singleton
    DataManager provideDataManager(HttpHelper httpHelper, PreferencesHelper preferencesHelper) {
        return new DataManager(httpHelper, preferencesHelper);
    }
}
