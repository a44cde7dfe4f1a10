/*
 * Scans QR codes through a camera view: the camera opens and spotting starts in onStart, and the
 * camera is released in onStop. A non-empty scan becomes a URL, prefixed with Constans.QUERY_TYPE
 * unless it already starts with "http", and is opened in WebContentAtivity before this activity
 * finishes. An empty scan shows a toast instead. Every scan result ends with a vibration and a
 * call to startSpot.
 */
package com.sydera.vip.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.base.Constans;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.StatusBarUtil;
import com.sydera.vip.util.ToastUtils;

public class QrCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = "QrCodeActivity";
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private ZXingView mZXingView;

    @Override
    protected void onStart() {
        super.onStart();
        // mZXingView is assigned in initView, so that must have run before onStart uses it.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Releasing the camera here and reopening it in onStart keeps it closed while the screen
        // is not visible.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this);
        mZXingView = findViewById(R.id.qrcode_zbarview);
        mZXingView.setDelegate(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_qrcode;
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 1000 ms.
        vibrator.vibrate(1000);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (OtherUtil.isNotEmpty(result)) {
            // A bare code such as "12345" becomes Constans.QUERY_TYPE + "12345"; any value
            // beginning with "https" is also left unchanged, since it starts with "http".
            if (!result.startsWith("http")) {
                result = Constans.QUERY_TYPE + result;
            }
            ActivityUtil.startActivity(this, WebContentAtivity.class, "url", result);
            finish();
        } else {
            ToastUtils.showNormalToast(this, "未扫描到任何信息");
        }
        vibrate();
        mZXingView.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }


}
