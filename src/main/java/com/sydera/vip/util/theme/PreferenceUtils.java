/*
 * Keeps one lazily created instance for the whole process, bound to the application context's
 * private preferences file, and passes each typed save or read straight to that SharedPreferences
 * object. Saves go through apply, so a read right after a save sees the new value while the disk
 * write finishes in the background.
 */
package com.sydera.vip.util.theme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in one SharedPreferences file. Unset keys read as false, 0 or "" unless a
 * default is passed.
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "sydera_settings";
    private static PreferenceUtils preferenceUtils;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        // The application context is held, not the caller's, so the shared instance keeps no
        // screen alive.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        // Only the first call builds the instance; the context passed on later calls is ignored.
        if (preferenceUtils == null) {
            synchronized (PreferenceUtils.class) {
                if (preferenceUtils == null) {
                    preferenceUtils = new PreferenceUtils(context);
                }
            }
        }
        return preferenceUtils;
    }

    public void saveParam(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveParam(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveParam(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was saved with another type throws ClassCastException instead of
     * returning the default.
     */
    public boolean getBooleanParam(String key) {
        return getBooleanParam(key, false);
    }

    public boolean getBooleanParam(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getIntParam(String key) {
        return getIntParam(key, 0);
    }

    public int getIntParam(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getStringParam(String key) {
        return preferences.getString(key, "");
    }
}
