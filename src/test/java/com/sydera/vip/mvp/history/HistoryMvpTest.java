/*
 * Drives HistoryActivity under Robolectric with rows seeded straight into RemarkDao and
 * HistoryDao, then checks what its two pager tabs show and how edit mode, select-all, delete and
 * row taps change both the screen and the stored rows. Rows are seeded before open, so the
 * activity reads them when it is built. After every change the page's RecyclerView is fetched
 * again through list instead of reusing an earlier reference. Every test must call open, because
 * tearDown uses the controller it sets.
 */
package com.sydera.vip.mvp.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.laidOut;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.HistoryModel;
import com.sydera.vip.model.bean.RemarkModel;
import com.sydera.vip.model.dao.HistoryDao;
import com.sydera.vip.model.dao.RemarkDao;
import com.sydera.vip.ui.activity.HistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** ui.activity.HistoryActivity: the favourites and history tabs over their DAOs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryMvpTest {
    /**
     * Set only by open; tearDown dereferences it without a null check.
     */
    private ActivityController<HistoryActivity> controller;
    private HistoryActivity activity;

    @Before
    public void setUp() {
        // the greenDAO session is static: rows of earlier tests in this JVM are still there
        App.getDaoInstant().getHistoryModelDao().deleteAll();
        App.getDaoInstant().getRemarkModelDao().deleteAll();
    }

    @After
    public void tearDown() {
        // Ends the activity's lifecycle before the next test builds a new one on the same static
        // DAO session.
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        activity = controller.get();
        // Runs the main looper's pending tasks so work posted during setup has run before any view
        // is read.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks the pager adapter for the fragment at page and finds the list by id in its view; the id
     * differs per tab, file_rv on page 0 and rv_download on page 1. The list is passed through
     * TestUi.laidOut with 470 before it is returned.
     */
    private RecyclerView list(int page, int id) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(id);
        return laidOut(list, 470);
    }

    /**
     * Works only for a position that has a bound holder; otherwise the lookup returns null and
     * reading itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so activity-level labels such as edit and delete are
     * reached from outside any tab.
     */
    private String label(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void tabsListTheirRowsEditDeleteAndReturnTheUrl() {
        // One favourite and three history rows over two days: A on the later day, and B and C on
        // the earlier day, with B later in that day.
        RemarkDao.insert(new RemarkModel(null, "Mark", "http://mark.example/", null, "2024-05-01 10:00:00"));
        HistoryDao.insert(new HistoryModel(null, "A", "http://a.example/", null, "2024-05-02 09:00:00"));
        HistoryDao.insert(new HistoryModel(null, "B", "http://b.example/", null, "2024-05-01 12:00:00"));
        HistoryDao.insert(new HistoryModel(null, "C", "http://c.example/", null, "2024-05-01 08:00:00"));
        open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("收藏", tabs.getTabAt(0).getText());
        assertEquals("历史", tabs.getTabAt(1).getText());
        assertEquals("Mark", text(row(list(0, R.id.file_rv), 0), R.id.web_title));

        // changing tabs leaves edit mode; the next edit tap enters it again
        activity.findViewById(R.id.edit).performClick();
        // Edit mode was entered on the favourites tab; switching to the history tab must reset the
        // edit label.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals("编辑", label(R.id.edit));

        // history: a date row before each day
        RecyclerView history = list(1, R.id.rv_download);
        // Five items: the three history rows plus one date header per day, in the order header, A,
        // header, B, C.
        assertEquals(5, history.getAdapter().getItemCount());
        // The download_time view, found from the list's root, shows the newest day.
        assertEquals("2024-05-02", text(list(1, R.id.rv_download).getRootView(), R.id.download_time));
        assertEquals("2024-05-02", text(row(history, 0), R.id.time));
        assertEquals("A", text(row(history, 1), R.id.web_title));
        assertEquals("2024-05-01", text(row(history, 2), R.id.time));

        activity.findViewById(R.id.edit).performClick();
        assertEquals("完成", label(R.id.edit));
        assertEquals(View.VISIBLE, row(list(1, R.id.rv_download), 1).findViewById(R.id.check).getVisibility());
        // Select-all counts only the three history rows, not the two date headers, so the delete
        // label carries 3.
        activity.findViewById(R.id.empty).performClick();
        assertEquals("删除(3)", label(R.id.delete));
        // A second tap on the same control clears the selection, and the count drops out of the
        // label.
        activity.findViewById(R.id.empty).performClick();
        assertEquals("删除", label(R.id.delete));
        // Position 3 is B; its checkbox selects just that row before delete.
        row(list(1, R.id.rv_download), 3).findViewById(R.id.check).performClick();
        activity.findViewById(R.id.delete).performClick();
        // Deleting also leaves edit mode.
        assertEquals("编辑", label(R.id.edit));
        assertEquals(2, HistoryDao.queryAll().size());
        history = list(1, R.id.rv_download);
        // With B gone the list rebuilds as header, A, header, C, so C moves to position 3.
        assertEquals(4, history.getAdapter().getItemCount());
        assertEquals("C", text(row(history, 3), R.id.web_title));

        // Tapping A's row hands its URL back to the caller with result code 10086 and finishes;
        // HomePageTest feeds that same code back into the home screen.
        row(history, 1).findViewById(R.id.click_area).performClick();
        assertEquals(10086, shadowOf(activity).getResultCode());
        assertEquals("http://a.example/", shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesSelectAllDeleteAndBack() {
        RemarkDao.insert(new RemarkModel(null, "One", "http://one.example/", null, "2024-05-01 10:00:00"));
        RemarkDao.insert(new RemarkModel(null, "Two", "http://two.example/", null, "2024-05-02 10:00:00"));
        HistoryDao.insert(new HistoryModel(null, "Kept", "http://kept.example/", null, "2024-05-02 09:00:00"));
        open();
        // Both favourites are listed, with no header rows in this list.
        assertEquals(2, list(0, R.id.file_rv).getAdapter().getItemCount());
        activity.findViewById(R.id.edit).performClick();
        // Select-all here picks both favourites.
        activity.findViewById(R.id.empty).performClick();
        assertEquals("删除(2)", label(R.id.delete));
        activity.findViewById(R.id.delete).performClick();
        assertTrue(RemarkDao.queryAll().isEmpty());
        assertEquals(0, list(0, R.id.file_rv).getAdapter().getItemCount());
        // Deleting on the favourites tab touches only RemarkDao; the single history row stays.
        assertEquals(1, HistoryDao.queryAll().size());

        // The back control finishes the activity.
        activity.findViewById(R.id.history_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
