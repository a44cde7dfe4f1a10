/*
 * Tests the QR scanner activity by calling its QRCodeView.Delegate callbacks directly and checking
 * which activity it starts, what it toasts or logs, and whether it finishes. open() builds the
 * activity, checks that its scanner view is a ZXingView, and stores the controller that tearDown
 * destroys. The last test instead stores the MainActivity controller, so tearDown destroys that
 * one.
 */
package com.sydera.vip.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.sydera.vip.R;
import com.sydera.vip.activity.MainActivity;
import com.sydera.vip.activity.QrCodeActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.base.Constans;
import com.sydera.vip.fragment.MainFragment2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** The QR scanner: results handed to its delegate as the camera would, and its start from the news page. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {
    /**
     * Holds the controller the test opened last, because tearDown destroys only this one.
     */
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private QrCodeActivity open() {
        controller = Robolectric.buildActivity(QrCodeActivity.class).setup();
        QrCodeActivity activity = (QrCodeActivity) controller.get();
        // Fails early if the layout's scanner view is not the ZXing view.
        assertTrue(activity.findViewById(R.id.qrcode_zbarview) instanceof ZXingView);
        return activity;
    }

    @Test
    public void aUrlIsOpenedAsItIsAndTextIsSearched() {
        QrCodeActivity activity = open();
        // The activity is itself the delegate, so calling the success callback on it has the same
        // effect as a decoded scan.
        QRCodeView.Delegate camera = activity;
        camera.onScanQRCodeSuccess("http://news.example/article.html");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentAtivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://news.example/article.html", started.getStringExtra("url"));
        assertTrue(activity.isFinishing());
        // The first activity is destroyed here because the next open() overwrites the controller
        // field, and tearDown would only reach the second activity.
        controller.pause().stop().destroy();

        activity = open();
        ((QRCodeView.Delegate) activity).onScanQRCodeSuccess("hello");
        // Text that is not a url becomes a search: Constans.QUERY_TYPE followed by the raw scanned
        // text.
        assertEquals(Constans.QUERY_TYPE + "hello", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void anEmptyResultToastsAndACameraErrorIsLogged() {
        QrCodeActivity activity = open();
        ((QRCodeView.Delegate) activity).onScanQRCodeSuccess("");
        assertEquals("未扫描到任何信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        ((QRCodeView.Delegate) activity).onScanQRCodeOpenCameraError();
        // The camera-error callback writes an ERROR entry under the activity's log tag; the test
        // reads the first entry for that tag.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("QrCodeActivity").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("打开相机出错", item.msg);
    }

    @Test
    public void theNewsPageStartsTheScannerOnceWithTheCameraPermission() {
        // Camera and vibrate permissions are granted alongside phone state before MainActivity is
        // built.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        ViewPager pager = main.get().findViewById(R.id.center_viewpager);
        // instantiateItem returns the fragment for page 1, the news page, so its view can be
        // reached directly.
        MainFragment2 news = (MainFragment2) pager.getAdapter().instantiateItem(pager, 1);
        pager.setCurrentItem(1);
        // Clearing what setup started leaves only the click's start in the queue.
        shadowOf(main.get()).clearNextStartedActivities();

        news.getView().findViewById(R.id.qr_news_code_img).performClick();
        assertEquals(QrCodeActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // A second null shows the click started the scanner only once.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
