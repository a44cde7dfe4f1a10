package com.sydera.vip.advert;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Keeps the ad SDK for the whole process: App calls init once in onCreate, and screens call get()
 * to create their ad loaders.
 */
public class TTAdManagerHolder {

    /**
     * Holds no state of its own; both methods go straight to TTAdSdk.
     */
    public static void init(Context context) {
        TTAdSdk.init(context);
    }

    /**
     * Throws if init has not run yet.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
