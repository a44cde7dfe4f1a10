/*
 * Drives MainActivity under Robolectric with native graphics as a user would, through its menus,
 * the window list, the update dialog and download, the permission prompts, back handling and the
 * home grid. setUp resets state that outlives a single test (the static window list, saved
 * preferences, a system property and mounted storage) and installs NoExit, which turns each
 * System.exit call into a counted SecurityException. Every activity is made through start, which
 * records its controller so that closeAll and tearDown can destroy those still alive. The popups
 * are singletons from newInstance() and are dismissed after each test. The update tests start
 * TestServer before the activity so that its check gets an answer.
 */
package com.sydera.vip.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.sydera.vip.model.VersionModel;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.waitFor;

/** The home screen (MainActivity) as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    /**
     * The storage permissions that start grants when asked to, or that the app must request when
     * they are not granted.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Counts and stops System.exit. */
    private static final class NoExit extends SecurityManager {
        /**
         * Number of System.exit calls seen during this test; menu and back compare it with 1 or 2.
         */
        int exits;

        /**
         * Left empty so that every check other than exit passes; otherwise the default
         * SecurityManager checks would apply to everything the app and the runner do.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Counts the call and then throws, so System.exit never returns and the exception
            // travels up through the app's code to the caller.
            exits++;
            throw new SecurityException("exit");
        }
    }

    /**
     * Every controller made by start, in order; the last one is the activity a test just opened.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private final NoExit noExit = new NoExit();

    @Before
    public void setUp() {
        System.clearProperty("http.proxyHost");
        // mounted storage, at the folder FileUtil took when first loaded
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.SDCARD_PATH).toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The static window list survives between tests in one JVM; it is cleared so that each
        // start begins with a single home window, which windows expects.
        App.moreWindowModels.clear();
        PreferenceUtils prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        // Emptied because updateDeclinedOrUpToDate treats a non-empty "js" value as the sign that
        // the server has answered.
        prefs.saveParam("js", "");
        // Resets the saved theme so that a theme picked in moreMenu does not carry into later
        // tests.
        prefs.saveParam(RuntimeEnvironment.getApplication().getString(R.string.change_theme_key), 0);
        // Installed last in setUp and removed first in tearDown, so the manager never outlives a
        // test.
        System.setSecurityManager(noExit);
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        closeAll();
        // The popups are shared singletons; dismissing them stops a popup left open by one test
        // from showing in the next.
        MenuPopupWindow.newInstance().dismiss();
        MorePopupWindow.newInstance().dismiss();
        MoreWindowPopup.newInstance().dismiss();
    }

    /** What a new task or an exit does to the activities started so far. */
    private void closeAll() {
        for (ActivityController<MainActivity> controller : started) {
            // Skips activities already destroyed, because closeAll can run twice, for example in
            // moreMenu and again in tearDown.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * With grantStorage false the permissions are left ungranted, so the app must ask for them at
     * start.
     */
    private MainActivity start(Intent intent, boolean grantStorage) {
        if (grantStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // The controller is recorded before idling, so closeAll still finds it if an assertion
        // fails later.
        started.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        idle();
        return started.get(started.size() - 1).get();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms, which includes short delayed posts as
        // well as immediate ones.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void tap(View view) {
        // Clearing toasts first means toast() reports only a toast shown by this tap, or null if
        // there was none.
        ShadowToast.reset();
        view.performClick();
        idle();
    }

    private static View menuCell(MainActivity a, int position) {
        // Opens the main menu on every call; getChildAt takes laid-out children, which match
        // adapter positions while all eight cells show.
        tap(a.findViewById(R.id.main_menu_layout));
        return ((RecyclerView) MenuPopupWindow.newInstance().getContentView().findViewById(R.id.menu_recycle)).getChildAt(position);
    }

    private static View moreCell(MainActivity a, int position) {
        // Cell 3 of the main menu opens the "more" menu, whose cell is then returned.
        tap(menuCell(a, 3));
        return ((RecyclerView) MorePopupWindow.newInstance().getContentView().findViewById(R.id.more_recycle_view)).getChildAt(position);
    }

    private static Intent started(Activity a, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so repeated calls check started activities
        // one by one, in order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertDim(Activity a, float alpha) {
        // The window alpha is compared within 0.01, so 0.7 means dimmed and 1 means normal.
        assertEquals(alpha, a.getWindow().getAttributes().alpha, 0.01f);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the system's permission screen; returns the permissions asked. */
    private static List<String> answerPermissions(Activity a, int answer) {
        // Robolectric records a permission request as an activity started for a result; the answer
        // sent back carries the same names with one result each, as the system would.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
        // Returns the names that were asked, so a test can check which permission the app wanted.
        return Arrays.asList(names);
    }

    @Test
    public void menu() {
        MainActivity a = start(null, true);
        View first = menuCell(a, 0);
        MenuPopupWindow menu = MenuPopupWindow.newInstance();
        assertTrue(menu.isShowing());
        assertDim(a, 0.7f);
        RecyclerView grid = (RecyclerView) first.getParent();
        // The first menu page has eight cells, each with its label from menu_page_one and an icon.
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(a.getResources().getStringArray(R.array.menu_page_one)[i], text(grid.getChildAt(i), R.id.menu_text));
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.menu_icon)).getDrawable());
        }
        // Choosing a cell closes the menu and restores full brightness.
        tap(first);
        assertFalse(menu.isShowing());
        assertDim(a, 1f);
        // Cells 0 and 1 open HistoryActivity on the bookmark page ("0") or the history page ("1").
        assertEquals("0", started(a, HistoryActivity.class).getStringExtra("index"));
        tap(menuCell(a, 1));
        assertEquals("1", started(a, HistoryActivity.class).getStringExtra("index"));
        tap(menuCell(a, 2));
        started(a, DownVideoActivity.class);
        tap(menuCell(a, 4));
        // On the home page, cells 4 and 5 have no page to act on and only show a toast.
        assertEquals("不能收藏当前页", toast());
        tap(menuCell(a, 5));
        assertEquals("不能刷新当前页", toast());
        tap(menuCell(a, 6));
        started(a, SetttingActivity.class);
        assertDim(a, 1f);
        // "more" keeps the screen dimmed for the more menu; a later plain dismiss brightens it
        tap(menuCell(a, 3));
        assertTrue(MorePopupWindow.newInstance().isShowing());
        assertDim(a, 0.7f);
        MorePopupWindow.newInstance().dismiss();
        idle();
        assertDim(a, 1f);
        // Reopens the menu so that closing it by dismiss() can be checked to restore brightness
        // too.
        menuCell(a, 0);
        menu.dismiss();
        idle();
        assertDim(a, 1f);
        menuCell(a, 0);
        // The drop-down arrow in the menu also closes it and restores brightness.
        tap(menu.getContentView().findViewById(R.id.drop_down_image));
        assertFalse(menu.isShowing());
        assertDim(a, 1f);
        // Cell 7 finishes the activity and calls System.exit once, which NoExit counts.
        tap(menuCell(a, 7));
        assertTrue(a.isFinishing());
        assertEquals(1, noExit.exits);
    }

    @Test
    public void moreMenu() {
        MainActivity a = start(null, true);
        PreferenceUtils prefs = PreferenceUtils.getInstance(a);
        // Cells 1, 2 and 5 each show the same toast and do nothing else.
        for (int i : new int[]{1, 2, 5}) {
            tap(moreCell(a, i));
            assertEquals("该功能暂未开放！", toast());
        }
        // Cell 3 toggles the no_history preference, so two taps set it to true and then back to
        // false.
        tap(moreCell(a, 3));
        assertEquals("无痕模式已开启", toast());
        assertTrue(prefs.getBooleanParam(a.getString(R.string.no_history)));
        tap(moreCell(a, 3));
        assertEquals("已开启浏览痕迹", toast());
        assertFalse(prefs.getBooleanParam(a.getString(R.string.no_history)));
        // Cell 4 turns on the no_image preference.
        tap(moreCell(a, 4));
        assertEquals("已开启阅读模式", toast());
        assertTrue(prefs.getBooleanParam(a.getString(R.string.no_image)));

        // screenshot: the capture is asked of the system; its frame (Robolectric renders none)
        // goes to ShotDialog, whose save button writes it
        tap(moreCell(a, 0));
        assertFalse(MorePopupWindow.newInstance().isShowing());
        // The capture is started for a result with this request code, and the more menu is closed
        // first.
        assertEquals(10387, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // No frame comes back from the system here, so the dialog is shown directly with a 32×48
        // bitmap.
        ShotDialog.newInstance().showDialog(a, Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888));
        Dialog shot = ShadowDialog.getLatestDialog();
        tap(shot.findViewById(R.id.btn_save));
        assertFalse(shot.isShowing());
        assertEquals("保存成功", toast());
        // Exactly one .jpg file with content must exist under FileUtil.SDPATH after the save.
        File[] saved = new File(FileUtil.SDPATH).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertTrue(saved.length == 1 && saved[0].length() > 0);

        // night, then day: the activity starts again in that theme
        tap(moreCell(a, 6));
        // Choosing night restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_two_night));
        Intent again = started(a, MainActivity.class);
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // closeAll stands for the task that the flag clears, before the new intent starts the next
        // activity.
        closeAll();
        MainActivity night = start(again, true);
        assertEquals(R.style.AppTheme_Dark, night.getThemeResId());
        // the bottom bar follows the theme: its labels stay readable on it
        ViewGroup bar = night.findViewById(R.id.main_bottom_bar);
        TextView label = (TextView) ((ViewGroup) night.findViewById(R.id.main_menu_layout)).getChildAt(0);
        // Luminance runs from 0 to 1; a gap above 0.5 between the bar color and the label color
        // counts as readable.
        assertTrue(Math.abs(Color.luminance(((ColorDrawable) bar.getBackground()).getColor())
                - Color.luminance(label.getCurrentTextColor())) > 0.5);
        tap(moreCell(night, 6));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_one_day));
        Intent day = started(night, MainActivity.class);
        closeAll();
        // Choosing day the same way brings the next start back to AppTheme.
        assertEquals(R.style.AppTheme, start(day, true).getThemeResId());
    }

    @Test
    public void windows() {
        MainActivity a = start(null, true);
        tap(a.findViewById(R.id.main_more_window_layout));
        MoreWindowPopup windows = MoreWindowPopup.newInstance();
        assertTrue(windows.isShowing());
        assertDim(a, 0.7f);
        ListView list = windows.getContentView().findViewById(R.id.all_window_recycle);
        // At start the list holds one window.
        assertEquals(1, list.getChildCount());
        assertEquals("1  首页", text(list.getChildAt(0), R.id.item_window_title));
        // Adding a window closes the list, restores brightness and makes the new window current
        // (index 1).
        tap(windows.getContentView().findViewById(R.id.add_window));
        assertFalse(windows.isShowing());
        assertDim(a, 1f);
        assertEquals(1, App.currWindowIndex);

        // Giving the first window a URL means that choosing it opens that page instead of the home
        // screen.
        App.moreWindowModels.get(0).setNetUrl("http://news.example/article.html?id=1");
        tap(a.findViewById(R.id.main_more_window_layout));
        assertEquals(2, list.getChildCount());
        assertEquals("2  搜索或网址", text(list.getChildAt(1), R.id.item_window_title));
        // Choosing the first window makes it current (index 0) and opens its URL in
        // WebContentAtivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals(0, App.currWindowIndex);
        assertEquals("http://news.example/article.html?id=1", started(a, WebContentAtivity.class).getStringExtra("url"));

        ViewPager pager = a.findViewById(R.id.center_viewpager);
        pager.setCurrentItem(1);
        // The home button returns the center pager to page 0.
        tap(a.findViewById(R.id.main_home_window_layout));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        TestServer.start();
        MainActivity a = start(null, true);
        // The version dialog appears once the update check that MainActivity makes at start has
        // its answer from TestServer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 100);
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(text(version.getWindow().getDecorView(), R.id.tv_updata).contains("修复已知问题"));
        tap(version.findViewById(R.id.updata_do));
        // The download runs in the background, so the test waits until the install intent has been
        // started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 100);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(version.isShowing());
        // The dialog closes once the download ends, with its progress bar at 100.
        assertEquals(100, ((ProgressBar) version.findViewById(R.id.update_progress)).getProgress());
        // The downloaded file is saved as vipBrowser.apk under FileUtil.SDPATH.
        assertEquals(69, new File(FileUtil.SDPATH, "vipBrowser.apk").length());
    }

    @Test
    public void updateSentWithoutALengthIsWrittenWhole() throws Exception {
        TestServer.start();
        MainActivity a = start(null, true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 100);
        ((VersionModel) ReflectionHelpers.getField(a, "model")).setUrl(TestServer.direct(200, "application/vnd.android.package-archive", new byte[5000], 0) + "vipBrowser.apk");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.updata_do));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 100);
        assertEquals(5000, new File(FileUtil.SDPATH, "vipBrowser.apk").length());
    }

    @Test
    public void updateDeclinedOrUpToDate() throws Exception {
        TestServer.start();
        start(null, true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 100);
        Dialog version = ShadowDialog.getLatestDialog();
        // Declining closes the version dialog.
        tap(version.findViewById(R.id.updata_dont));
        assertFalse(version.isShowing());

        closeAll();
        ShadowDialog.reset();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The installed version code is raised before the next start; this time the check must
        // show no dialog.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 115;
        MainActivity current = start(null, true);
        // regular_info, asked in the same start, tells that the server has answered
        waitFor(() -> !PreferenceUtils.getInstance(current).getStringParam("js").isEmpty(), 100);
        assertTrue(PreferenceUtils.getInstance(current).getStringParam("js").startsWith("(function(){"));
        // The wait gives the background check time to post a dialog if it were going to; a null
        // latest dialog means none appeared.
        Thread.sleep(1000);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storageDeniedToastAndSnackbarRetry() {
        // Storage is not granted, so the app asks for it at start.
        MainActivity a = start(null, false);
        // A denial shows both a toast and a snackbar.
        assertTrue(answerPermissions(a, PackageManager.PERMISSION_DENIED).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("请打开设备的存储权限!", toast());
        View root = a.getWindow().getDecorView();
        assertEquals("请打开设备的存储权限", text(root, R.id.snackbar_text));
        // The snackbar action asks again; the folder is deleted before the grant to show that
        // granting creates FileUtil.SDPATH.
        tap(root.findViewById(R.id.snackbar_action));
        new File(FileUtil.SDPATH).delete();
        answerPermissions(a, PackageManager.PERMISSION_GRANTED);
        assertTrue(new File(FileUtil.SDPATH).isDirectory());
    }

    @Test
    public void back() throws Exception {
        MainActivity a = start(null, true);
        ViewPager pager = a.findViewById(R.id.center_viewpager);
        pager.setCurrentItem(1);
        // Back on page 1 of the center pager only returns it to page 0.
        a.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        a.onBackPressed();
        // The first back press on page 0 only warns with a toast.
        assertEquals("再按一次退出浏览器", toast());
        try {
            // The second press calls System.exit, and the SecurityException from NoExit leaves
            // onBackPressed.
            a.onBackPressed();
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals(1, noExit.exits);
        }

        // a download running: the hint, and leaving drops its partial files
        closeAll();
        MainActivity b = start(null, true);
        // A partial file and a segment folder stand for a download in progress under the app's
        // root path.
        File partial = new File(App.appConfig.rootPath, "clip.mp4.download");
        File segments = new File(App.appConfig.rootPath, "clip.mp4.temp");
        assertTrue(partial.createNewFile() && segments.mkdirs() && new File(segments, "0.ts").createNewFile());
        // A task in the download manager's map makes back show the exit dialog instead of exiting.
        App.downloadManager.getAllDownloadTaskMap().put("t1", new DownloadTask("t1", "clip", "normal", "mp4", "http://cdn.example/videos/sample.mp4", "", "", 0));
        try {
            b.onBackPressed();
            idle();
            // Leaving from the dialog deletes both partial items and calls System.exit, the second
            // counted in this test.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_down_exit));
            assertFalse(partial.exists() || segments.exists());
            assertEquals(2, noExit.exits);
        } finally {
            // The download manager is app-wide, so its map is cleared even if an assertion fails.
            App.downloadManager.getAllDownloadTaskMap().clear();
        }
    }

    @Test
    public void linkFromOutsideOpensWebPage() {
        // A VIEW intent with a URI and an intent with a "tag" extra both forward the URL to
        // WebContentAtivity.
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/article.html?id=2")), true);
        assertEquals("http://news.example/article.html?id=2", started(a, WebContentAtivity.class).getStringExtra("url"));
        MainActivity b = start(new Intent().putExtra("tag", "http://news.example/article.html?id=3"), true);
        assertEquals("http://news.example/article.html?id=3", started(b, WebContentAtivity.class).getStringExtra("url"));
    }

    @Test
    public void homeGrid() {
        MainActivity a = start(null, true);
        tap(a.findViewById(R.id.news_top_search_info));
        // The search box opens TopSearchActivity with "from" set to "main".
        assertEquals("main", started(a, TopSearchActivity.class).getStringExtra("from"));
        tap(a.findViewById(R.id.qr_news_code_img));
        // The QR button asks for the camera permission and opens QrCodeActivity once it is
        // granted.
        assertTrue(answerPermissions(a, PackageManager.PERMISSION_GRANTED).contains(Manifest.permission.CAMERA));
        started(a, QrCodeActivity.class);

        // a site saved on the "more" page joins the grid on the broadcast, and opens
        RecyclerView grid = a.findViewById(R.id.recycle_one);
        int before = grid.getAdapter().getItemCount();
        NewsTopModel site = new NewsTopModel();
        site.setName("新闻");
        site.setUrl("http://news.example/article.html?id=4");
        site.save();
        // The grid reloads on this broadcast and picks up the site saved just before.
        a.sendBroadcast(new Intent("com.sydera.vip.fragment.MainFragment1"));
        idle();
        assertEquals(before + 1, grid.getAdapter().getItemCount());
        // The new site lands at position before − 1, one place before the end of the grid, and
        // tapping it opens its URL.
        View cell = grid.getChildAt(before - 1);
        assertEquals("新闻", text(cell, R.id.item_top_title));
        tap(cell);
        assertEquals("http://news.example/article.html?id=4", started(a, WebContentAtivity.class).getStringExtra("url"));
    }
}
