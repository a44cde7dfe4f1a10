/*
 * Exercises WebVideoActivity and VideoSniffer against TestServer. The activity loads a parse url
 * built from the page address into one web view. Requests that view's client intercepts or
 * overrides go to the sniffer, and once one proves to be a video, the X5 player loads it and the
 * parse view hides. played() polls the player's engine for that load. visits() sets the
 * per-version visit count kept in preferences: with 0 the screen plays at once, and with 1 the
 * reward-ad gate runs first.
 */
package com.sydera.vip.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.WebVideoActivity;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.DetectedVideoInfo;
import com.sydera.vip.model.VideoInfo;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.VideoSniffer;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import static com.sydera.vip.TestUi.waitFor;

/**
 * The video screen: the parse page's requests go through the sniffer, the first real video plays
 * in the X5 view. Files come from the replacement server (film.m3u8 lasts 400 s).
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {
    private static final String PAGE = "http://v.qq.com/x/cover/abc123.html";
    private static final String FILM = "http://cdn.example/hls/film.m3u8";
    private static final String CLIP = "http://cdn.example/videos/sample.mp4";
    private static final String HTML = "http://news.example/article.html";

    @Test
    public void snifferKeepsVideosOnly() throws Exception {
        TestServer.start();
        LinkedBlockingQueue<DetectedVideoInfo> queue = new LinkedBlockingQueue<>();
        // Sorted and synchronised, because the sniffer's worker writes into the map while the test
        // thread reads its size.
        SortedMap<String, VideoInfo> found = Collections.synchronizedSortedMap(new TreeMap<String, VideoInfo>());
        // one worker takes them in order: the clip comes last
        VideoSniffer sniffer = new VideoSniffer(queue, found, 1, 1);
        sniffer.startSniffer();
        // The html page and the missing mp4 must both be rejected, which leaves the clip as the
        // only entry.
        queue.add(new DetectedVideoInfo(HTML, PAGE, "测试剧"));
        queue.add(new DetectedVideoInfo("http://cdn.example/videos/gone.mp4", PAGE, "测试剧"));
        queue.add(new DetectedVideoInfo(CLIP, PAGE, "测试剧"));
        // Waits up to about 10 s for the first entry. With one worker taking the queue in order,
        // the clip is reached only after both rejects.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(100);
        }
        sniffer.stopSniffer();
        assertEquals(1, found.size());
        VideoInfo clip = found.get(CLIP);
        assertEquals("mp4", clip.getVideoFormat().getName());
        // 18 is the byte size expected for the clip as the test server serves it. The file name is
        // taken from the title passed with the request.
        assertEquals(18, clip.getSize());
        assertEquals("测试剧", clip.getFileName());
    }

    @Test
    public void firstRealVideoPlaysAndDownloads() throws Exception {
        TestServer.start();
        visits(0);
        ActivityController<WebVideoActivity> controller = open();
        WebVideoActivity activity = controller.get();
        WebView parse = activity.findViewById(R.id.web_view);
        // The page address is Uri-encoded into the parse url's url parameter.
        assertEquals("http://parse.example/index/api/parse?url=" + Uri.encode(PAGE), shadowOf(parse).getLastLoadedUrl());
        // the parse page asks for a page, a short clip, then opens the film
        shadowOf(parse).getWebViewClient().shouldInterceptRequest(parse, HTML);
        shadowOf(parse).getWebViewClient().shouldInterceptRequest(parse, CLIP);
        // played() must return the film, so neither of the two intercepted requests before it may
        // have started playback.
        shadowOf(parse).getWebViewClient().shouldOverrideUrlLoading(parse, request(FILM));
        assertEquals(FILM, played(activity));
        X5WebView player = activity.findViewById(R.id.web_activity_content);
        assertEquals(View.GONE, parse.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xWeb_layout).getVisibility());
        assertEquals("测试剧", ((TextView) activity.findViewById(R.id.video_title_text)).getText().toString());
        // Finishing the film page hides the cover and shows the bottom controls.
        player.getWebViewClient().onPageFinished(player, FILM);
        assertEquals(View.GONE, activity.findViewById(R.id.cover_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        // The player's client answers the ad script with a response of its own but returns null
        // for the hls segment, so only the segment reaches the network.
        assertNotNull(player.getWebViewClient().shouldInterceptRequest(player, "http://ads.example/a.js"));
        assertNull(player.getWebViewClient().shouldInterceptRequest(player, "http://cdn.example/hls/seg0.ts"));

        activity.findViewById(R.id.land_text).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.download_text).performClick();
        assertEquals("正在下载，请前往下载页查看", ShadowToast.getTextOfLatestToast());
        // The first task in the manager's map is read as the film's download, and its type comes
        // from the m3u8 url.
        DownloadTask task = App.downloadManager.getAllDownloadTaskMap().values().iterator().next();
        assertEquals(FILM, task.getUrl());
        assertEquals("m3u8", task.getVideoType());

        // fullscreen in and out
        final boolean[] hidden = {false};
        View video = new View(activity);
        player.getWebChromeClient().onShowCustomView(video, new IX5WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        ViewGroup frame = activity.findViewById(R.id.video_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(video, frame.getChildAt(0));
        // Back while a custom view shows leaves fullscreen instead of finishing the screen. The
        // callback fires, the frame hides and the orientation returns to portrait.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        // The title bar's back button does finish the screen.
        activity.findViewById(R.id.video_act_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void afterTheFirstVisitTheAdGateRunsAndTheVideoStillPlays() throws Exception {
        TestServer.start();
        visits(1);
        ActivityController<WebVideoActivity> controller = open();
        // Idling lets the gate's posted work run and show its toast.
        ShadowLooper.idleMainLooper();
        assertEquals("看完视频继续收看视频", ShadowToast.getTextOfLatestToast());
        WebView parse = controller.get().findViewById(R.id.web_view);
        shadowOf(parse).getWebViewClient().shouldOverrideUrlLoading(parse, request(FILM));
        assertEquals(FILM, played(controller.get()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aFilmFoundWhileTheAdShowsPlaysWhenTheAdCloses() throws Exception {
        TestServer.start();
        visits(1);
        // Holds the listener the activity passes in. This ad shows but never closes on its own, so
        // the test decides when the ad ends.
        final TTRewardVideoAd.RewardAdInteractionListener[] shown = {null};
        // Handed to TTAdNative so that the gate's ad request receives this ad.
        TTAdNative.deliverNext(new TTRewardVideoAd() {
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                shown[0] = listener;
            }

            public void setDownloadListener(TTAppDownloadListener listener) {
            }

            public void showRewardVideoAd(Activity activity) {
                shown[0].onAdShow();
            }
        });
        ActivityController<WebVideoActivity> controller = open();
        ShadowLooper.idleMainLooper();
        assertNotNull(shown[0]);
        WebVideoActivity activity = controller.get();
        WebView parse = activity.findViewById(R.id.web_view);
        shadowOf(parse).getWebViewClient().shouldOverrideUrlLoading(parse, request(FILM));
        // The parse view hides as soon as the film is found, even while the ad is still up.
        waitFor(() -> parse.getVisibility() == View.GONE);
        WebView engine = (WebView) ((X5WebView) activity.findViewById(R.id.web_activity_content)).getView();
        // While the ad shows, the player has loaded nothing.
        assertNull(shadowOf(engine).getLastLoadedUrl());
        // Closing the ad lets the held film start in the player.
        shown[0].onAdClose();
        assertEquals(FILM, played(activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageAddressWithItsOwnQueryReachesTheParseServiceWhole() throws Exception {
        TestServer.start();
        visits(0);
        // The page address carries its own query and fragment, and both must stay inside the url
        // parameter instead of splitting into the parse url's own query.
        String page = PAGE + "?vid=7&ptag=share#top";
        ActivityController<WebVideoActivity> controller = Robolectric.buildActivity(WebVideoActivity.class,
                new Intent().putExtra("video_url", page).putExtra("video_name", "测试剧")).setup();
        WebView parse = controller.get().findViewById(R.id.web_view);
        // getQueryParameter decodes the value, so equality shows that the whole address was
        // encoded.
        assertEquals(page, Uri.parse(shadowOf(parse).getLastLoadedUrl()).getQueryParameter("url"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoSentInChunksWithoutALengthIsSavedWhole() throws Exception {
        TestServer.start();
        visits(0);
        // The real playlist file is read from the stub server's data folder and served directly,
        // so the download can be compared against its exact length.
        byte[] film = Files.readAllBytes(new File("stubs/server/data/cdn.example/hls/film.m3u8").toPath());
        String url = TestServer.direct(200, "application/vnd.apple.mpegurl", film, 0) + "film.m3u8";
        ActivityController<WebVideoActivity> controller = open();
        WebVideoActivity activity = controller.get();
        WebView parse = activity.findViewById(R.id.web_view);
        shadowOf(parse).getWebViewClient().shouldOverrideUrlLoading(parse, request(url));
        assertEquals(url, played(activity));
        // the folder's parent is an earlier test's storage, gone by now
        File saved = new File(FileUtil.SDPATH, "vipBrowser.apk");
        saved.getParentFile().mkdirs();
        activity.findViewById(R.id.download_view).performClick();
        // The download counts as complete when the saved file reaches the playlist's byte count.
        waitFor(() -> saved.length() == film.length);
        controller.pause().stop().destroy();
    }

    private static ActivityController<WebVideoActivity> open() {
        return Robolectric.buildActivity(WebVideoActivity.class,
                new Intent().putExtra("video_url", PAGE).putExtra("video_name", "测试剧")).setup();
    }

    /** What the X5 view loaded once the sniffer found a real video (waits up to 10 s). */
    private static String played(WebVideoActivity activity) throws Exception {
        WebView engine = (WebView) ((X5WebView) activity.findViewById(R.id.web_activity_content)).getView();
        // The sniffer works off the main thread, so this polls until the player's engine has
        // loaded any url.
        waitFor(() -> shadowOf(engine).getLastLoadedUrl() != null);
        return shadowOf(engine).getLastLoadedUrl();
    }

    /** How often the screen was opened with this app version (the ad gate's count). */
    private static void visits(int count) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The preference key is "version" followed by the installed versionCode, so the count
        // applies to this build only.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        PreferenceUtils.getInstance(app).saveParam("version" + version, count);
    }

    /**
     * A main-frame GET with a gesture and no headers, which is all the parse view's client is
     * given.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
