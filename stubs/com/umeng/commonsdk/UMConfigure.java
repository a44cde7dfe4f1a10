package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng common SDK's UMConfigure: init only notes (in the log, when logging is
 * on) that no statistics are reported; the app key and channel are not used.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (sLogEnabled) {
            Log.i("UMConfigure", "analytics stand-in: nothing is reported (channel " + channel + ")");
        }
    }
}
