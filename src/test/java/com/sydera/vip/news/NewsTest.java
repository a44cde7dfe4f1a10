/*
 * Exercises the news page, page 1 of MainActivity's center pager, whose inner pager holds one
 * XRecyclerView per channel tab. start() builds the activity and pages to the news page, and
 * page() switches channel tabs. list(), loaded() and row() find a tab's list, wait for a row count
 * and bind a row; all of them count news rows without the refresh header at adapter position 0 and
 * the trailing footer. Tests that point NetPath.NEWS_LIST elsewhere rely on tearDown to put the
 * saved value back. The ad test queues a fake feed ad with TTAdNative.deliverNext before the list
 * requests it.
 */
package com.sydera.vip.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.waitFor;
import static com.sydera.vip.TestUi.drag;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.MainActivity;
import com.sydera.vip.activity.NewsDetailActivity;
import com.sydera.vip.behavior.WeiboHeaderPagerBehavior;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.view.libxrecycle.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The news page (page 1 of the home pager) against the replacement server's news host. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Captured once when the class loads, before any test changes the static field, so tearDown
     * can restore it.
     */
    private static final String NEWS_LIST = NetPath.NEWS_LIST;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        NetPath.NEWS_LIST = NEWS_LIST;
        // The null check covers a test that fails before start() assigns the controller.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsShowTheirChannelAndLoadMore() throws Exception {
        start();
        TabLayout tabs = activity.findViewById(R.id.news_tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("社会", tabs.getTabAt(1).getText());
        // Ten rows must arrive before any row is inspected; the first row has no three-image view
        // and the third has one, so rows are bound with different layouts.
        XRecyclerView toutiao = loaded(0, 10);
        assertEquals("头条新闻示例 1", text(row(toutiao, 0), R.id.tvNewsItemTitle));
        assertEquals("示例新闻", text(row(toutiao, 0), R.id.tvNewsItemDigest));
        assertNull(row(toutiao, 0).findViewById(R.id.image3));
        assertNotNull(row(toutiao, 2).findViewById(R.id.image3));

        // Scrolled to the end, the list asks for the page after the last rowkey
        toutiao.scrollToPosition(11);
        idle();
        // Position 11 is the footer after ten rows (header 0, rows 1 to 10). A programmatic scroll
        // reports no scroll state, so onScrollStateChanged(IDLE) is called directly to run the
        // load-more check.
        toutiao.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        loaded(0, 12);
        assertEquals("头条新闻示例 12", text(row(toutiao, 11), R.id.tvNewsItemTitle));

        // A tab refreshes when paged to, and not again within five minutes
        page(1);
        // Paging to tab 1 for the first time loads its two rows.
        assertEquals("社会新闻示例 1", text(row(loaded(1, 2), 0), R.id.tvNewsItemTitle));
        page(0);
        page(1);
        // Advancing the clock by one second after paging away and back must leave tab 1 at two
        // rows.
        idleFor(1000);
        assertEquals(2, count(list(1)));
    }

    /** The news host answering with an error status (stat 0). */
    @Test
    public void serverErrorShowsFailureToast() throws Exception {
        start();
        XRecyclerView toutiao = loaded(0, 10);
        // Only this test changes the static path; tearDown restores it for the tests that follow.
        NetPath.NEWS_LIST = "http://newswifiapi.dftoutiao.com/jsonnew/error";
        toutiao.refresh();
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed refresh keeps the ten rows already shown.
        assertEquals(10, count(toutiao));
    }

    @Test
    public void closedHeaderReopensOnBackAndListsGoToTop() throws Exception {
        start();
        XRecyclerView toutiao = loaded(0, 10);
        View header = activity.findViewById(R.id.id_weibo_header);
        WeiboHeaderPagerBehavior behavior = (WeiboHeaderPagerBehavior)
                ((CoordinatorLayout.LayoutParams) header.getLayoutParams()).getBehavior();
        // Dragging the list up by 300 pixels closes the header, which is then translated up by its
        // full height, within one pixel.
        drag(toutiao, -300);
        assertTrue(behavior.isClosed());
        assertEquals(-header.getHeight(), header.getTranslationY(), 1);
        toutiao.scrollToPosition(9);
        idle();
        assertFalse(atTop(toutiao));

        // The first back press is taken by the closed header: it reopens with zero translation,
        // the center pager stays on page 1 and the list returns to the top. Only the second press
        // moves the pager to page 0.
        activity.onBackPressed();
        idleFor(500);
        assertFalse(behavior.isClosed());
        assertEquals(0, header.getTranslationY(), 0);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.center_viewpager)).getCurrentItem());
        assertTrue(atTop(toutiao));

        activity.onBackPressed();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.center_viewpager)).getCurrentItem());
    }

    @Test
    public void closeButtonPopupRemovesTheRow() throws Exception {
        start();
        XRecyclerView toutiao = loaded(0, 10);
        row(toutiao, 0).findViewById(R.id.close_news_btn).performClick();
        // The close button shows a popup window; its pop_two entry removes the row and dismisses
        // the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_two).performClick();
        idle();
        assertFalse(popup.isShowing());
        // Removing row 0 leaves nine rows, and the former second item is now first.
        assertEquals(9, count(toutiao));
        assertEquals("头条新闻示例 2", text(row(toutiao, 0), R.id.tvNewsItemTitle));
    }

    @Test
    public void newsRowOpensItsPage() throws Exception {
        start();
        XRecyclerView toutiao = loaded(0, 10);
        // The queue is emptied first, so the next started activity can only come from the row
        // click.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        row(toutiao, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        String url = "http://news.example/article.html?id=toutiao0001";
        assertEquals(url, intent.getStringExtra("url"));

        // The detail activity is built from the intent the row sent, so its WebView must load that
        // same url. tearDown does not cover this controller, so it is destroyed here.
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        WebView web = detail.get().findViewById(R.id.news_detail_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        detail.get().findViewById(R.id.act_back).performClick();
        assertTrue(detail.get().isFinishing());
        detail.pause().stop().destroy();
    }

    @Test
    public void deliveredFeedAdShowsThirdAndKeepsTheLoadMoreKey() throws Exception {
        // The ad is queued before start() so the first tab's first load receives it.
        TTAdNative.deliverNext(new Ad());
        start();
        // Eleven rows are ten news rows plus the ad, which sits third; the news row after it still
        // shows its three-image layout.
        XRecyclerView toutiao = loaded(0, 11);
        assertEquals("广告描述", text(row(toutiao, 2), R.id.tv_listitem_ad_title));
        assertEquals("立即下载", text(row(toutiao, 2), R.id.btn_listitem_creative));
        assertNotNull(row(toutiao, 3).findViewById(R.id.image3));

        // Two news and the ad after them: load more still pages after the last news row
        TTAdNative.deliverNext(new Ad());
        page(1);
        // Tab 1 shows its two news rows followed by the second queued ad, three rows in all.
        XRecyclerView shehui = loaded(1, 3);
        shehui.scrollToPosition(4);
        idle();
        shehui.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Adapter position 4 is the footer after the header and three rows. It is visible while
        // the request runs and hidden when it ends, and no row is added.
        View footer = shehui.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.VISIBLE, footer.getVisibility());
        waitFor(() -> footer.getVisibility() != View.VISIBLE);
        assertEquals(3, count(shehui));
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.center_viewpager)).setCurrentItem(1, false);
        idle();
    }

    /** Pages the news pager to a tab, as a swipe does. */
    private void page(int tab) {
        ((ViewPager) activity.findViewById(R.id.id_uc_news_content)).setCurrentItem(tab, false);
        idle();
    }

    private XRecyclerView list(int tab) {
        ViewPager pager = activity.findViewById(R.id.id_uc_news_content);
        // Gets the tab's fragment through the pager adapter and returns the list inside its view,
        // which exists only once that page has been created.
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page.findViewById(R.id.news_recycle_view);
    }

    /** News rows, without the refresh header and the loading footer. */
    private static int count(XRecyclerView list) {
        // Subtracts the header and the footer; an adapter with twelve items gives ten news rows.
        return list.getAdapter().getItemCount() - 2;
    }

    private XRecyclerView loaded(int tab, int rows) throws Exception {
        // Polls for the exact count, then idles so the rows are bound before the list is returned.
        waitFor(() -> count(list(tab)) == rows);
        idle();
        return list(tab);
    }

    private static View row(XRecyclerView list, int index) {
        // News index i sits at adapter position i + 1 because the header takes 0. Scrolling there
        // and idling first gets the holder bound, since findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        list.scrollToPosition(index + 1);
        idle();
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static boolean atTop(XRecyclerView list) {
        // The list is at the top when its first child is the header at adapter position 0 and that
        // child's top edge is at 0.
        return list.getChildAdapterPosition(list.getChildAt(0)) == 0 && list.getChildAt(0).getTop() == 0;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs the delayed messages that fall due in
        // that span.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A large-picture download ad. */
    private static class Ad implements TTFeedAd {
        /**
         * Every getter returns a fixed value; the interaction and download hooks do nothing, and
         * getAdView returns null.
         */
        @Override public int getImageMode() { return 3; }
        @Override public List<TTImage> getImageList() { return Collections.singletonList(new TTImage("http://news.example/img/1.png")); }
        @Override public String getTitle() { return "广告标题"; }
        @Override public String getDescription() { return "广告描述"; }
        @Override public int getInteractionType() { return 4; }
        @Override public void registerViewForInteraction(ViewGroup c, List<View> a, List<View> b, TTNativeAd.AdInteractionListener l) { }
        @Override public void setActivityForDownloadApp(Activity activity) { }
        @Override public View getAdView() { return null; }
    }
}
