package com.sydera.vip.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.FeedActivity;
import com.sydera.vip.activity.SetttingActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.model.LanJieModel;
import com.sydera.vip.util.DbOpterUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static com.sydera.vip.TestUi.waitFor;

/** Settings (SetttingActivity) and feedback (FeedActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<SetttingActivity> controller;

    private SetttingActivity open() {
        controller = Robolectric.buildActivity(SetttingActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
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
        Dialog dialog = waitForDialog();
        assertNotNull("the server's newer version opens the update dialog", dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void updateCheckWithTheSameVersionSaysSo() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 115;
        SetttingActivity activity = open();
        activity.findViewById(R.id.setting_three).performClick();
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
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }
}
