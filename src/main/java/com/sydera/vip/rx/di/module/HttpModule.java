/*
 * Builds the networking stack in two steps: an OkHttpClient, then an Apis implementation that
 * Retrofit creates on top of that client. provideApis takes the client as a parameter, so every
 * service call uses the timeouts and retry setting chosen below.
 */
package com.sydera.vip.rx.di.module;

import com.sydera.vip.model.http.api.Apis;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client and the Retrofit service on Apis.HOST (Gson bodies, RxJava2 results).
 */
@Module
public class HttpModule {

    @Provides
    @Singleton
    OkHttpClient provideClient() {
        // A connection may take up to 10 seconds, and each read or write up to 20.
        // retryOnConnectionFailure lets OkHttp try again after a failed connection attempt.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    @Provides
    @Singleton
    Apis provideApis(OkHttpClient client) {
        // Retrofit's builder throws if Apis.HOST carries a path that does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(Apis.HOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Apis.class);
    }
}
