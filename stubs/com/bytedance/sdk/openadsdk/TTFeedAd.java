package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Pangle (ByteDance) ad SDK's TTFeedAd: one loaded feed (news list) ad. The
 * stand-in never makes one itself; a test can implement this and hand it to
 * TTAdNative.deliverNext.
 */
public interface TTFeedAd {

    /**
     * Layout of the ad's images, e.g. 2 small, 3 large, 4 group of three, 5 video, 16 vertical.
     */
    int getImageMode();

    List<TTImage> getImageList();

    String getTitle();

    String getDescription();

    /**
     * Interaction on tap: 2/3 open details, 4 download an app, 5 dial a number.
     */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    TTNativeAd.AdInteractionListener listener);

    void setActivityForDownloadApp(Activity activity);

    /**
     * The ad's own view (the player of a video ad), or null.
     */
    View getAdView();
}
