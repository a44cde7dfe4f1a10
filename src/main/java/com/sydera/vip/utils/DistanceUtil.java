package com.sydera.vip.utils;

import android.content.Context;

/**
 * Converts density-independent lengths to pixels.
 */
public class DistanceUtil {

    /**
     * Rounded to the nearest pixel, for example 20dp on a density of 1.5 gives 30.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
