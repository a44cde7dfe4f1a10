/*
 * Wraps Toast.makeText so a message shows with the short or long system duration; each call makes
 * and shows a new toast.
 */
package com.sydera.vip.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showNormalToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongDurationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
