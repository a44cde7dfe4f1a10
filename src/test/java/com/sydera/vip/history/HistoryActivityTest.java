/*
 * Checks, under Robolectric, that HistoryActivity shows stored bookmarks and history in two
 * ViewPager pages, and handles its selection mode, delete, share, back and clear-all actions. Each
 * test first saves records through the model save() calls and then calls open, so the activity
 * reads them when it is created. The helpers reach a page's fragment view through the pager
 * adapter and lay out its RecyclerView so that rows have view holders. Position 0 of each list is
 * a header row, so stored records begin at position 1. tearDown destroys the controller that the
 * last open left.
 */
package com.sydera.vip.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.laidOut;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.activity.HistoryActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.model.BookTagModel;
import com.sydera.vip.model.HistoryRecordModel;
import com.sydera.vip.util.DbOpterUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** HistoryActivity: the bookmark and history tabs, their selection bar and bottom actions. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Set by open; only the latest controller is kept, and tearDown destroys that one.
     */
    private ActivityController<HistoryActivity> controller;
    private HistoryActivity activity;

    @After
    public void tearDown() {
        // Null when no activity was ever opened.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open(String index) {
        // The index extra is a string; null shows page 0 and "1" shows the history page, as the
        // first test checks.
        Intent intent = new Intent().putExtra("index", index);
        // setup() takes the activity through create, start and resume before the test looks at it.
        controller = Robolectric.buildActivity(HistoryActivity.class, intent).setup();
        activity = controller.get();
        // Runs the tasks queued on the main looper, so fragments and their lists are filled before
        // any assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Saves one bookmark; its time sets its place in the list, with newer entries first.
     */
    private static void bookmark(String title, String url, long time) {
        BookTagModel model = new BookTagModel();
        model.setTitle(title);
        model.setUrl(url);
        model.setTime(time);
        model.save();
    }

    /**
     * Saves one history record; its time orders it the same way as a bookmark's.
     */
    private static void history(String title, String url, long time) {
        HistoryRecordModel model = new HistoryRecordModel();
        model.setTitle(title);
        model.setUrl(url);
        model.setTime(time);
        model.save();
    }

    /** The list of page 0 (bookmarks) or 1 (history), laid out. */
    private RecyclerView list(int page) {
        ViewPager pager = activity.findViewById(R.id.book_tag_viewpager);
        // Asks the pager adapter for the fragment at that position and takes its root view.
        View pageView = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        // A row that has not been laid out has no view holder, so laying the list out here lets
        // row() find positions by index.
        return laidOut((RecyclerView) pageView.findViewById(R.id.base_recycle), 470);
    }

    private View row(int page, int position) {
        // Calls list() again each time, so the row reflects the adapter after a delete or a
        // reload.
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View page(int page, int id) {
        ViewPager pager = activity.findViewById(R.id.book_tag_viewpager);
        // Uses the same fragment lookup as list(), but returns any view in the page, such as the
        // bottom action buttons.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(id);
    }

    private boolean chosen(int page, int position) {
        View image = row(page, position).findViewById(R.id.image_select);
        // A row counts as chosen only if its check image is both visible and selected; a hidden
        // image is never chosen.
        return image.getVisibility() == View.VISIBLE && image.isSelected();
    }

    @Test
    public void opensTabsAndIndexOneSelectsHistory() {
        open(null);
        ViewPager pager = activity.findViewById(R.id.book_tag_viewpager);
        // With no index the pager opens on page 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("书签", pager.getAdapter().getPageTitle(0));
        assertEquals("历史", pager.getAdapter().getPageTitle(1));
        // The first activity is destroyed before the second opens, so that only one is alive;
        // tearDown then destroys the second.
        controller.pause().stop().destroy();

        open("1");
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.book_tag_viewpager)).getCurrentItem());
    }

    @Test
    public void eachTabListsItsRowsAndARowOpensItsPage() {
        bookmark("Old", "http://old.example/", 1);
        bookmark("New", "http://new.example/", 2);
        history("Seen", "http://seen.example/", 3);
        open("0");

        // Three items: the header plus the two bookmarks.
        assertEquals(3, list(0).getAdapter().getItemCount());
        assertEquals("我的收藏", text(row(0, 0), R.id.mine_shoucang_text));
        // "New" (time 2) comes before "Old" (time 1) at positions 1 and 2, so the order is newest
        // first.
        assertEquals("New", text(row(0, 1), R.id.net_web_text));
        assertEquals("http://old.example/", text(row(0, 2), R.id.net_web_url));
        assertEquals("历史记录", text(row(1, 0), R.id.mine_shoucang_text));
        assertEquals("Seen", text(row(1, 1), R.id.net_web_text));

        // Clicking a record row starts WebContentAtivity with that row's URL in the "url" extra.
        row(0, 2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentAtivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://old.example/", started.getStringExtra("url"));
        row(1, 1).performClick();
        assertEquals("http://seen.example/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void longPressSelectsAndChooseButtonsSelectAllOrNone() {
        bookmark("A", "http://a.example/", 2);
        bookmark("B", "http://b.example/", 1);
        open("0");
        View bar = activity.findViewById(R.id.state_oneed);
        assertEquals(View.GONE, bar.getVisibility());

        // A long press turns on selection mode and chooses only the pressed row: the bar shows,
        // the back arrow hides, the bottom actions appear, and row 1 is left unchosen.
        row(0, 2).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.act_back_img).getVisibility());
        assertEquals(View.VISIBLE, page(0, R.id.bottom_optrol_layout).getVisibility());
        assertFalse(chosen(0, 1));
        assertTrue(chosen(0, 2));

        // Clicking a row's check image toggles that row alone.
        row(0, 1).findViewById(R.id.image_select).performClick();
        assertTrue(chosen(0, 1));
        row(0, 2).findViewById(R.id.image_select).performClick();
        assertFalse(chosen(0, 2));

        TextView all = activity.findViewById(R.id.choose_all_btn);
        // The first click chooses every row and relabels the button; the second click clears every
        // choice.
        all.performClick();
        assertEquals("取消", all.getText().toString());
        assertTrue(chosen(0, 1) && chosen(0, 2));
        all.performClick();
        assertFalse(chosen(0, 1) || chosen(0, 2));

        // choose_all_over leaves selection mode: the bar hides, the back arrow returns and the
        // check images are hidden.
        activity.findViewById(R.id.choose_all_over).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_back_img).getVisibility());
        assertEquals(View.GONE, row(0, 1).findViewById(R.id.image_select).getVisibility());
    }

    @Test
    public void deleteRemovesTheChosenBookmarks() {
        bookmark("A", "http://a.example/", 2);
        bookmark("B", "http://b.example/", 1);
        open("0");
        // Position 1 is "A" (time 2), so only A is chosen and deleted.
        row(0, 1).performLongClick();
        page(0, R.id.delete_item_view).performClick();

        // Only B is left in storage, and the reloaded list shows it at position 1, under the
        // header.
        assertEquals(1, DbOpterUtil.newInstance().getBookTags().size());
        assertEquals("http://b.example/", DbOpterUtil.newInstance().getBookTags().get(0).getUrl());
        assertEquals("B", text(row(0, 1), R.id.net_web_text));
    }

    @Test
    public void shareNeedsExactlyOneChosenBookmark() {
        bookmark("A", "http://a.example/", 2);
        bookmark("B", "http://b.example/", 1);
        open("0");
        row(0, 1).performLongClick();
        // Both rows are chosen, so sharing is refused with a toast and no dialog.
        activity.findViewById(R.id.choose_all_btn).performClick();
        page(0, R.id.share_item_view).performClick();
        assertEquals("请选择一项进行分享", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Unchoosing row 2 leaves exactly one chosen row, and the share dialog then opens.
        row(0, 2).findViewById(R.id.image_select).performClick();
        page(0, R.id.share_item_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // sharing is not available: the dialog closes and nothing else happens
        dialog.findViewById(R.id.share_to_qq).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backLeavesSelectionBeforeTheScreen() {
        bookmark("A", "http://a.example/", 1);
        open("0");
        row(0, 1).performLongClick();

        // The first back press only leaves selection mode; the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.state_oneed).getVisibility());
        assertEquals(View.GONE, row(0, 1).findViewById(R.id.image_select).getVisibility());
        activity.onBackPressed();
        // With no selection left, the next back press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearAllEmptiesTheHistory() {
        history("One", "http://one.example/", 1);
        history("Two", "http://two.example/", 2);
        bookmark("Kept", "http://kept.example/", 1);
        open("1");
        // The history page has its own clear-all button, visible while history exists.
        View clear = page(1, R.id.to_clear_all);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();

        // Afterwards the store returns no history at all.
        assertTrue(DbOpterUtil.newInstance().getAllHistory(-1).isEmpty());
        // Only the header row is left in the history list.
        assertEquals(1, list(1).getAdapter().getItemCount());
        // Bookmarks are stored apart from history, so the one bookmark survives.
        assertEquals(1, DbOpterUtil.newInstance().getBookTags().size());
    }
}
