/*
 * Checks the parse popup that WebContentAtivity shows for a video page. The test feeds a page
 * title to the chrome client set on the screen's engine to trigger it. The test expects
 * PasingPopupWindow.newInstance to return the same popup the activity shows, so it reads state and
 * clicks buttons through that object. tearDown dismisses the popup before destroying the screen,
 * so that a popup left showing does not carry into the next test.
 */
package com.sydera.vip.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.sydera.vip.R;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.activity.WebVideoActivity;
import com.sydera.vip.view.PasingPopupWindow;
import com.sydera.vip.view.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The parse popup of a video page: it opens once per page, a platform leads (through the episode
 * search, unreachable here) to the video screen, as does "智能选集"; the close button shuts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsePopupTest {
    private static final String PAGE = "http://v.qq.com/x/cover/abc123.html";

    /**
     * JUnit creates a new test object for each method, so these initialisers build a fresh screen
     * on PAGE for every test.
     */
    private final ActivityController<WebContentAtivity> controller =
            Robolectric.buildActivity(WebContentAtivity.class, new Intent().putExtra("url", PAGE)).setup();
    private final WebContentAtivity activity = controller.get();
    private final PasingPopupWindow popup = PasingPopupWindow.newInstance();

    @After
    public void tearDown() {
        popup.dismiss();
        controller.pause().stop().destroy();
    }

    @Test
    public void popupLeadsToTheVideoScreen() throws Exception {
        WebView engine = (WebView) ((X5WebView) activity.findViewById(R.id.webview_content)).getView();
        // The page goes into the engine's history first, so the title arrives for a known page
        // url.
        shadowOf(engine).pushEntryToHistory(PAGE);
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, "测试剧第3集_腾讯视频");
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(2, ((ViewFlipper) content.findViewById(R.id.notice_viewfliper)).getChildCount());
        assertEquals(View.VISIBLE, content.findViewById(R.id.data_layout2).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.data_layout1).getVisibility());

        GridView platforms = content.findViewById(R.id.parsing_list2);
        // The first platform cell is built from the adapter and clicked. The episode search behind
        // it runs off the main thread.
        platforms.getAdapter().getView(0, null, platforms).performClick();
        Intent video = null;
        // Polls up to 100 times at 100 ms each, about 10 s in all. The looper is idled on each
        // round so the posted start of the video screen can run.
        for (int i = 0; i < 100 && video == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            video = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(WebVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(PAGE, video.getStringExtra("video_url"));
        // The popup keeps the same data layout after the platform leads to the video screen.
        assertEquals(View.VISIBLE, content.findViewById(R.id.data_layout2).getVisibility());

        // This button starts the video screen directly, so no polling is needed.
        content.findViewById(R.id.chognxin_btn).performClick();
        video = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebVideoActivity.class.getName(), video.getComponent().getClassName());

        content.findViewById(R.id.btn_close_parsing).performClick();
        assertFalse(popup.isShowing());
        // once per page: another title on the same page leaves it closed
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, "测试剧");
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }
}
