/*
 * Tests Main2Activity and the screens it opens. The class has no setUp or tearDown, so each test
 * builds and destroys its own controllers, and only the tests that need server data start
 * TestServer. Those tests wait for the grid to hold more than one cell before clicking. Navigation
 * is checked through next(), which returns the class name of the next activity queued by
 * startActivity. The update test swaps the download address in the activity's VersionModel by
 * reflection, so the file comes from a TestServer.direct response.
 */
package com.sydera.vip.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.DownVideoActivity;
import com.sydera.vip.activity.HistoryActivity;
import com.sydera.vip.activity.Main2Activity;
import com.sydera.vip.activity.MessageActivity;
import com.sydera.vip.activity.MineActivity;
import com.sydera.vip.activity.MoreActivity;
import com.sydera.vip.activity.QrCodeActivity;
import com.sydera.vip.activity.SetttingActivity;
import com.sydera.vip.activity.TopSearchActivity;
import com.sydera.vip.activity.WallActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.model.VersionModel;
import com.sydera.vip.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;


/** The second home (Main2Activity) and the screens it opens: wallpaper, mine, messages, more sites. */
@RunWith(RobolectricTestRunner.class)
public class SecondHomeTest {

    /**
     * Throws a NullPointerException when nothing was started, which fails the test at the click
     * that should have started an activity.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void secondHomeShowsTheGridAndOpensItsScreens() throws Exception {
        TestServer.start();
        // Phone state, camera, vibrate and storage permissions are granted before the activity is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        final Main2Activity activity = controller.get();
        final RecyclerView grid = activity.findViewById(R.id.main2_recycle);
        // Waiting for more than one cell lets the server's list arrive before any button is
        // clicked.
        waitFor(() -> grid.getAdapter().getItemCount() > 1);

        activity.findViewById(R.id.find_text_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is told it was opened from "main", so go starts a page instead of
        // returning a result.
        assertEquals("main", search.getStringExtra("from"));
        activity.findViewById(R.id.icon_query_image).performClick();
        assertEquals(QrCodeActivity.class.getName(), next(activity));
        activity.findViewById(R.id.image_btn_one).performClick();
        assertEquals(MessageActivity.class.getName(), next(activity));
        activity.findViewById(R.id.image_btn_two).performClick();
        assertEquals(WallActivity.class.getName(), next(activity));
        activity.findViewById(R.id.image_btn_three).performClick();
        // The third button opens history with index "1", the same value the mine menu's second
        // item sends.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("1", history.getStringExtra("index"));
        activity.findViewById(R.id.image_btn_four).performClick();
        assertEquals(MineActivity.class.getName(), next(activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void updateSentWithoutALengthIsWrittenWhole() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The download directory is created before the activity exists, so the file can be written
        // there.
        new File(FileUtil.SDPATH).mkdirs();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        // The update dialog appears once the version check has answered; the url is swapped only
        // after that, when the model is set.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((VersionModel) ReflectionHelpers.getField(controller.get(), "model")).setUrl(TestServer.direct(200, "application/vnd.android.package-archive", new byte[5000], 0) + "vipBrowser.apk");
        ShadowDialog.getLatestDialog().findViewById(R.id.updata_do).performClick();
        // the test build's signature is not the file's, so it is not installed
        waitFor(() -> "安装包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file holds all 5000 bytes, so the whole body was written even though
        // installing failed.
        assertEquals(5000, new File(FileUtil.SDPATH, "vipBrowser.apk").length());
        controller.pause().stop().destroy();
    }

    @Test
    public void wallpaperListWithoutTheHttpsArchiveSaysSo() throws Exception {
        // No server is started here; the test waits until the empty-list text is both set and
        // visible.
        ActivityController<WallActivity> controller = Robolectric.buildActivity(WallActivity.class).setup();
        final TextView empty = controller.get().findViewById(R.id.wall_empty_text);
        waitFor(() -> "暂无壁纸".contentEquals(empty.getText()) && empty.getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    @Test
    public void mineMenuOpensItsScreens() {
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity activity = controller.get();
        activity.findViewById(R.id.message_layout).performClick();
        assertEquals(MessageActivity.class.getName(), next(activity));
        activity.findViewById(R.id.mine_menu_one).performClick();
        // Menu items one and two send index "0" and "1" as string extras.
        assertEquals("0", shadowOf(activity).getNextStartedActivity().getStringExtra("index"));
        activity.findViewById(R.id.mine_menu_two).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("index"));
        activity.findViewById(R.id.mine_menu_three).performClick();
        assertEquals(DownVideoActivity.class.getName(), next(activity));
        activity.findViewById(R.id.mine_menu_four).performClick();
        assertEquals(SetttingActivity.class.getName(), next(activity));
        activity.findViewById(R.id.mine_menu_five).performClick();
        // The fifth item only shows a toast.
        assertEquals("内测版本该功能暂未开放", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void messagesOpenEmptyAndGoBack() {
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.message_recycle);
        // Only the list's own refresh header and load-more footer rows: no message.
        assertEquals(2, list.getAdapter().getItemCount());
        controller.get().findViewById(R.id.act_back_img).performClick();
        // The back image finishes the message screen.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void moreSitesSavesACustomShortcut() throws Exception {
        TestServer.start();
        ActivityController<Main2Activity> home = Robolectric.buildActivity(Main2Activity.class).setup();
        final RecyclerView grid = home.get().findViewById(R.id.main2_recycle);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        // The grid's last cell opens the more screen with the server's list.
        RecyclerView.ViewHolder more = grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1);
        more.itemView.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());

        // MoreActivity is built from the intent the grid sent, so it receives the same server
        // list.
        ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class, intent).setup();
        MoreActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.more_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView recommended = activity.findViewById(R.id.base_recycle);
        assertTrue(recommended.getAdapter().getItemCount() > 0);
        // Page 1 holds the custom-site form; idling lets that page be created before its fields
        // are looked up.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.zidignyi_title)).setText("Mine");
        ((EditText) activity.findViewById(R.id.wangzhi_title)).setText("http://mine.example/");
        activity.findViewById(R.id.shoucang_btn).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // count is read right after the toast, and the test then waits for the home grid, still
        // alive behind MoreActivity, to gain one cell.
        final int count = grid.getAdapter().getItemCount();
        waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
        // Without a window the grid gets no layout pass, so it is measured at 320 pixels wide and
        // up to 2000 tall and laid out to bind the new cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 320, 2000);
        // The saved site sits at count - 1, just before the more cell, which moves to the last
        // position, count.
        RecyclerView.ViewHolder last = grid.findViewHolderForAdapterPosition(count - 1);
        assertEquals("the saved site shows in the home grid", "Mine", ((TextView) last.itemView.findViewById(R.id.item_top_title)).getText().toString());
        // Clicking the saved site opens it in WebContentAtivity.
        last.itemView.performClick();
        assertEquals(WebContentAtivity.class.getName(), next(home.get()));
        // Both controllers are destroyed, the more screen first.
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
