/*
 * Exercises the browser home screen end to end. Each test except the intro swipe leaves an intro
 * activity through start, which builds the home named by the intro's intent, and then acts as a
 * user through click, type and menu, idling the main looper after each step. Page loads are
 * checked on the ShadowWebView of the current window's platform WebView. News lists, the update
 * dialog and the intercept rules arrive asynchronously from TestServer, so those checks are polled
 * with waitFor. The controller and home fields hold the home activity built by the latest start.
 */
package com.sydera.vip.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.waitFor;
import static com.sydera.vip.TestUi.drag;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.NewsDetailActivity;
import com.sydera.vip.activity.QrCodeActivity;
import com.sydera.vip.base.Constans;
import com.sydera.vip.model.dao.HistoryDao;
import com.sydera.vip.model.http.api.ApiContracts;
import com.sydera.vip.ui.activity.HistoryActivity;
import com.sydera.vip.ui.activity.HomeActivity;
import com.sydera.vip.ui.activity.HomePageActivity;
import com.sydera.vip.ui.activity.SettingActivity;
import com.sydera.vip.ui.activity.WelcomeActivity;
import com.sydera.vip.ui.activity.WelcomeActivity1;
import com.sydera.vip.ui.fragment.GirlsVideoFragment;
import com.sydera.vip.utils.Constants;
import com.sydera.vip.view.libxrecycle.XRecyclerView;
import com.sydera.vip.view.pop.HintUpdateDialog;
import com.sydera.vip.widget.layout.SlideViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The MVP generation's entry: the intro pages lead to HomePageActivity (or HomeActivity), whose
 * jobs run against the replacement server. The X5 view runs on the system WebView, which loads
 * nothing: the tests play the page engine through the clients the activity set.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * A page URL the tests load by typing and then pass through the engine callbacks, the history
     * store and the back stack.
     */
    private static final String A = "http://www.example.com/a.html";

    private ActivityController<? extends Activity> controller;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Skipped in introLeadsToHomePage, which never calls start and so leaves controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void introLeadsToHomePage() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SlideViewPager pager = welcome.findViewById(R.id.viewPager);
        // Four intro pages; a left swipe on the first one only changes the page and starts
        // nothing.
        assertEquals(4, pager.getAdapter().getCount());
        swipeLeft(pager);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // After jumping to the last page without animation, one more left swipe leaves the intro
        // for HomePageActivity and finishes the intro.
        pager.setCurrentItem(3, false);
        swipeLeft(pager);
        assertEquals(HomePageActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void openingShowsFavoritesSitesNewsAndTheUpdate() throws Exception {
        start(WelcomeActivity.class);
        ViewGroup favorites = home.findViewById(R.id.favoriteWorkspace);
        // favorite(index) treats each child as a row of up to four sites, so two children means
        // two such rows.
        assertEquals(2, favorites.getChildCount());
        assertEquals("58同城", text(favorite(0), R.id.tvSiteName));
        RecyclerView sites = home.findViewById(R.id.rvWebsiteList);
        // Every entry of Constants.WEBSITES gets exactly one row.
        assertEquals(Constants.WEBSITES.size(), sites.getAdapter().getItemCount());
        assertEquals("百度", text(sites.findViewHolderForAdapterPosition(0).itemView, R.id.tvSiteName));

        TabLayout tabs = home.findViewById(R.id.tlUCNewsTab);
        assertEquals(ApiContracts.typeCode.length, tabs.getTabCount());
        // Tabs follow ApiContracts.typeCode in order, so the tab for a code is found at that
        // code's index in the array.
        assertEquals("笑话", tabs.getTabAt(Arrays.asList(ApiContracts.typeCode).indexOf("xiaohua")).getText());
        assertEquals("头条新闻示例 1", text(row(news(0, 10), 0), R.id.tvNewsTitle));

        // The update dialog and the intercept rules both arrive after the screen opens, so each is
        // polled; the rules end up in the DataManager as one comma-joined string.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintUpdateDialog);
        assertEquals("发现新版本 115", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.update_version));
        waitFor(() -> "ads.example,/ad/,广告".equals(App.getAppComponent().getDataManager().getInterceptJS()));
    }

    @Test
    public void favoriteSiteOrTypedTextOpensThePage() throws Exception {
        start(WelcomeActivity.class);
        favorite(0).performClick();
        // The first favourite loads its URL into the current window's engine and swaps the home
        // content for the page.
        assertEquals("http://m.58.com/", page().getLastLoadedUrl());
        assertPageShown(true);

        click(R.id.ivHome);
        assertPageShown(false);
        RecyclerView sites = home.findViewById(R.id.rvWebsiteList);
        sites.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("http://m.iqiyi.com/", page().getLastLoadedUrl());

        // Text without a scheme is loaded with the http scheme put in front of the host typed
        // here.
        type(R.id.et_input_url, "www.example.com");
        assertEquals("http://www.example.com", page().getLastLoadedUrl());
        // Plain words typed into the title field of a shown page become a search:
        // Constans.QUERY_TYPE followed by the UTF-8 URL-encoded words.
        type(R.id.tvFloatSearchTitle, "天气");
        assertEquals(Constans.QUERY_TYPE + URLEncoder.encode("天气", "UTF-8"), page().getLastLoadedUrl());

        // the engine loads A: progress, title, then the history row
        ProgressBar progress = home.findViewById(R.id.pbFloatSearchProgress);
        // onPageStarted, then onProgressChanged with 40, shows the progress bar at 40;
        // onReceivedTitle writes the title into the float search field.
        page().getWebViewClient().onPageStarted(engine(), A, null);
        page().getWebChromeClient().onProgressChanged(engine(), 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        page().getWebChromeClient().onReceivedTitle(engine(), "Page A");
        assertEquals("Page A", text(root(), R.id.tvFloatSearchTitle));
        // onPageFinished hides the bar and stores a history row for the URL, which
        // HistoryDao.queryByUrl then finds.
        page().getWebViewClient().onPageFinished(engine(), A);
        assertEquals(View.GONE, progress.getVisibility());
        assertNotNull(HistoryDao.queryByUrl(A));

        // The refresh control reloads the current engine exactly once.
        click(R.id.ivFloatSearchRefresh);
        assertEquals(1, page().getReloadInvocations());
    }

    @Test
    public void backForwardHomeAndNewsView() throws Exception {
        start(WelcomeActivity.class);
        type(R.id.et_input_url, A);
        // pushEntryToHistory fills the ShadowWebView's back-forward list, so the engine has an
        // earlier entry to go back to.
        page().pushEntryToHistory(A);
        type(R.id.tvFloatSearchTitle, "http://www.example.com/b.html");
        page().pushEntryToHistory("http://www.example.com/b.html");

        // The first back goes back inside the engine and the page stays shown; the second, with no
        // earlier entry left, returns to the home content; forward brings the page back.
        click(R.id.ivBack);
        assertEquals(1, page().getGoBackInvocations());
        assertPageShown(true);
        click(R.id.ivBack);
        assertPageShown(false);
        click(R.id.ivForward);
        assertPageShown(true);
        click(R.id.ivHome);
        assertPageShown(false);

        TabLayout tabs = home.findViewById(R.id.tlUCNewsTab);
        // Selecting tab 1 collapses the head layout and shows the compact top search bar; tapping
        // that bar restores the head and hides the bar again.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, home.findViewById(R.id.llUCHeadLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llTopSearchBar).getVisibility());
        click(R.id.llTopSearchBar);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llUCHeadLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llTopSearchBar).getVisibility());
    }

    @Test
    public void windowsAreCountedAddedListedAndSwitched() throws Exception {
        start(WelcomeActivity.class);
        // The window counter starts at 1; ivAddPager opens a second window that shows the home
        // content and has nothing loaded in its engine.
        assertEquals("1", text(root(), R.id.tvPagerNum));
        type(R.id.et_input_url, A);
        View first = engine();

        click(R.id.ivAddPager);
        assertEquals("2", text(root(), R.id.tvPagerNum));
        assertPageShown(false);
        assertNull(page().getLastLoadedUrl());

        // The window manager holds one child per window; tvBack closes it.
        click(R.id.flWindowsNum);
        ViewGroup manager = home.findViewById(R.id.ucStackView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.flPagersManager).getVisibility());
        assertEquals(2, manager.getChildCount());
        click(R.id.tvBack);
        assertEquals(View.GONE, home.findViewById(R.id.flPagersManager).getVisibility());

        click(R.id.flWindowsNum);
        // Picking child 0 closes the manager and makes the first window current again, so engine()
        // returns the WebView saved before and it is still on A.
        manager.getChildAt(0).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.flPagersManager).getVisibility());
        assertEquals(first, engine());
        assertEquals(A, page().getLastLoadedUrl());
        assertPageShown(true);
    }

    @Test
    public void menuScreensScanAndVideoToggle() throws Exception {
        start(WelcomeActivity.class);
        // Menu item 0 opens HistoryActivity; a result of 10086 with a url extra makes home load
        // that url, the code HistoryMvpTest expects HistoryActivity to return.
        menu(0);
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        shadowOf(home).receiveResult(history, 10086, new Intent().putExtra("url", A));
        assertEquals(A, page().getLastLoadedUrl());
        assertPageShown(true);

        menu(1);
        // Menu item 1 opens SettingActivity; a result of 123 with a url makes home start a chooser
        // whose inner intent shares that url as EXTRA_TEXT.
        Intent setting = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        shadowOf(home).receiveResult(setting, 123, new Intent().putExtra("url", A));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(A, share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.ivScan);
        assertEquals(QrCodeActivity.class.getName(), started(home));

        // Ended here because start replaces controller and tearDown only ends the last one.
        controller.pause().stop().destroy();
        // The second intro leads to HomeActivity, whose toggle shows GirlsVideoFragment in
        // mainRoot; a second tap hides it.
        start(WelcomeActivity1.class);
        click(R.id.video_view_toggle);
        Fragment video = ((HomeActivity) home).getSupportFragmentManager().findFragmentById(R.id.mainRoot);
        assertTrue(video instanceof GirlsVideoFragment);
        assertTrue(video.isVisible());
        click(R.id.video_view_toggle);
        assertTrue(video.isHidden());
    }

    @Test
    public void newsLoadsMoreAndOpensItem() throws Exception {
        start(WelcomeActivity.class);
        XRecyclerView news = news(0, 10);
        ((TabLayout) home.findViewById(R.id.tlUCNewsTab)).getTabAt(0).select();
        idle();
        // Drags up by half the list's height until it can no longer scroll, with at most ten
        // drags; the extra drag after the loop pulls past the last row to ask for the next page,
        // after which the tab holds 12 rows.
        for (int i = 0; i < 10 && news.canScrollVertically(1); i++) {
            drag(news, -news.getHeight() / 2);
        }
        drag(news, -news.getHeight() / 2);
        news = news(0, 12);
        assertEquals("头条新闻示例 12", text(row(news, 11), R.id.tvNewsTitle));

        // Tapping a news row starts NewsDetailActivity with the article url in its extras.
        row(news, 1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").startsWith("http://news.example/article.html"));
    }

    // --- the user and the page engine ---

    /** Leaves the intro by its skip button and starts the home it leads to. */
    private void start(Class<? extends Activity> intro) {
        // Builds the intro, presses its skip button and checks that the started intent names the
        // home expected for that intro: HomePageActivity for WelcomeActivity, HomeActivity for any
        // other. The home is then built from that same intent, so its extras reach it.
        Activity welcome = Robolectric.buildActivity(intro).setup().get();
        welcome.findViewById(R.id.skip_button).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = intro == WelcomeActivity.class ? HomePageActivity.class : HomeActivity.class;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        home = controller.get();
        idle();
    }

    private View root() {
        return home.getWindow().getDecorView();
    }

    private View favorite(int index) {
        ViewGroup favorites = home.findViewById(R.id.favoriteWorkspace);
        // Favourites sit in rows of four: index / 4 picks the row and index % 4 the place in it,
        // so index 5 is row 1, second site.
        return ((ViewGroup) favorites.getChildAt(index / 4)).getChildAt(index % 4);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        EditText input = home.findViewById(id);
        input.setText(text);
        // Sends the Go editor action as the keyboard would; that action makes the field load its
        // text.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    private void menu(int index) {
        click(R.id.ivMenu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the item at index instead of tapping the
        // popup on screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
        idle();
    }

    /**
     * A shown page means the float search bar and the content wrapper are visible and the bezier
     * home layout is gone; the home view is the exact opposite.
     */
    private void assertPageShown(boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, home.findViewById(R.id.floatSearchBar).getVisibility());
        assertEquals(shown ? View.VISIBLE : View.GONE, home.findViewById(R.id.homeContentWrapper).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, home.findViewById(R.id.llBezierLayout).getVisibility());
    }

    /** The current window's engine: the system WebView under the X5 view in the content area. */
    private WebView engine() {
        ViewGroup content = home.findViewById(R.id.homeContentWrapper);
        // Casts child 0 of the content wrapper to the smtt WebView, then casts its getView result
        // to the platform WebView that Robolectric shadows.
        return (WebView) ((com.tencent.smtt.sdk.WebView) content.getChildAt(0)).getView();
    }

    private ShadowWebView page() {
        return shadowOf(engine());
    }

    private XRecyclerView news(int tab, int rows) throws Exception {
        ViewPager pager = home.findViewById(R.id.vpUCNewsPager);
        // The list is looked up anew through getItem on each poll and once more on return, so no
        // reference is carried between polls.
        Callable<XRecyclerView> list = () -> ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(tab).getView().findViewById(R.id.rvNewsList);
        // the refresh header and the loading footer are rows too
        waitFor(() -> list.call().getAdapter().getItemCount() - 2 == rows);
        return list.call();
    }

    private static View row(XRecyclerView list, int index) {
        // Adapter positions are shifted by one for the refresh header, so row index 11 is position
        // 12; scrolling there and idling first gets that row a bound holder.
        list.scrollToPosition(index + 1);
        idle();
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void swipeLeft(View view) {
        // Dispatches down, move and up 50 ms apart at mid-height, from 10 px short of the right
        // edge to 10 px from the left, so a 480-wide view gets x values of 470, 235 and 10.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10f, y, 0));
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

}
