package com.sydera.vip.util.theme;

import android.app.Activity;

import com.sydera.vip.R;

/**
 * Day and night themes. The choice itself is stored by the caller under change_theme_key
 * (0 day, 1 night), which BaseActivity reads when a screen is created.
 */
public class ThemeUtils {

    /**
     * Each constant carries the style resource that changeTheme applies.
     */
    public enum Theme {
        DEFAULT(R.style.AppTheme),
        DARK(R.style.AppTheme_Dark);

        private final int styleRes;

        Theme(int styleRes) {
            this.styleRes = styleRes;
        }
    }

    /**
     * Applies the theme to the activity; views already inflated keep their look until the
     * activity is started again.
     */
    public static void changeTheme(Activity activity, Theme theme) {
        // Call before setContentView so the theme reaches the layout.
        activity.setTheme(theme.styleRes);
    }
}
