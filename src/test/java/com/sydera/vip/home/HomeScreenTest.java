package com.sydera.vip.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.DownVideoActivity;
import com.sydera.vip.activity.HistoryActivity;
import com.sydera.vip.activity.MainActivity;
import com.sydera.vip.activity.QrCodeActivity;
import com.sydera.vip.activity.SetttingActivity;
import com.sydera.vip.activity.TopSearchActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.dialog.ShotDialog;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.NewsTopModel;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.view.MenuPopupWindow;
import com.sydera.vip.view.MorePopupWindow;
import com.sydera.vip.view.MoreWindowPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen (MainActivity) as a user drives it: menu, more menu, windows, the update
 * check, regular_info, back and the site grid of MainFragment1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Counts System.exit calls and stops them, so the app's exits can be checked. */
    private static final class NoExit extends SecurityManager {
        int exits;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            exits++;
            throw new SecurityException("exit " + status);
        }
    }

    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private NoExit noExit;

    @Before
    public void setUp() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // a device with its storage mounted, at the folder FileUtil took at class load
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.SDCARD_PATH).toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App.moreWindowModels.clear();
        PreferenceUtils prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveParam("js", "");
        prefs.saveParam(RuntimeEnvironment.getApplication().getString(R.string.change_theme_key), 0);
        noExit = new NoExit();
        System.setSecurityManager(noExit);
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        closeAll();
        // the popups are shared between activities
        MenuPopupWindow.newInstance().dismiss();
        MorePopupWindow.newInstance().dismiss();
        MoreWindowPopup.newInstance().dismiss();
    }

    /** What leaving the screen does (a new task, an exit): stop and destroy the activities started so far. */
    private void closeAll() {
        for (ActivityController<MainActivity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private MainActivity start(Intent intent, boolean grantStorage) {
        if (grantStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", condition.call());
    }

    private static float alpha(Activity a) {
        return a.getWindow().getAttributes().alpha;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static View menuCell(MainActivity a, int position) {
        click(a, R.id.main_menu_layout);
        RecyclerView grid = MenuPopupWindow.newInstance().getContentView().findViewById(R.id.menu_recycle);
        return grid.getChildAt(position);
    }

    private static View moreCell(MainActivity a, int position) {
        menuCell(a, 3).performClick();
        idle();
        RecyclerView grid = MorePopupWindow.newInstance().getContentView().findViewById(R.id.more_recycle_view);
        return grid.getChildAt(position);
    }

    private static void tap(View view) {
        ShadowToast.reset();
        view.performClick();
        idle();
    }

    private static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the system's permission screen the activity opened; returns the permissions asked. */
    private static List<String> answerPermissions(Activity a, int answer) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
        return Arrays.asList(names);
    }

    @Test
    public void menuCellsRunTheirActionsAndTheDimmingGoes() {
        MainActivity a = start(null, true);
        click(a, R.id.main_menu_layout);
        MenuPopupWindow menu = MenuPopupWindow.newInstance();
        assertTrue(menu.isShowing());
        assertEquals(0.7f, alpha(a), 0.01f);
        RecyclerView grid = menu.getContentView().findViewById(R.id.menu_recycle);
        String[] titles = a.getResources().getStringArray(R.array.menu_page_one);
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], text(grid.getChildAt(i), R.id.menu_text));
            assertNotNull(((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.menu_icon)).getDrawable());
        }
        tap(grid.getChildAt(0));
        assertFalse(menu.isShowing());
        assertEquals(1f, alpha(a), 0.01f);
        Intent history = nextStarted(a);
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("0", history.getStringExtra("index"));
        tap(menuCell(a, 1));
        assertEquals("1", nextStarted(a).getStringExtra("index"));
        tap(menuCell(a, 2));
        assertEquals(DownVideoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        tap(menuCell(a, 4));
        assertEquals("不能收藏当前页", toast());
        tap(menuCell(a, 5));
        assertEquals("不能刷新当前页", toast());
        tap(menuCell(a, 6));
        assertEquals(SetttingActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals(1f, alpha(a), 0.01f);

        // "more": the menu gives way to the more menu and the screen stays dimmed
        tap(menuCell(a, 3));
        assertFalse(menu.isShowing());
        assertTrue(MorePopupWindow.newInstance().isShowing());
        assertEquals(0.7f, alpha(a), 0.01f);
        MorePopupWindow.newInstance().dismiss();
        idle();
        assertEquals(1f, alpha(a), 0.01f);
        // a later plain dismiss (touch outside) brightens the screen again
        click(a, R.id.main_menu_layout);
        menu.dismiss();
        idle();
        assertEquals(1f, alpha(a), 0.01f);
        // the drop-down button closes it
        click(a, R.id.main_menu_layout);
        tap(menu.getContentView().findViewById(R.id.drop_down_image));
        assertFalse(menu.isShowing());
        assertEquals(1f, alpha(a), 0.01f);

        tap(menuCell(a, 7));
        assertTrue(a.isFinishing());
        assertEquals(1, noExit.exits);
    }

    @Test
    public void moreMenuTogglesShotAndTheme() throws Exception {
        MainActivity a = start(null, true);
        PreferenceUtils prefs = PreferenceUtils.getInstance(a);
        View cell = moreCell(a, 0);
        assertEquals(a.getResources().getStringArray(R.array.menu_page_two)[0], text(cell, R.id.menu_text));
        for (int i : new int[]{1, 2, 5}) {
            tap(moreCell(a, i));
            assertEquals("该功能暂未开放！", toast());
        }
        tap(moreCell(a, 3));
        assertEquals("无痕模式已开启", toast());
        assertTrue(prefs.getBooleanParam(a.getString(R.string.no_history)));
        tap(moreCell(a, 3));
        assertEquals("已开启浏览痕迹", toast());
        assertFalse(prefs.getBooleanParam(a.getString(R.string.no_history)));
        tap(moreCell(a, 4));
        assertEquals("已开启阅读模式", toast());
        assertTrue(prefs.getBooleanParam(a.getString(R.string.no_image)));

        // screenshot: the capture permission is asked of the system; its frame (which Robolectric
        // cannot render) goes to ShotDialog, whose save button writes the picture
        tap(moreCell(a, 0));
        assertFalse(MorePopupWindow.newInstance().isShowing());
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10387, capture.requestCode);
        Bitmap frame = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ShotDialog.newInstance().showDialog(a, frame);
        Dialog shot = ShadowDialog.getLatestDialog();
        tap(shot.findViewById(R.id.btn_save));
        assertFalse(shot.isShowing());
        assertEquals("保存成功", toast());
        File[] saved = new File(FileUtil.SDPATH).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(32, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        // night mode: the activity starts again in the dark theme
        tap(moreCell(a, 6));
        Dialog dayNight = ShadowDialog.getLatestDialog();
        assertTrue(dayNight.isShowing());
        tap(dayNight.findViewById(R.id.layout_two_night));
        assertEquals(1, prefs.getIntParam(a.getString(R.string.change_theme_key)));
        Intent again = nextStarted(a);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        closeAll();
        MainActivity night = start(again, true);
        assertEquals(R.style.AppTheme_Dark, night.getThemeResId());
        tap(moreCell(night, 6));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_one_day));
        assertEquals(0, prefs.getIntParam(a.getString(R.string.change_theme_key)));
        assertEquals(R.style.AppTheme, start(nextStarted(night), true).getThemeResId());
    }

    @Test
    public void windowsListSwitchAndAdd() {
        MainActivity a = start(null, true);
        click(a, R.id.main_more_window_layout);
        MoreWindowPopup windows = MoreWindowPopup.newInstance();
        assertTrue(windows.isShowing());
        assertEquals(0.7f, alpha(a), 0.01f);
        ListView list = windows.getContentView().findViewById(R.id.all_window_recycle);
        assertEquals(1, list.getChildCount());
        assertEquals("1  首页", text(list.getChildAt(0), R.id.item_window_title));

        tap(windows.getContentView().findViewById(R.id.add_window));
        assertFalse(windows.isShowing());
        assertEquals(1f, alpha(a), 0.01f);
        assertEquals(2, App.moreWindowModels.size());
        assertEquals(1, App.currWindowIndex);

        App.moreWindowModels.get(0).setNetUrl("http://news.example/article.html?id=1");
        click(a, R.id.main_more_window_layout);
        assertEquals(2, list.getChildCount());
        assertEquals("2  搜索或网址", text(list.getChildAt(1), R.id.item_window_title));
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertFalse(windows.isShowing());
        assertEquals(0, App.currWindowIndex);
        Intent web = nextStarted(a);
        assertEquals(WebContentAtivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/article.html?id=1", web.getStringExtra("url"));

        ViewPager pager = a.findViewById(R.id.center_viewpager);
        pager.setCurrentItem(1);
        click(a, R.id.main_home_window_layout);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void updateCheckOffersDownloadsAndInstalls() throws Exception {
        TestServer.start();
        final MainActivity a = start(null, true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(text(version.getWindow().getDecorView(), R.id.tv_updata).contains("修复已知问题"));
        tap(version.findViewById(R.id.updata_do));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(version.isShowing());
        assertEquals(100, ((ProgressBar) version.findViewById(R.id.update_progress)).getProgress());
        File apk = new File(FileUtil.SDPATH, "vipBrowser.apk");
        assertEquals(69, apk.length());
    }

    @Test
    public void updateDeclinedOrUpToDateLeavesNoDialog() throws Exception {
        TestServer.start();
        start(null, true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog version = ShadowDialog.getLatestDialog();
        tap(version.findViewById(R.id.updata_dont));
        assertFalse(version.isShowing());

        // installed version = the release: no dialog
        closeAll();
        ShadowDialog.reset();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 115;
        final MainActivity current = start(null, true);
        // regular_info is asked for in the same start; once it is stored the version answer is in too
        waitFor(() -> !PreferenceUtils.getInstance(current).getStringParam("js").isEmpty());
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storagePermissionDeniedToastAndSnackbarRetry() {
        MainActivity a = start(null, false);
        assertTrue(answerPermissions(a, PackageManager.PERMISSION_DENIED).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("请打开设备的存储权限!", toast());
        View root = a.getWindow().getDecorView();
        assertEquals("请打开设备的存储权限", text(root, R.id.snackbar_text));
        // retry: asked again, and once granted the app's folder is made
        tap(root.findViewById(R.id.snackbar_action));
        new File(FileUtil.SDPATH).delete();
        answerPermissions(a, PackageManager.PERMISSION_GRANTED);
        assertTrue(new File(FileUtil.SDPATH).isDirectory());
    }

    @Test
    public void regularInfoStoresInjectJsWhenEmpty() throws Exception {
        TestServer.start();
        final MainActivity a = start(null, true);
        waitFor(() -> !PreferenceUtils.getInstance(a).getStringParam("js").isEmpty());
        assertTrue(PreferenceUtils.getInstance(a).getStringParam("js").startsWith("(function(){"));
    }

    @Test
    public void backLeavesNewsThenWarnsOrExits() throws Exception {
        MainActivity a = start(null, true);
        ViewPager pager = a.findViewById(R.id.center_viewpager);
        pager.setCurrentItem(1);
        a.onBackPressed();
        idle();
        assertEquals(0, pager.getCurrentItem());
        a.onBackPressed();
        assertEquals("再按一次退出浏览器", toast());
        assertEquals(0, noExit.exits);
        try {
            a.onBackPressed();
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals(1, noExit.exits);
        }

        // a download running: the hint, and leaving drops its partial files
        closeAll();
        MainActivity b = start(null, true);
        File partial = new File(App.appConfig.rootPath, "clip.mp4.download");
        File segments = new File(App.appConfig.rootPath, "clip.mp4.temp");
        assertTrue(partial.createNewFile());
        assertTrue(segments.mkdirs() && new File(segments, "0.ts").createNewFile());
        App.downloadManager.getAllDownloadTaskMap().put("t1",
                new DownloadTask("t1", "clip", "normal", "mp4", "http://cdn.example/videos/sample.mp4", "", "", 0));
        try {
            b.onBackPressed();
            idle();
            Dialog hint = ShadowDialog.getLatestDialog();
            assertTrue(hint.isShowing());
            tap(hint.findViewById(R.id.dialog_down_exit));
            assertFalse(partial.exists());
            assertFalse(segments.exists());
            assertEquals(2, noExit.exits);
        } finally {
            App.downloadManager.getAllDownloadTaskMap().clear();
        }
    }

    @Test
    public void linkFromOutsideOpensTheWebPage() {
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/article.html?id=2")), true);
        Intent web = nextStarted(a);
        assertEquals(WebContentAtivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/article.html?id=2", web.getStringExtra("url"));
        MainActivity b = start(new Intent().putExtra("tag", "http://news.example/article.html?id=3"), true);
        assertEquals("http://news.example/article.html?id=3", nextStarted(b).getStringExtra("url"));
    }

    @Test
    public void homeGridSearchQrAndSavedSites() {
        MainActivity a = start(null, true);
        click(a, R.id.news_top_search_info);
        Intent search = nextStarted(a);
        assertEquals(TopSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("main", search.getStringExtra("from"));

        click(a, R.id.qr_news_code_img);
        assertTrue(answerPermissions(a, PackageManager.PERMISSION_GRANTED).contains(Manifest.permission.CAMERA));
        assertEquals(QrCodeActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // a site saved elsewhere (MoreActivity) joins the grid on the broadcast, then opens
        RecyclerView grid = a.findViewById(R.id.recycle_one);
        int before = grid.getAdapter().getItemCount();
        NewsTopModel site = new NewsTopModel();
        site.setName("新闻");
        site.setUrl("http://news.example/article.html?id=4");
        site.save();
        a.sendBroadcast(new Intent("com.sydera.vip.fragment.MainFragment1"));
        idle();
        assertEquals(before + 1, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(before - 1);
        assertEquals("新闻", text(cell, R.id.item_top_title));
        tap(cell);
        Intent web = nextStarted(a);
        assertEquals(WebContentAtivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/article.html?id=4", web.getStringExtra("url"));
    }
}
