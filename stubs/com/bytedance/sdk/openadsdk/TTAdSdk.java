package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (ByteDance) ad SDK's TTAdSdk: init makes the one TTAdManager; nothing
 * is contacted.
 */
public class TTAdSdk {

    private static TTAdManager sAdManager;

    public static synchronized void init(Context context) {
        if (sAdManager == null) {
            sAdManager = new TTAdManager();
        }
    }

    public static synchronized TTAdManager getAdManager() {
        if (sAdManager == null) {
            throw new IllegalStateException("TTAdSdk.init has not been called");
        }
        return sAdManager;
    }
}
