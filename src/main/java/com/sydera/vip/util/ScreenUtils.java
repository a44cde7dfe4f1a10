package com.sydera.vip.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Screen size and navigation bar queries.
 */
public class ScreenUtils {

    /**
     * Full width of the display in pixels, system bars included.
     */
    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /**
     * Full height of the display in pixels, system bars included.
     */
    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * Whether the device uses an on-screen navigation bar rather than hardware keys. The
     * qemu.hw.mainkeys property, when set, overrides the framework config.
     */
    public static boolean deviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = Resources.getSystem();
        // Looked up by name; 0 means the resource is absent and false stands.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection; any failure leaves the config value as
            // the answer.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String navBarOverride = (String) get.invoke(systemProperties, "qemu.hw.mainkeys");
            // "1" means hardware keys and no bar, "0" forces a bar, and anything else keeps the
            // config result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * Height of the on-screen navigation bar in pixels, 0 when the device has none.
     */
    public static int getNavigationBarHeight(Context context) {
        // Checked first, so a device without a bar reports 0 even when the dimen resource exists.
        if (!deviceHasNavigationBar()) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * A full-screen device has a long side at least 1.97 times its short side (18:9 and taller).
     */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // shortSide > 0 avoids dividing by zero. 1080x2160 gives 2.0 and counts; 1080x1920 gives
        // about 1.78 and does not.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    /**
     * Whether a navigation bar is showing now: the area left to apps is smaller than the display.
     */
    public static boolean isNavigationBarExist(Context context) {
        Display display = getDisplay(context);
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        // getSize leaves out the area the system reserves for the bar and getRealSize does not.
        // Both axes are compared, since the bar may sit beside the content instead of below it.
        display.getSize(usable);
        return real.x > usable.x || real.y > usable.y;
    }

    private static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, which getMetrics leaves out.
        getDisplay(context).getRealMetrics(metrics);
        return metrics;
    }
}
