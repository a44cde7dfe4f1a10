/*
 * Drives the settings screen and the feedback screen under Robolectric. Each settings test builds
 * SetttingActivity through open(), which keeps the controller in a field so close() can run the
 * lifecycle down after the test. A row click is checked by the intent it starts, the toast it
 * shows or the database row it removes. The update tests start TestServer first, because the
 * update row asks it for a version. download() chains that check, the update dialog and its
 * download button, and points the model's url at a TestServer address before the tap.
 */
package com.sydera.vip.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.FeedActivity;
import com.sydera.vip.activity.SetttingActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.model.LanJieModel;
import com.sydera.vip.model.VersionModel;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.sydera.vip.TestUi.freshFileProvider;
import static com.sydera.vip.TestUi.waitFor;

/** Settings (SetttingActivity) and feedback (FeedActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by open() and read by close(). The download test tears screens down itself and nulls
     * this field at the end, so close() does not destroy the same screen twice.
     */
    private ActivityController<SetttingActivity> controller;

    private SetttingActivity open() {
        controller = Robolectric.buildActivity(SetttingActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Null when a test never called open() or has already torn its screen down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rowsOpenTheirScreensAndClear() {
        SetttingActivity activity = open();
        activity.findViewById(R.id.setting_one).performClick();
        assertEquals(FeedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_four).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentAtivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://vip.browser.example/", page.getStringExtra("url"));
        activity.findViewById(R.id.setting_two).performClick();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        // A blocked-scheme record is saved first so the sixth row has something to clear. Once
        // that row has run, lanjieModel returns null for the intent.
        LanJieModel blocked = new LanJieModel();
        blocked.setIntent("iqiyi");
        blocked.save();
        activity.findViewById(R.id.setting_six).performClick();
        assertEquals(null, DbOpterUtil.newInstance().lanjieModel("iqiyi"));
    }

    @Test
    public void updateCheckShowsTheNewerVersion() throws Exception {
        TestServer.start();
        SetttingActivity activity = open();
        activity.findViewById(R.id.setting_three).performClick();
        // The check runs off the main thread, so the dialog is polled for rather than expected
        // right after the click.
        Dialog dialog = waitForDialog();
        assertNotNull("the server's newer version opens the update dialog", dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void updateWritesAFileSentWithoutALengthAndOutlivesTheScreen() throws Exception {
        TestServer.start();
        // Write access is granted up front so the download does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // storage at FileUtil's folder, which stays the first test's
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.SDCARD_PATH).toPath());
        // The download folder must exist before the apk can be written into it.
        new File(FileUtil.SDPATH).mkdirs();
        freshFileProvider();
        // The body is 5000 bytes. The length check below passes only if the whole body reached the
        // file.
        SetttingActivity activity = download(TestServer.direct(200, "application/vnd.android.package-archive", new byte[5000], 0) + "vipBrowser.apk");
        // Waits until the screen has started another activity before it reads the file size.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(5000, new File(FileUtil.SDPATH, "vipBrowser.apk").length());
        controller.pause().stop().destroy();

        // the screen is left while the server has not answered yet; Thread.stop() only throws on
        // Android, so the thread is kept from it here
        SetttingActivity left = download(TestServer.direct(404, "application/vnd.android.package-archive", new byte[0], 500) + "vipBrowser.apk");
        // The download thread is taken by reflection and its field is cleared. After that,
        // destroying the screen cannot reach the thread while the test still watches it.
        Thread thread = ReflectionHelpers.getField(left, "downApkthread");
        ReflectionHelpers.setField(left, "downApkthread", null);
        List<Throwable> uncaught = new ArrayList<>();
        // Any exception the thread throws after the screen is gone goes into this list instead of
        // the default handler. The assertion below expects the list to be empty.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        controller.pause().stop().destroy();
        // Nulled so that close() skips the screen that was just destroyed.
        controller = null;
        // Waits at most 5 s for the thread to end on the delayed 404.
        thread.join(5000);
        assertEquals(new ArrayList<Throwable>(), uncaught);
    }

    /** Opens settings, checks for the update and starts its download from url. */
    private SetttingActivity download(String url) throws Exception {
        // Clears earlier dialogs so that waitForDialog returns the one this call opens, not one
        // left over from a previous download.
        ShadowDialog.reset();
        SetttingActivity activity = open();
        activity.findViewById(R.id.setting_three).performClick();
        Dialog dialog = waitForDialog();
        ((VersionModel) ReflectionHelpers.getField(activity, "model")).setUrl(url);
        dialog.findViewById(R.id.updata_do).performClick();
        // Runs the main-thread work that the download button posted.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void updateCheckWithTheSameVersionSaysSo() throws Exception {
        TestServer.start();
        // Overwrites the installed versionCode before the screen opens, so the update check
        // compares the server's version against this value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 115;
        SetttingActivity activity = open();
        activity.findViewById(R.id.setting_three).performClick();
        // The toast comes from the background check, so it is polled for.
        waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackShowsItsTitleAndAsksQq() {
        ActivityController<FeedActivity> feed = Robolectric.buildActivity(FeedActivity.class).setup();
        TextView title = feed.get().findViewById(R.id.title_text);
        assertEquals("浏览器介绍反馈", title.getText().toString());
        feed.get().findViewById(R.id.add_qq_qun).performClick();
        assertEquals("mqqopensdkapi", shadowOf(feed.get()).getNextStartedActivity().getData().getScheme());
        feed.get().findViewById(R.id.act_back).performClick();
        assertTrue(feed.get().isFinishing());
        feed.pause().stop().destroy();
    }

    private static Dialog waitForDialog() throws Exception {
        // getLatestDialog stays null until the check's background work shows a dialog, and waitFor
        // polls until that happens.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }
}
