/*
 * Read and write contract for the stored intercept JS string.
 */
package com.sydera.vip.model.prefs;

public interface PreferencesHelper {
    void setInterceptJS(String js);
    String getInterceptJS();
}
