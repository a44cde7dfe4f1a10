package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Pangle (ByteDance) ad SDK's TTAdNative: the ad loader. It serves no ads: every
 * load reports onError to its listener, unless a test has queued an ad with deliverNext, which the
 * next load of that kind delivers instead. Results are posted to the main looper, as the real
 * loader answers asynchronously.
 */
public class TTAdNative {

    private static final int ERROR_NO_AD = -1;
    private static final String MESSAGE_NO_AD = "No ad available";

    private static final List<Object> sQueued = new ArrayList<>();

    TTAdNative() {
    }

    /**
     * Test hook: the next load whose kind matches ad (a TTNativeAd, TTFeedAd or TTRewardVideoAd)
     * delivers it, as a one-element list for native and feed loads.
     */
    public static void deliverNext(Object ad) {
        synchronized (sQueued) {
            sQueued.add(ad);
        }
    }

    public void loadNativeAd(AdSlot adSlot, final NativeAdListener listener) {
        final TTNativeAd ad = take(TTNativeAd.class);
        post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
                } else {
                    listener.onNativeAdLoad(Collections.singletonList(ad));
                }
            }
        });
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        final TTFeedAd ad = take(TTFeedAd.class);
        post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
                } else {
                    listener.onFeedAdLoad(Collections.singletonList(ad));
                }
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = take(TTRewardVideoAd.class);
        post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
                } else {
                    listener.onRewardVideoAdLoad(ad);
                    // Reported right after the load here; the SDK calls it later, once the video
                    // has finished downloading.
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    private static <T> T take(Class<T> type) {
        synchronized (sQueued) {
            Iterator<Object> it = sQueued.iterator();
            while (it.hasNext()) {
                Object ad = it.next();
                if (type.isInstance(ad)) {
                    it.remove();
                    return type.cast(ad);
                }
            }
            return null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface NativeAdListener {

        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {

        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        /**
         * The video is loaded and can be shown.
         */
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        /**
         * The video's files are cached on the device.
         */
        void onRewardVideoCached();
    }
}
