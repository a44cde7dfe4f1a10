/*
 * Lets an object load the current theme and react to theme changes.
 */
package com.sydera.vip.interfaces;

public interface ThemeChangeObserver {
    void loadingCurrentTheme();
    void notifyByThemeChanged();
}
