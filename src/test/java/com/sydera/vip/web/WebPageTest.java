/*
 * Tests the web page screen WebContentAtivity by acting as its engine. visit() pushes a url into
 * the ShadowWebView history and calls the activity's client for page start and finish. menu(),
 * more() and tap() open the bottom bar's popups and click a RecyclerView cell by position. setUp
 * gives each test a fresh screen on page A. tearDown destroys that screen and resets the window
 * list and index kept in App, which menusAndWindows changes. Results are read from the engine's
 * last loaded url, started intents, toasts, dialogs and the database.
 */
package com.sydera.vip.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.activity.DownVideoActivity;
import com.sydera.vip.activity.HistoryActivity;
import com.sydera.vip.activity.SetttingActivity;
import com.sydera.vip.activity.TopSearchActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.MoreWindowModel;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.view.MenuPopupWindow;
import com.sydera.vip.view.MorePopupWindow;
import com.sydera.vip.view.MoreWindowPopup;
import com.sydera.vip.view.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page screen. Under Robolectric the X5 view runs on the system WebView, which loads
 * nothing: the tests play the page engine by calling the clients the activity set on it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String A = "http://www.example.com/a.html";
    private static final String B = "http://www.example.com/b.html";

    private ActivityController<WebContentAtivity> controller;
    private WebContentAtivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(WebContentAtivity.class, new Intent().putExtra("url", A)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // These fields are static, so values left here would shape the next test's window list.
        App.moreWindowModels.clear();
        App.currWindowIndex = 0;
    }

    @Test
    public void opensSearchesReloadsAndWalksHistory() {
        // The url extra passed in setUp is loaded into the engine at start.
        assertEquals(A, page().getLastLoadedUrl());
        page().getWebChromeClient().onReceivedTitle(engine(), "Example A");
        // The received title replaces the address text in the top bar.
        assertEquals("Example A", text(activity.findViewById(R.id.edit_content_text)));
        ProgressBar bar = activity.findViewById(R.id.pro_line_all_layout);
        // Progress below 100 shows the bar with its value. At 100 the bar turns INVISIBLE, which
        // keeps its space in the layout.
        page().getWebChromeClient().onProgressChanged(engine(), 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        page().getWebChromeClient().onProgressChanged(engine(), 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        activity.findViewById(R.id.edit_content_text).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen's result carries the url to load.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("url", B));
        assertEquals(B, page().getLastLoadedUrl());

        activity.findViewById(R.id.tool_bar_clear).performClick();
        // The toolbar's clear button reloads the page, and the shadow counts the reloads.
        assertEquals(1, page().getReloadInvocations());

        visit(A);
        visit(B);
        // Back moves the engine from B to A. The page is then finished on A before forward is
        // tried, as an engine would do after going back.
        activity.findViewById(R.id.web_back_image_layout).performClick();
        assertEquals(A, engine().getUrl());
        client().onPageFinished(engine(), A);
        activity.findViewById(R.id.web_forward_image_layout).performClick();
        assertEquals(B, engine().getUrl());
        // With history left, onBackPressed goes back one page. With no history left, it finishes
        // the screen.
        activity.onBackPressed();
        assertEquals(A, engine().getUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedPagesGoToHistoryOnce() {
        // The count is taken against the starting size rather than zero, since the database can
        // hold rows from earlier tests.
        int before = DbOpterUtil.newInstance().getAllHistory(-1).size();
        // Visiting A twice and then a file url must add a single row: a repeat of the same url and
        // a local file page are not recorded.
        visit(A);
        visit(A);
        visit("file:///sdcard/page.html");
        assertEquals(before + 1, DbOpterUtil.newInstance().getAllHistory(-1).size());
        assertEquals(A, DbOpterUtil.getLastHis().getUrl());
        // With the no-history preference on, B is not recorded. The preference is switched back
        // off right away so later visits and tests record again.
        PreferenceUtils.getInstance(activity).saveParam(activity.getString(R.string.no_history), true);
        visit(B);
        PreferenceUtils.getInstance(activity).saveParam(activity.getString(R.string.no_history), false);
        assertEquals(before + 1, DbOpterUtil.newInstance().getAllHistory(-1).size());

        // The first menu cell opens history with index "0". open() builds that screen from the
        // intent, and shows() searches its views for A.
        menu(0);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals("0", history.getStringExtra("index"));
        assertTrue(shows(open(history), A));
    }

    @Test
    public void bookmarkSavesThePageOnce() {
        visit(A);
        // Cell 4 bookmarks the page. A second tap only shows a toast and leaves one bookmark row
        // for A.
        menu(4);
        assertEquals("已添加书签", ShadowToast.getTextOfLatestToast());
        menu(4);
        assertEquals("该页面已经被收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DbOpterUtil.newInstance().bookTagDatas(A).size());

        // Cell 1 opens the same history screen with index "1", which lists bookmarks.
        menu(1);
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", tags.getStringExtra("index"));
        assertTrue(shows(open(tags), A));
    }

    @Test
    public void menuShareOpensTheShareDialog() {
        visit(A);
        menu(6);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && share.findViewById(R.id.share_to_qq) != null);
    }

    @Test
    public void menusAndWindows() {
        visit(A);
        menu(2);
        assertEquals(DownVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Cell 5 reloads, which makes the reload count one.
        menu(5);
        assertEquals(1, page().getReloadInvocations());
        // More cell 4 turns on the reading mode, which blocks network images in the engine.
        more(4);
        assertEquals("已开启阅读模式", ShadowToast.getTextOfLatestToast());
        assertTrue(engine().getSettings().getBlockNetworkImage());
        more(6);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        more(7);
        assertEquals(SetttingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Two windows go into the shared list: the first has no url, the second holds B.
        MoreWindowModel home = new MoreWindowModel();
        MoreWindowModel other = new MoreWindowModel();
        other.setNetUrl(B);
        App.moreWindowModels.add(home);
        App.moreWindowModels.add(other);
        activity.findViewById(R.id.main_more_window_layout).performClick();
        assertTrue(MoreWindowPopup.newInstance().isShowing());
        ListView windows = MoreWindowPopup.newInstance().getContentView().findViewById(R.id.all_window_recycle);
        // Clicking row 1 loads that window's url and makes it current. The visit below then writes
        // the finished url back into that window and marks it as no longer the main page.
        windows.performItemClick(windows.getAdapter().getView(1, null, windows), 1, 1);
        assertEquals(B, page().getLastLoadedUrl());
        assertEquals(1, App.currWindowIndex);
        visit(B);
        assertEquals(B, other.getNetUrl());
        assertFalse(other.isMainPage());

        // The home button finishes the page screen.
        activity.findViewById(R.id.main_home_window_layout).performClick();
        assertTrue(activity.isFinishing());

        // the no-image mode stays on for the next page opened
        ActivityController<WebContentAtivity> next = Robolectric.buildActivity(WebContentAtivity.class, new Intent().putExtra("url", B)).setup();
        X5WebView web = next.get().findViewById(R.id.webview_content);
        assertTrue(((WebView) web.getView()).getSettings().getBlockNetworkImage());
        next.pause().stop().destroy();
    }

    @Test
    public void appLinksAreAskedOpenedOrBlocked() {
        // A link with an app scheme is kept from the engine. The method returns true, the page
        // stays on A and a dialog asks whether to open the app.
        assertTrue(client().shouldOverrideUrlLoading(engine(), "iqiyi://mobile/player?aid=1"));
        assertEquals(A, page().getLastLoadedUrl());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("允许网页打开“爱奇艺”应用？", text(ask.findViewById(R.id.open_hint)));
        ask.findViewById(R.id.to_open).performClick();
        // The app is started from posted work, so the looper is idled before the intent is read.
        idle();
        assertEquals("iqiyi", shadowOf(activity).getNextStartedActivity().getScheme());

        // A second link asks again in a new dialog. Its block button leads to a further dialog,
        // and the always-block choice there stores the scheme.
        client().shouldOverrideUrlLoading(engine(), "iqiyi://mobile/player?aid=2");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != ask && again.isShowing());
        again.findViewById(R.id.to_lanjie).performClick();
        Dialog block = ShadowDialog.getLatestDialog();
        block.findViewById(R.id.zongshi_lanjie).performClick();
        idle();
        assertNotNull(DbOpterUtil.newInstance().lanjieModel("iqiyi"));

        // Once the scheme is blocked, the link is swallowed: no new dialog appears and nothing
        // loads.
        assertTrue(client().shouldOverrideUrlLoading(engine(), "iqiyi://mobile/player?aid=3"));
        assertSame(block, ShadowDialog.getLatestDialog());
        assertEquals(A, page().getLastLoadedUrl());
    }

    @Test
    public void pageDownloadAsksStorageThenQueuesOrHandsOver() {
        visit(A);
        String file = "http://www.example.com/files/book.pdf";
        // The listener is called as the engine would call it for a 2048-byte pdf, and the screen
        // first asks for storage.
        page().getDownloadListener().onDownloadStart(file, "ua", "", "application/pdf", 2048);
        // the storage request is answered yes
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is set on the application and then reported to the activity. The result array
        // is all zeros, which is PERMISSION_GRANTED for each permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("book.pdf", text(dialog.findViewById(R.id.dialog_down_title)));
        assertEquals(App.appConfig.rootPath, text(dialog.findViewById(R.id.dialog_down_path)));
        // 2048 bytes show as 2.00KB. Spaces are removed so the check does not depend on them.
        assertEquals("2.00KB", text(dialog.findViewById(R.id.dialog_down_size)).replace(" ", ""));
        dialog.findViewById(R.id.btn_web_download).performClick();
        assertEquals(DownVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Any task in the shared manager may match, since the manager can keep tasks from earlier
        // tests.
        boolean queued = false;
        for (DownloadTask task : App.downloadManager.getAllDownloadTaskMap().values()) {
            queued |= file.equals(task.getUrl()) && "pdf".equals(task.getFileExtension());
        }
        assertTrue(queued);

        String odd = "http://www.example.com/files/thing.xyz";
        // An unknown type is not queued: the download button hands the url to another app through
        // ACTION_VIEW.
        page().getDownloadListener().onDownloadStart(odd, "ua", "", "application/x-odd", 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_web_download).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(odd, view.getDataString());
    }

    // --- the page engine and the user ---

    private WebView engine() {
        return (WebView) ((X5WebView) activity.findViewById(R.id.webview_content)).getView();
    }

    private ShadowWebView page() {
        return shadowOf(engine());
    }

    private WebViewClient client() {
        return page().getWebViewClient();
    }

    /** The engine goes to url: it enters the page history, starts and finishes. */
    private void visit(String url) {
        // The url enters history first, so engine().getUrl() and back and forward already see the
        // page when the client hears of it.
        page().pushEntryToHistory(url);
        client().onPageStarted(engine(), url, null);
        client().onPageFinished(engine(), url);
        idle();
    }

    /** Taps cell index of the menu opened from the bottom bar. */
    private void menu(int index) {
        activity.findViewById(R.id.main_menu_layout).performClick();
        tap(MenuPopupWindow.newInstance(), R.id.menu_recycle, index);
    }

    /** Taps cell index of the "更多" page of the menu. */
    private void more(int index) {
        menu(3);
        tap(MorePopupWindow.newInstance(), R.id.more_recycle_view, index);
    }

    /**
     * Idles before and after the click, so both the popup's show and the work the click posts get
     * to run.
     */
    private void tap(PopupWindow popup, int listId, int index) {
        idle();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so index
        // must be a cell on screen.
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    private Activity open(Intent intent) {
        // Builds HistoryActivity from the intent the menu started, because Robolectric records
        // started activities without launching them.
        Activity screen = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first walk of the view tree that looks for a TextView whose text equals the given text
     * exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(text(view))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
