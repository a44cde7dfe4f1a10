package com.sydera.vip.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.view.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Audiobook listening in the web page screen, against the book pages the replacement server serves. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    private static final String BOOK = "http://m.ting56.com/mp3/1.html";

    private ActivityController<WebContentAtivity> controller;
    private WebContentAtivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(WebContentAtivity.class, new Intent().putExtra("url", BOOK)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void bookPageShowsItsChapters() throws Exception {
        openBook();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listener_all_layout).getVisibility());
        assertEquals("黄金瞳", text(R.id.listener_bookname));
        assertEquals("庄睿得了一双能看透玉石的眼睛。", text(R.id.listener_listener_des));
        assertEquals("(共52章)", text(R.id.all_zhagnjie));
        GridView grid = activity.findViewById(R.id.listener_recycle);
        assertEquals("52", ((TextView) grid.getAdapter().getView(51, null, grid).findViewById(R.id.listener_index)).getText());
    }

    /** The book page the web page view was asked to load starts; its chapters come in. */
    private void openBook() throws Exception {
        pageStarts(R.id.webview_content);
        final GridView grid = activity.findViewById(R.id.listener_recycle);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() == 52;
            }
        });
    }

    /** Plays the page engine: the view starts the page it was last asked to load. */
    private void pageStarts(int id) {
        X5WebView web = activity.findViewById(id);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
