/*
 * Dagger factory for ImplPreferencesHelper. create() always returns one shared factory instance,
 * but get() and both static builders construct a new helper, and so repeat the SharedPreferences
 * lookup, on every call.
 */
package com.sydera.vip.model.prefs;

import dagger.internal.Factory;

public final class ImplPreferencesHelper_Factory implements Factory<ImplPreferencesHelper> {
  private static final ImplPreferencesHelper_Factory INSTANCE = new ImplPreferencesHelper_Factory();

  @Override
  public ImplPreferencesHelper get() {
    return provideInstance();
  }

  public static ImplPreferencesHelper provideInstance() {
    return new ImplPreferencesHelper();
  }

  public static ImplPreferencesHelper_Factory create() {
    return INSTANCE;
  }

  public static ImplPreferencesHelper newImplPreferencesHelper() {
    return new ImplPreferencesHelper();
  }
}
