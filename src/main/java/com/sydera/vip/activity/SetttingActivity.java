/*
 * Settings screen whose buttons open feedback, an about page and a debug page, show a cache toast,
 * clear stored records, and check for a newer app version. newVersion sends the installed version
 * code to the server, fills model from the reply and posts 273 (show the update dialog) or 274
 * (already current) to mHandler. A DownLoadEvent, received only while registered between onStart
 * and onStop, checks storage permissions; once they are granted, downApk(String) streams the APK
 * on a background thread and posts progress (1), completion (2) or failure (4) back to mHandler,
 * which updates the dialog and starts installation. onDestroy sets isCancle to end the download
 * loop and clears the handler.
 */
package com.sydera.vip.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.dialog.VersionDialog;
import com.sydera.vip.event.DownLoadEvent;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.model.VersionModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.BylUtil;
import com.sydera.vip.util.ColorUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.InstallApk;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.PermissionsUtils;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.http.HttpCallBack;
import com.sydera.vip.util.http.HttpUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SetttingActivity extends BaseActivity {

    private VersionDialog versionDialog;
    private LinearLayout mBaseLayout;
    private ImageView mImageBtnBack;
    private TextView mFeedbackBtn;
    private TextView mClearCacheBtn;
    private TextView mUpdateBtn;
    private TextView mAboutBtn;
    private TextView mX5DebugBtn;
    private TextView mClearInterceptBtn;
    private String apkName;
    private VersionModel model;
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private Thread downApkthread;
    /**
     * Created while the activity is constructed on the main thread, so every message below is
     * handled on the UI thread, where the dialog and toasts can be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 273) {
                versionDialog.showDialog(SetttingActivity.this, model);
            } else if (msg.what == 274) {
                ToastUtils.showNormalToast(SetttingActivity.this, "当前已经是最新版本");
            } else if (msg.what == 1) {
                // arg1 carries a 0–100 percentage computed in the download loop.
                int bar = msg.arg1;
                versionDialog.setProBar(bar);
            } else if (msg.what == 2) {
                versionDialog.cancleDialog();
                // apkName is written by the download thread before it connects, so on completion
                // it names the file just written; the .apk suffix check is the only guard before
                // installing.
                if (!OtherUtil.isEmpty(apkName) && apkName.endsWith(".apk")) {
                    InstallApk.installApps(SetttingActivity.this, apkName);
                } else {
                    ToastUtils.showNormalToast(SetttingActivity.this, "安装包下载失败");
                }
            } else if (msg.what == 4) {
                ToastUtils.showNormalToast(SetttingActivity.this, "下载失败");
            }
        }
    };

    /**
     * Written by onDestroy on the main thread and read through isCancelled by the download thread
     * once per chunk.
     */
    private boolean isCancle = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing only while started means a DownLoadEvent posted while the screen is stopped
        // does not reach downApk(event).
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set first, so a running download loop returns at its next chunk without posting
        // completion or failure.
        isCancle = true;
        try {
            if (OtherUtil.isNotEmpty(downApkthread)) {
                downApkthread.interrupt();
                downApkthread.stop();
                downApkthread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (OtherUtil.isNotEmpty(mHandler)) {
                // Drops progress and install messages still queued, so none of them reach the
                // dialog after the activity is gone.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The single dialog instance used by the handler cases 273, 1 and 2.
        versionDialog = VersionDialog.newInstance();
        mBaseLayout = ViewUtil.find(this, R.id.base_layout);
        mImageBtnBack = ViewUtil.find(this, R.id.act_back_img);
        mFeedbackBtn = ViewUtil.find(this, R.id.setting_one);
        mClearCacheBtn = ViewUtil.find(this, R.id.setting_two);
        mUpdateBtn = ViewUtil.find(this, R.id.setting_three);
        mAboutBtn = ViewUtil.find(this, R.id.setting_four);
        mX5DebugBtn = ViewUtil.find(this, R.id.setting_five);
        mClearInterceptBtn = ViewUtil.find(this, R.id.setting_six);
        initListener();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_setting;
    }


    private void initListener() {
        mFeedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(SetttingActivity.this, FeedActivity.class);
            }
        });

        mClearCacheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showNormalToast(SetttingActivity.this, "清理完成");
            }
        });

        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newVersion();
            }
        });

        mAboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(SetttingActivity.this, WebContentAtivity.class, "url",
                        "http://vip.browser.example/");
            }
        });

        mX5DebugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(SetttingActivity.this, WebContentAtivity.class, "url",
                        "http://debugx5.qq.com");
            }
        });

        mClearInterceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the records through clearLanJie, then confirms with a toast.
                DbOpterUtil.newInstance().clearLanJie();
                ToastUtils.showNormalToast(SetttingActivity.this, "清理完成");
            }
        });

        mImageBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread. model stays null until a newVersion
     * reply has been parsed, so a download can only start after an update check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downApk(DownLoadEvent event) {
        if (OtherUtil.isEmpty(model)) {
            ToastUtils.showNormalToast(SetttingActivity.this, "未找到下载地址");
        } else {
            PermissionsUtils.getInstance().chekPermissions(this, permissions, new SetPerListener());
        }
    }

    private void newVersion() {
        // The installed version code is sent with the keys "version" and "package" in the trailing
        // arguments, and it is compared with the server's version below.
        int version = BylUtil.versionCode(this);
        HttpUtil.Get(NetPath.NEW_VERION, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.optInt("code");
                    // If the reply has no "items" object, items is null and the next line throws;
                    // the catch below then swallows the error and no message is sent, while model
                    // already holds a new, empty VersionModel.
                    JSONObject items = jsonObject.optJSONObject("items");
                    model = new VersionModel();
                    model.setContent(items.optString("content"));
                    model.setTitle(items.optString("title"));
                    model.setUrl(items.optString("url"));
                    model.setVersion(items.optInt("version"));
                    model.setType(items.optInt("type"));
                    // With 12 installed, a server version of 12 posts 274 and only shows a toast;
                    // 13 posts 273 and opens the update dialog.
                    if (model.getVersion() <= version) {
                        mHandler.sendEmptyMessage(274);
                    } else {
                        mHandler.sendEmptyMessage(273);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        }, "version", String.valueOf(version), "package", getPackageName());
    }


    /**
     * Read on every chunk, so a cancellation from onDestroy takes effect within one 4 KB read.
     */
    private boolean isCancelled() {
        return isCancle;
    }

    private void downApk(String downLoadUrl) {
        // onDestroy drops mHandler while this thread may still report.
        final Handler handler = mHandler;
        downApkthread = new Thread(new Runnable() {

            @Override
            public void run() {
                String fileName;
                URL url;
                HttpURLConnection urlConn = null;
                InputStream is = null;
                OutputStream os = null;
                int contentLen = 0;
                long currentLen = 0;
                byte[] buff = new byte[1024 * 4];
                int len = 0;

                try {
                    // The fixed name means each download overwrites the file saved by the previous
                    // one.
                    fileName = FileUtil.SDPATH + "vipBrowser" + ".apk";
                    apkName = fileName;
                    FileUtil.createSDDir();
                    url = new URL(downLoadUrl);
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.connect();
                    int code = urlConn.getResponseCode();
                    // HttpURLConnection does not follow a redirect that changes protocol, so one
                    // 302 is followed here by hand; a second redirect or a 301 fails the OK check
                    // below and reports failure (4).
                    if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = urlConn.getHeaderField("Location");
                        urlConn.disconnect();
                        url = new URL(location);
                        urlConn = (HttpURLConnection) url
                                .openConnection();
                        urlConn.connect();
                        code = urlConn.getResponseCode();
                    }

                    if (code != HttpURLConnection.HTTP_OK) {
                        handler.sendEmptyMessage(4);
                        return;
                    } else {
                        // getContentLength returns -1 when the size is unknown; the guard in the
                        // loop then reports 0 percent throughout.
                        contentLen = urlConn.getContentLength();
                        Log.i("byl", "---------fileSize: " + contentLen);
                        is = urlConn.getInputStream();
                        os = new FileOutputStream(fileName);
                        while ((len = is.read(buff)) != -1) {
                            // Returning here skips both the completion and the failure message,
                            // but the finally block still closes the streams and the connection.
                            if (isCancelled()) {
                                is.close();
                                return;
                            }
                            currentLen += len;
                            Message message = new Message();
                            message.what = 1;
                            // For 2,000,000 bytes in total with 500,000 read so far, this gives
                            // (500000 × 100.0) / 2000000 = 25.
                            message.arg1 = contentLen > 0 ? (int) ((currentLen * 100.0f) / contentLen) : 0;
                            handler.sendMessage(message);
                            os.write(buff, 0, len);
                        }
                    }
                    // Reached only after the stream hits end of file; the non-OK branch and the
                    // cancellation both return before this line.
                    handler.sendEmptyMessage(2);

                } catch (FileNotFoundException e) {
                    // FileOutputStream throws this when the target file cannot be created; it is
                    // reported like any other I/O failure.
                    handler.sendEmptyMessage(4);
                } catch (IOException e) {
                    handler.sendEmptyMessage(4);
                } finally {
                    // Each resource is closed in its own try, so a failure closing one still lets
                    // the others close.
                    try {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                            }
                        }

                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (urlConn != null) {
                            try {
                                urlConn.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        downApkthread.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsUtils so it can finish the check started by
        // chekPermissions.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Callback for the storage check. On a grant it starts the download from model's URL;
     * downApk(event) has already checked that model is not null.
     */
    class SetPerListener implements PermissionsUtils.IPermissionsResult {
        @Override
        public void passPermissons() {
            downApk(model.getUrl());
        }

        @Override
        public void forbitPermissons() {

            ToastUtils.showNormalToast(SetttingActivity.this, "请打开设备的存储权限!");

            // The indefinite Snackbar stays on screen, and its action runs the permission check
            // again with a new listener, so the user can retry until access is granted.
            Snackbar.make(mBaseLayout, "请打开设备的存储权限", Snackbar.LENGTH_INDEFINITE).setActionTextColor(ColorUtil.getColor(SetttingActivity.this, R.color.color_999999)).setAction("打开", new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    PermissionsUtils.getInstance().chekPermissions(SetttingActivity.this, permissions, new SetPerListener());
                }
            }).show();


        }
    }


}
