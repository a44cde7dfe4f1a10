package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Pangle (ByteDance) ad SDK's TTNativeAd: one loaded native ad. The stand-in
 * never makes one itself; a test can implement this and hand it to TTAdNative.deliverNext.
 */
public interface TTNativeAd {

    List<TTImage> getImageList();

    String getTitle();

    /**
     * Taps on clickViews are reported as onAdClicked and taps on creativeViews as
     * onAdCreativeClick.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    View dislikeView, AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
