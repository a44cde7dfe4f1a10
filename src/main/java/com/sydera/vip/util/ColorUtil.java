package com.sydera.vip.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtil {

    /**
     * Colour value of a colour resource.
     */
    public static int getColor(Context context, int colorRes) {
        // ContextCompat picks the theme-aware call on newer APIs and the older one below them.
        return ContextCompat.getColor(context, colorRes);
    }
}
