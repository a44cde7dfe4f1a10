/*
 * Stores and reads a single string under the key intercept_js. The string lives in a private
 * SharedPreferences file named vip_sp, which is fetched from the App singleton when the helper is
 * constructed.
 */
package com.sydera.vip.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydera.vip.App;

import javax.inject.Inject;

public class ImplPreferencesHelper implements PreferencesHelper {
    private static final String SHAREDPREFERENCES_NAME = "vip_sp";
    private final SharedPreferences mSPrefs;

    @Inject
    public ImplPreferencesHelper() {
        mSPrefs = App.getInstance().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setInterceptJS(String js) {
        // apply() updates the in-memory value at once, so getInterceptJS sees the new value right
        // away, but the write to disk happens asynchronously.
        mSPrefs.edit()
                .putString("intercept_js", js).apply();
    }

    @Override
    public String getInterceptJS()  {
        // Returns the fixed default 拦截,字符 until a value has been stored.
        return mSPrefs.getString("intercept_js", "拦截,字符");
    }
}
