/*
 * Sets the colour of an activity window's navigation bar on Lollipop and later.
 */
package com.sydera.vip.util.bar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Navigation bar colouring. Lollipop and later only; older systems keep their bar.
 */
public class StatusNavUtils {

    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setNavigationBarColor takes effect only with FLAG_TRANSLUCENT_NAVIGATION cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence both flag changes first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        }
    }
}
