package com.sydera.vip.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sydera.vip.App;
import com.sydera.vip.activity.IncentiveVideoActivity;
import com.sydera.vip.activity.WebVideoActivity;
import com.sydera.vip.util.theme.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The reward gate in front of the video screen: a verified reward frees the rest of the day; a
 * skipped ad or no ad at all still lets the video open. Every path opens it once and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class IncentiveVideoTest {
    private static final String URL = "http://v.qq.com/x/cover/abc123.html";

    /** A reward video that plays to its end and closes, earning the reward when verify is set. */
    static class Ad implements TTRewardVideoAd {
        boolean verify;
        int shown;
        private RewardAdInteractionListener listener;

        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        public void showRewardVideoAd(Activity activity) {
            // Counts calls so the test can tell whether the gate showed the ad at all.
            shown++;
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(verify, 1, "免费观看视频");
            listener.onAdClose();
        }
    }

    @Test
    public void everyPathOpensTheVideoOnce() {
        PreferenceUtils prefs = PreferenceUtils.getInstance(App.mainApplication);
        // "no_advert" holds the day of the year a reward was earned. A reward on the 45th day
        // stores 45.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        prefs.saveParam("no_advert", 0);
        Ad ad = new Ad();
        ad.verify = true;
        // Queues the ad for the gate's next request.
        TTAdNative.deliverNext(ad);
        open();
        assertEquals(1, ad.shown);
        assertEquals("恭喜您获得了今日免广告观看福利", ShadowToast.getTextOfLatestToast());
        assertEquals(today, prefs.getIntParam("no_advert"));

        // the rest of the day needs no ad: the queued one stays unshown
        TTAdNative.deliverNext(ad);
        open();
        assertEquals(1, ad.shown);

        // another day: the same ad, skipped without reward, then no ad at all
        prefs.saveParam("no_advert", 0);
        ad.verify = false;
        open();
        assertEquals(2, ad.shown);
        // An unverified reward leaves the day unset.
        assertEquals(0, prefs.getIntParam("no_advert"));
        // No ad is queued this time, yet the gate must still open the video.
        open();
    }

    /** Opens the gate; checks it started the video screen exactly once and finished. */
    private static void open() {
        ActivityController<IncentiveVideoActivity> controller = Robolectric.buildActivity(IncentiveVideoActivity.class,
                new Intent().putExtra("video_url", URL).putExtra("video_name", "测试剧")).setup();
        // Runs the posted main-thread work, so the ad callbacks and the start of the video screen
        // have happened.
        ShadowLooper.idleMainLooper();
        IncentiveVideoActivity activity = controller.get();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(URL, video.getStringExtra("video_url"));
        assertEquals("测试剧", video.getStringExtra("video_name"));
        // A second start would show up here; null proves the video screen started only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
