/*
 * Builds the home screen. It has a four-column, non-scrolling grid of shortcut entries, filled
 * from a network request and from local storage, plus a wallpaper image and buttons that open
 * other screens. At start it compares the installed version code with the server's. If the
 * server's is higher, a main-thread handler shows an update dialog. A DownLoadEvent posted on
 * EventBus while the activity is started triggers a storage-permission check and then a background
 * download. The download reports progress (1), completion (2) and failure (4) to that handler,
 * which installs the file only if its signatures match the running app's. A broadcast receiver
 * refreshes the local entries and the wallpaper.
 */
package com.sydera.vip.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sydera.vip.R;
import com.sydera.vip.adapter.NewsTopOneAdapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.dialog.VersionDialog;
import com.sydera.vip.event.DownLoadEvent;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.model.NewTopMoreModel;
import com.sydera.vip.model.NewsTopModel;
import com.sydera.vip.model.VersionModel;
import com.sydera.vip.model.WallModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.ColorUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.InstallApk;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.PermissionsUtils;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.StatusBarUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.bar.StatusNavUtils;
import com.sydera.vip.util.http.HttpCallBack;
import com.sydera.vip.util.http.HttpUtil;
import com.sydera.vip.util.theme.PreferenceUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class Main2Activity extends BaseActivity {
    private View mOtherLayout;
    private ImageView mRightImg, mLeftImg;
    private ImageView mMessageBtn, mWallBtn, mHistoryBtn, mMineBtn;
    private RelativeLayout mBaseLayout;
    private LinearLayout mFindLayout;
    private ImageView mWallImage;
    private RecyclerView mRecycleView;
    private NewsTopOneAdapter topOneAdapter;

    private VersionDialog versionDialog;

    private List<WallModel> models;
    private DbOpterUtil dbOpterUtil;

    /**
     * Storage permissions are checked twice. At start the check uses tag 0, whose success only
     * creates the SD directory. Before an update download it uses tag 1, whose success starts the
     * download.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Permissions that must be granted before the right-hand icon opens the QR scanner.
     */
    private String[] permissions1 = new String[]{Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
    private int indexWall = 0;
    private LocationMainBroadcastReceiver locationBroadcastReceiver; // 首页数据和壁纸刷新广播接收器
    /**
     * Shown only when the device reports no navigation bar, and hidden when the bar's height is
     * positive.
     */
    private View bg_alpha;

    @Override
    public int getLayoutResource() {
        // Sets the transparent status bar as a side effect of supplying the layout id.
        StatusBarUtil.setTransparent(this);
        return R.layout.activity_main2;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 注册首页数据和壁纸刷新广播接收器
        locationBroadcastReceiver = new LocationMainBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The first action reloads locally stored entries into the grid. "wall" reloads the
        // wallpaper from the saved "photo" preference.
        filter.addAction("com.sydera.vip.fragment.MainFragment1");
        filter.addAction("wall");
        registerReceiver(locationBroadcastReceiver, filter);

        // Source of the locally stored shortcut entries, read by netUrl and by the receiver.
        dbOpterUtil = DbOpterUtil.newInstance();

        topOneAdapter = new NewsTopOneAdapter(this);

        // Tapping an entry's link opens WebContentAtivity with the link passed as the "url" extra.
        topOneAdapter.setUrlNetInterface(new NewsTopOneAdapter.ToUrlNetInterface() {
            @Override
            public void openUrl(String url) {
                ActivityUtil.startActivity(Main2Activity.this, WebContentAtivity.class, "url", url);
            }
        });

        versionDialog = VersionDialog.newInstance();

        bg_alpha = ViewUtil.find(this, R.id.bg_alpha);
        mBaseLayout = ViewUtil.find(this, R.id.main_act_base_layout);
        mFindLayout = ViewUtil.find(this, R.id.find_text_layout);
        mWallImage = ViewUtil.find(this, R.id.wall_image);
        mLeftImg = ViewUtil.find(this, R.id.icon_qr_image);
        mRightImg = ViewUtil.find(this, R.id.icon_query_image);

        mRecycleView = ViewUtil.find(this, R.id.main2_recycle);
        mMessageBtn = ViewUtil.find(this, R.id.image_btn_one);
        mWallBtn = ViewUtil.find(this, R.id.image_btn_two);
        mHistoryBtn = ViewUtil.find(this, R.id.image_btn_three);
        mMineBtn = ViewUtil.find(this, R.id.image_btn_four);

        mOtherLayout = ViewUtil.find(this, R.id.other_layout);
        View nav_view_bg = ViewUtil.find(this, R.id.nav_view_bg);

        // Tag 0 here means a granted check only creates the SD directory. Nothing is downloaded.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissListener(0));

        StatusBarUtil.setTranslucentForImageView(this, 0, mOtherLayout);
        // With a navigation bar, the spacer nav_view_bg is sized to the bar's height so content
        // ends above the now transparent bar, and bg_alpha is hidden. For example, a height of 126
        // gives the spacer a height of 126.
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(this);
        if (navigationBarHeight > 0) {
            StatusNavUtils.setNavigationBarColor(this, Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.height = navigationBarHeight;

            nav_view_bg.setLayoutParams(lp);
            bg_alpha.setVisibility(View.GONE);
        } else {
            bg_alpha.setVisibility(View.VISIBLE);
        }

        // Four columns, with vertical scrolling turned off in the layout manager so the grid
        // itself never scrolls.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(topOneAdapter);


        mFindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens with an empty "text" extra and "from" set to "main".
                ActivityUtil.startActivity(Main2Activity.this, TopSearchActivity.class, "text", "", "from", "main");
            }
        });

        //右边的二维码
        mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after all of permissions1 is granted does MainPermissListener open the QR
                // scanner.
                PermissionsUtils.getInstance().chekPermissions(Main2Activity.this, permissions1, new MainPermissListener());
            }
        });


        mMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(Main2Activity.this, MessageActivity.class);
            }
        });

        mWallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(Main2Activity.this, WallActivity.class);
            }
        });

        mHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History opens with "index" passed as the string "1".
                ActivityUtil.startActivity(Main2Activity.this, HistoryActivity.class, "index", "1");
            }
        });

        mMineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(Main2Activity.this, MineActivity.class);
            }
        });


        // Both calls start asynchronous requests, so the dialog and the grid contents arrive later
        // through callbacks.
        newVersion();

        netUrl();

        // The saved wallpaper is loaded only when the preference is non-empty; otherwise the
        // layout's own image stays.
        String url = PreferenceUtils.getInstance(this).getStringParam("photo");

        if (OtherUtil.isNotEmpty(url)) {
            GlideUtil.show(this, url, mWallImage);
        }

    }


    /**
     * Page name reported to analytics. The page starts in onResume and ends in onStop.
     */
    private String actname = "MainActivity";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(actname);
    }

    @Override
    public void onDestroy() {
        // Clears stored mp3 records and unregisters the receiver registered in initView before the
        // base class tears down.
        DbOpterUtil.newInstance().deleteAllMp3();
        if (locationBroadcastReceiver != null) {
            unregisterReceiver(locationBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so DownLoadEvent is delivered only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(actname);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downApk(DownLoadEvent event) {
        if (OtherUtil.isEmpty(model)) {
            ToastUtils.showNormalToast(this, "未找到下载地址");
            return;
        }
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissListener(1));

    }

    /**
     * Set by the version response. The handler reads it for the dialog, and PermissListener with
     * tag 1 reads it for the download URL.
     */
    private VersionModel model;
    /**
     * Stays 1 if the package lookup fails. It is sent to the server and compared with the server's
     * version.
     */
    int versionCode = 1;

    private void newVersion() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The trailing arguments pass "version" with the current version code.
        HttpUtil.Get(NetPath.NEW_VERION, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    JSONObject objItem = object.optJSONObject("items");

                    model = new VersionModel();
                    model.setContent(objItem.optString("content"));
                    model.setTitle(objItem.optString("title"));
                    model.setUrl(objItem.optString("url"));
                    model.setVersion(objItem.optInt("version"));
                    model.setType(objItem.optInt("type"));
                    // The dialog appears only for a strictly higher server version. With 12
                    // installed, a server version of 12 returns here, while 13 sends 0x111.
                    if (model.getVersion() <= versionCode) return;
                    // Goes through mHandler, which was created as a field of the activity and so
                    // processes messages on the main thread.
                    mHandler.sendEmptyMessage(0x111);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        }, "version", String.valueOf(versionCode));
    }

    /**
     * Message 0x111 shows the update dialog. Message 1 sets the progress bar to arg1 percent.
     * Message 2 closes the dialog and installs after checks. Message 4 shows a failure toast. The
     * download thread sends 0x002 and 0x004, which equal 2 and 4.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x111) {
                versionDialog.showDialog(Main2Activity.this, model);
            } else if (msg.what == 1) {
                versionDialog.setProBar(msg.arg1);
            } else if (msg.what == 2) {
                versionDialog.cancleDialog();
                // Nothing is installed unless the path is non-empty, ends in ".apk", and the
                // archive's signatures match the installed app's. Both failures show the same
                // toast.
                if (OtherUtil.isEmpty(apkName) || !apkName.endsWith(".apk")) {
                    ToastUtils.showNormalToast(Main2Activity.this, "安装包下载失败");
                    return;
                }
                if (!hasSameSignatures(apkName)) {
                    ToastUtils.showNormalToast(Main2Activity.this, "安装包下载失败");
                    return;
                }
                InstallApk.installApps(Main2Activity.this, apkName);
            } else if (msg.what == 4) {
                ToastUtils.showNormalToast(Main2Activity.this, "下载失败");
            }
        }
    };
    /**
     * Written by the download thread before connecting, and read on the main thread when message 2
     * arrives.
     */
    private String apkName;
    /**
     * Read through isCancelled after each read in the download loop. When true, the loop stops
     * without sending completion.
     */
    private boolean isCancle = false;
    private Thread downApkthread;

    private void netUrl() {
        HttpUtil.Get(NetPath.NEWS_TOP_INFO, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject objAll = new JSONObject(result);
                    int code = objAll.optInt("error");
                    // A nonzero "error" leaves the adapter untouched. By contrast, onError still
                    // loads the locally stored entries.
                    if (code != 0) return;
                    JSONObject objData = objAll.optJSONObject("data");

                    JSONArray arrOne = objData.optJSONArray("one");
                    JSONArray arrTwo = objData.optJSONArray("two");
                    JSONArray arrThree = objData.optJSONArray("three");
                    JSONArray arrMore = objData.optJSONArray("more");

                    List<NewsTopModel> topModels = new ArrayList<>();
                    // If "one" or "more" is missing, its loop throws, and the catch skips every
                    // later adapter update in this callback.
                    for (int i = 0; i < arrOne.length(); i++) {
                        JSONObject objInfo = arrOne.optJSONObject(i);
                        NewsTopModel model = new NewsTopModel();
                        model.setData(objInfo);
                        topModels.add(model);
                    }
                    topOneAdapter.setTopModels(topModels);
                    // Locally stored entries are read fresh from the database on each successful
                    // response.
                    List<NewsTopModel> locationModes = dbOpterUtil.newTopModels();
                    topOneAdapter.setLocationModes(locationModes);


                    ArrayList<NewTopMoreModel> moreModels = new ArrayList<>();
                    for (int i = 0; i < arrMore.length(); i++) {
                        JSONObject objInfo = arrMore.optJSONObject(i);
                        NewTopMoreModel model = new NewTopMoreModel();
                        model.setData(objInfo);
                        moreModels.add(model);
                    }
                    topOneAdapter.setTopMoreModels(moreModels);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a failed request, only the locally stored entries are shown.
                List<NewsTopModel> locationModes = dbOpterUtil.newTopModels();
                topOneAdapter.setLocationModes(locationModes);
            }

        });
    }

    private boolean isCancelled() {
        return isCancle;
    }

    /**
     * Reads the signatures of the archive at path and of the installed package. It returns true
     * only when both are non-empty and equal as sets. Any exception, including an unreadable
     * archive, returns false.
     */
    private boolean hasSameSignatures(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Set comparison ignores order and duplicates. For example, [A, B] against [B, A] is
            // true, while [A, B] against [A] is false.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads on a new worker thread into FileUtil.SDPATH + "vipBrowser.apk", writing over any
     * earlier download at that path.
     */
    private void downApk(final String url) {
        downApkthread = new Thread(new Runnable() {
            public void run() {
                HttpURLConnection urlConn = null;
                int lengthOfFile = 0;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    apkName = FileUtil.SDPATH + "vipBrowser.apk";
                    FileUtil.createSDDir();

                    URL apkUrl = new URL(url);
                    urlConn = (HttpURLConnection) apkUrl.openConnection();
                    urlConn.connect();

                    //重定向判断
                    int responseCode = urlConn.getResponseCode();
                    // Only one 302 redirect is followed, using its Location header. A second
                    // redirect, or any other non-200 code, ends in message 4.
                    if (responseCode == 302) {
                        String newUrl = urlConn.getHeaderField("Location");
                        urlConn.disconnect();
                        apkUrl = new URL(newUrl);
                        urlConn = (HttpURLConnection) apkUrl.openConnection();
                        urlConn.connect();
                        responseCode = urlConn.getResponseCode();
                    }

                    // Returning here still runs the finally block, which disconnects the
                    // connection.
                    if (responseCode != 200) {
                        mHandler.sendEmptyMessage(0x004);
                        return;
                    }

                    // Returns -1 when the server sends no length, and the progress line then
                    // reports 0.
                    lengthOfFile = urlConn.getContentLength();
                    inputStream = urlConn.getInputStream();
                    outputStream = new FileOutputStream(apkName);
                    byte[] buffer = new byte[4096];
                    int readsize = 0;
                    long readcount = 0;

                    while (true) {
                        readsize = inputStream.read(buffer);
                        // End of stream sends completion message 2 and leaves the loop. The
                        // streams are closed afterwards in finally.
                        if (readsize == -1) {
                            mHandler.sendEmptyMessage(0x002);
                            break;
                        }

                        // Cancellation is checked after a read, so the bytes just read are neither
                        // written nor reported.
                        if (isCancelled()) {
                            inputStream.close();
                            break;
                        }

                        readcount += readsize;

                        // One progress message is posted per read of up to 4096 bytes.
                        Message msg = new Message();
                        msg.what = 1;

                        // Gives a percentage, for example 2048 of 8192 bytes read gives 25. If the
                        // content length is unknown (-1), it stays 0.
                        msg.arg1 = lengthOfFile > 0 ? (int) ((readcount * 100.0f) / (lengthOfFile)) : 0;
                        mHandler.sendMessage(msg);
                        outputStream.write(buffer, 0, readsize);
                    }

                } catch (FileNotFoundException e) {
                    // File and network errors both become message 4. A null or malformed redirect
                    // location raises MalformedURLException, an IOException, and ends here too.
                    mHandler.sendEmptyMessage(0x004);
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(0x004);
                } finally {
                    // Output, input and connection are each closed separately, and each failure is
                    // swallowed so the later closes still run.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                            outputStream = null;
                        } catch (IOException e) {
                            outputStream = null;
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                            inputStream = null;
                        } catch (Exception e) {
                            inputStream = null;
                            e.printStackTrace();
                        }
                    }
                    if (urlConn != null) {
                        try {
                            urlConn.disconnect();
                            urlConn = null;
                        } catch (Exception e) {
                            urlConn = null;
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        downApkthread.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionsUtils matches the result to its pending check and calls back the listener
        // that was passed to chekPermissions.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * On grant it opens QrCodeActivity. On denial it shows a toast asking for camera permission.
     */
    class MainPermissListener implements PermissionsUtils.IPermissionsResult {
        @Override
        public void passPermissons() {
            Intent intent = new Intent(Main2Activity.this, QrCodeActivity.class);
            startActivity(intent);
        }

        @Override
        public void forbitPermissons() {
            ToastUtils.showNormalToast(Main2Activity.this, "请开启摄像头权限");
        }
    }

    /**
     * The tag chooses the follow-up after storage permissions are granted. Tag 1 downloads the
     * update from the version model's URL. Any other tag only creates the SD directory.
     */
    class PermissListener implements PermissionsUtils.IPermissionsResult {
        int tag;

        public PermissListener(int tag) {
            this.tag = tag;
        }

        @Override
        public void passPermissons() {
            if (tag == 1) {
                downApk(model.getUrl());
            } else {
                FileUtil.createSDDir();
            }
        }

        @Override
        public void forbitPermissons() {
            // Besides a toast, it shows an indefinite Snackbar. Its action reruns the check with
            // the same tag, so a later grant resumes the same follow-up.
            ToastUtils.showNormalToast(Main2Activity.this, "请打开设备的存储权限!");
            Snackbar.make(mBaseLayout, "请打开设备的存储权限", Snackbar
                    .LENGTH_INDEFINITE)
                    .setActionTextColor(ColorUtil.getColor(Main2Activity.this, R.color.color_999999))
                    .setAction("打开", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionsUtils.getInstance().chekPermissions(Main2Activity.this, permissions, new PermissListener(tag));
                        }
                    }).show();
        }
    }

    class LocationMainBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Appends each stored entry whose URL is absent from the list returned by
            // getLocationModes, then passes the freshly read database list to setLocationModes.
            // For example, database [a, b] against adapter list [a] appends b.
            if (intent.getAction().equals("com.sydera.vip.fragment.MainFragment1")) {
                List<NewsTopModel> locationModes = dbOpterUtil.newTopModels();
                List<NewsTopModel> locationModesAdapter = topOneAdapter.getLocationModes();
                for (int i = 0; i < locationModes.size(); i++) {
                    NewsTopModel model = locationModes.get(i);
                    boolean isExist = false; //判断该条数据是否已存在
                    for (int j = 0; j < locationModesAdapter.size(); j++) {
                        NewsTopModel adapterModel = locationModesAdapter.get(j);
                        if (model.getUrl().equals(adapterModel.getUrl())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        locationModesAdapter.add(model);
                    }
                }
                topOneAdapter.setLocationModes(locationModes);
            } else if (intent.getAction().equals("wall")) {
                // Reloads whatever "photo" currently holds, without the non-empty check that
                // initView applies.
                String url = PreferenceUtils.getInstance(Main2Activity.this).getStringParam("photo");
                GlideUtil.show(Main2Activity.this, url, mWallImage);
            }
        }
    }
}
