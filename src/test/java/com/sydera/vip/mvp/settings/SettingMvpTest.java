/*
 * Drives the settings screen and the feedback screen through Robolectric against TestServer, which
 * setUp starts before every test. Each test builds its activity with open(), which stores the
 * controller that tearDown later pauses, stops and destroys, so every test calls open() before
 * tearDown runs. The two update tests share apk() as the download location: one expects a
 * non-empty file and an install intent, the other expects a stale file at that path to be deleted.
 * The feedback test reads the posted content back from the server to confirm the submission
 * arrived.
 */
package com.sydera.vip.mvp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.freshFileProvider;
import static com.sydera.vip.TestUi.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.ui.activity.CommentsActivity;
import com.sydera.vip.ui.activity.SettingActivity;
import com.sydera.vip.view.pop.HintUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** ui.activity.SettingActivity (update check, rows) and CommentsActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingMvpTest {
    /**
     * Set by open(), whatever activity type the test uses, so tearDown can shut that activity
     * down.
     */
    private ActivityController<? extends Activity> controller;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Storage and phone-state permissions are granted before any activity is built, because
        // open() runs the whole start-up sequence at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Activity open(Class<? extends Activity> type) {
        // setup() runs create, start, post-create, resume and visible in one call, so the returned
        // activity is on screen with its views inflated.
        controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    private static File apk() {
        // The download path both update tests use; the 115 in the file name is the same number the
        // same-version test sets as the installed version code.
        return new File(Environment.getExternalStorageDirectory(), "VipBrowser/115.apk");
    }

    @Test
    public void newerVersionHintDownloadsAndInstalls() throws Exception {
        freshFileProvider();
        Activity activity = open(SettingActivity.class);
        assertEquals("1.1.4", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        activity.findViewById(R.id.version_check).performClick();
        // The version check answers asynchronously, so the test polls until the newest dialog is
        // the update hint instead of asserting right after the click.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintUpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm).performClick();
        // Confirming starts the download, and the install intent is only started once it ends,
        // which is what this waits for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // By the time the installer is launched, the file on disk is non-empty and the hint dialog
        // has been dismissed.
        assertTrue(apk().length() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.setting_back).performClick();
        assertTrue(activity.isFinishing());
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce is static: let it re-enable
    }

    @Test
    public void sameVersionDeletesTheOldApkAndSaysSo() throws Exception {
        // The installed version code is set to 115 before the activity reads it, so the check's
        // answer is treated as the same version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 115;
        apk().getParentFile().mkdirs();
        // An empty file is placed at the download path so the test can see the check remove it.
        apk().createNewFile();
        Activity activity = open(SettingActivity.class);
        activity.findViewById(R.id.version_check).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apk().exists());
    }

    @Test
    public void opinionOpensFeedbackAndChatReturnsTheShareUrl() {
        Activity activity = open(SettingActivity.class);
        activity.findViewById(R.id.send_opinion).performClick();
        assertEquals(CommentsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Idled so the static click debounce re-enables before the next click.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.chat).performClick();
        // Chat starts nothing; it ends the activity with result code 123 and the share address in
        // the "url" extra.
        assertEquals(123, shadowOf(activity).getResultCode());
        assertEquals("http://share.example/index/share/share", shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertTrue(activity.isFinishing());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackRefusesEmptyContentThenPostsAndCloses() throws Exception {
        Activity activity = open(CommentsActivity.class);
        ((EditText) activity.findViewById(R.id.et_theme)).setText("主题");
        // With a theme but no content, submit is refused with a toast and nothing is sent.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入要反馈的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("反馈内容 m2");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "提交成功,感谢支持".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // Reading the feedback endpoint back must return a body that holds the submitted content,
        // which shows the POST reached the server.
        try (InputStream in = new URL("http://203.0.113.10:8080/index/api/feedback").openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("反馈内容 m2"));
        }
    }
}
