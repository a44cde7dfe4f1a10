package com.sydera.vip.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the layout draw under the status bar. Before Lollipop only the system's translucent bar
 * is available, whatever alpha is asked for.
 */
public class StatusBarUtil {
    /**
     * Alpha of the dark tint used by setTranslucent.
     */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    /**
     * Fully transparent status bar over the content.
     */
    public static void setTransparent(Activity activity) {
        drawUnderStatusBar(activity, Color.TRANSPARENT);
    }

    /**
     * Semi-transparent dark status bar over the content.
     */
    public static void setTranslucent(Activity activity) {
        // 112 of 255 is black at about 44% opacity.
        drawUnderStatusBar(activity, Color.argb(DEFAULT_STATUS_BAR_ALPHA, 0, 0, 0));
    }

    /**
     * For a screen whose image runs under the status bar: the bar gets a black tint of the given
     * alpha (0 = fully transparent) and needOffsetView is moved down by the bar height, so it is
     * not covered.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        drawUnderStatusBar(activity, Color.argb(statusBarAlpha, 0, 0, 0));
        // Only views whose layout params carry margins can be shifted; any other view is left
        // where it is.
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // This adds to the existing margin, so calling it twice for one view pushes the view
            // down twice.
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    private static void drawUnderStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has no effect while the translucent flag is set, so the flag is
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This flag is required for the window to paint the bar with the given colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // Lets the content extend under the visible status bar; flags already set are kept by
            // OR-ing.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system defines no status_bar_height, which leaves the margin unchanged.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
