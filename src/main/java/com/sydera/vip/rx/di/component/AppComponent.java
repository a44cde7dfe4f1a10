/*
 * Application-wide singleton Dagger component built from AppModule and HttpModule. Its provision
 * methods expose the app, DataManager, RetrofitHelper and preferences helper to dependent
 * components such as FragmentComponent.
 */
package com.sydera.vip.rx.di.component;

import com.sydera.vip.App;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.http.RetrofitHelper;
import com.sydera.vip.model.prefs.ImplPreferencesHelper;
import com.sydera.vip.rx.di.module.AppModule;
import com.sydera.vip.rx.di.module.HttpModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, HttpModule.class})
public interface AppComponent {
    App getContext();

    // A dependent component can only inject what is exposed here, so FragmentComponent's
    // presenters get DataManager through this method.
    DataManager getDataManager();

    RetrofitHelper retrofitHelper();

    ImplPreferencesHelper preferencesHelper();
}
