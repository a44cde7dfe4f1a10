/*
 * The home screen of a browser app. It hosts two fragments in a pager that cannot be swiped, opens
 * popups and dialogs, and handles the EventBus events they post while the activity is started. On
 * creation it asks the server for the latest version, fetches an injection script once if none is
 * stored, checks storage permissions and forwards a shared URL to the web page activity. A newer
 * version reaches the UI through mHandler, and a confirmed download runs on a background thread
 * that reports progress, completion or failure through the same handler. Screen capture is
 * requested through MediaProjection, and its result is turned into a bitmap shown in a dialog.
 */
package com.sydera.vip.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.adapter.FragmentAdapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.base.Constans;
import com.sydera.vip.dialog.DayNeightDialog;
import com.sydera.vip.dialog.ExitHintDialog;
import com.sydera.vip.dialog.ShotDialog;
import com.sydera.vip.dialog.VersionDialog;
import com.sydera.vip.event.AddWindowEvent;
import com.sydera.vip.event.ClickNetEvent;
import com.sydera.vip.event.DownLoadEvent;
import com.sydera.vip.event.EngEvent;
import com.sydera.vip.event.ExitHintEvent;
import com.sydera.vip.event.FontSizeEvent;
import com.sydera.vip.event.MenuClickEvent;
import com.sydera.vip.event.MoreMenuClickEvent;
import com.sydera.vip.event.PopupDissEvent;
import com.sydera.vip.event.ThemeClickEvent;
import com.sydera.vip.fragment.MainFragment1;
import com.sydera.vip.fragment.MainFragment2;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.MoreWindowModel;
import com.sydera.vip.model.VersionModel;
import com.sydera.vip.util.ActivityManagerUtils;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.ColorUtil;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.HttpRequestUtil;
import com.sydera.vip.util.InstallApk;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.PermissionsUtils;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.http.HttpCallBack;
import com.sydera.vip.util.http.HttpUtil;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.util.theme.ThemeUtils;
import com.sydera.vip.view.CustomScrollViewPager;
import com.sydera.vip.view.EnginePopupWindow;
import com.sydera.vip.view.MenuPopupWindow;
import com.sydera.vip.view.MorePopupWindow;
import com.sydera.vip.view.MoreWindowPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /*----------默认地址--------------*/
    private final String default_url = "http://hao.uc.cn/?uc_param_str=dnfrpfbivecpbtnt";

    /**
     * Root layout used as the anchor for the window, engine and more popups and as the parent of
     * the permission Snackbar.
     */
    private RelativeLayout mBaseLayout;
    /**
     * Menu button; a click dims the window and opens menuPopupWindow.
     */
    private RelativeLayout mMenuBtnLayout;
    /**
     * Opens the window list popup (moreWindowPopup) over mBaseLayout after dimming.
     */
    private RelativeLayout mWindowLayout;
    /**
     * Home button; a click animates the pager back to page 0.
     */
    private RelativeLayout mHomeLayout;
    /**
     * Paging is turned off in initView, so pages change only through setCurrentItem calls in this
     * class.
     */
    private CustomScrollViewPager centerViewPager;

    /*----------四个popup--------------*/
    private EnginePopupWindow enginePopupWindow;
    /**
     * Built and initialized once in initView; its closePop callback restores the window alpha
     * before dismissing it.
     */
    private MenuPopupWindow menuPopupWindow;
    /**
     * Opened from menu item 3 and dismissed first in every handled case of moreMenuClick.
     */
    private MorePopupWindow morePopupWindow;
    /**
     * Initialized with "MainActivity" as its owner name, the same value as actname.
     */
    private MoreWindowPopup moreWindowPopup;

    /*----------弹出窗--------------*/
    private ExitHintDialog exitHintDialog;
    /**
     * Driven by mHandler: message 273 shows it, message 1 updates its progress bar and message 2
     * cancels it.
     */
    private VersionDialog versionDialog;

    /*--------截图相关----------*/
    private MediaProjection mMediaProjection;
    /**
     * Set in requestScreenShot before the capture intent is launched; onActivityResult reads it to
     * obtain the projection.
     */
    private MediaProjectionManager mMediaProjectionManager;
    private VirtualDisplay mVirtualDisplay;

    /**
     * The order of this list fixes the pager indexes: 0 is mainFragment1 and 1 is mainFragment2.
     * The home button, onBackPressed and addWindow all rely on that mapping.
     */
    private List<Fragment> mainFragments;
    private MainFragment1 mainFragment1;
    private MainFragment2 mainFragment2;
    /**
     * Page name for MobclickAgent, and also the filter for AddWindowEvent and ClickNetEvent: those
     * events act only when their name equals this value.
     */
    private String actname = "MainActivity";
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    /**
     * The same two storage permissions are checked at startup, before a download and again from
     * the Snackbar action.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Popups and dialogs are created first, because toListener sets a callback on
        // menuPopupWindow and the version handler later shows versionDialog.
        enginePopupWindow = EnginePopupWindow.newInstance();
        exitHintDialog = ExitHintDialog.newInstance();
        versionDialog = VersionDialog.newInstance();

        menuPopupWindow = MenuPopupWindow.newInstance();
        menuPopupWindow.initView(this);

        morePopupWindow = MorePopupWindow.newInstance();
        morePopupWindow.initView(this);

        moreWindowPopup = MoreWindowPopup.newInstance();
        moreWindowPopup.initView(this, "MainActivity");
        //初始化版本检测更新相关
        newVersion();
        // The script request runs only when no "js" value is stored, so once a script has been
        // saved it is not fetched again on later launches.
        if (OtherUtil.isEmpty(PreferenceUtils.getInstance(this).getStringParam("js"))) {
            getJsMath();
        }
        // 获取文件和媒体读取权限
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissListener(0));

        // Views are looked up here, before toListener attaches click listeners to them.
        mMenuBtnLayout = ViewUtil.find(this, R.id.main_menu_layout);
        mWindowLayout = ViewUtil.find(this, R.id.main_more_window_layout);
        mHomeLayout = ViewUtil.find(this, R.id.main_home_window_layout);
        mBaseLayout = ViewUtil.find(this, R.id.main_banse_frame_layout);

        mainFragments = new ArrayList<Fragment>();
        centerViewPager = ViewUtil.find(this, R.id.center_viewpager);

        // intentUrl can also append a blank window to App.moreWindowModels. A value starting with
        // "http" (which covers "https") opens WebContentAtivity on top, while this activity still
        // builds its pages below.
        String url = intentUrl();
        if (OtherUtil.isNotEmpty(url) && url.startsWith("http")) {//地址分享到App过来
            ActivityUtil.startActivity(this, WebContentAtivity.class, "url", url);
        }

        // Adding the fragments in this order gives page 0 and page 1; see mainFragments.
        mainFragment1 = MainFragment1.newInstance();
        mainFragment2 = MainFragment2.newInstance();
        mainFragments.add(mainFragment1);
        mainFragments.add(mainFragment2);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mainFragments);
        centerViewPager.setAdapter(fragmentAdapter);
        // With paging turned off, the user cannot swipe between the two fragments.
        centerViewPager.setPagingEnabled(false);
        // Must run after menuPopupWindow exists, because it registers that popup's close callback.
        toListener();
    }


    /**
     * 获取外部Intent消息
     */
    private String intentUrl() {
        // Unless the "from" extra equals "app", a blank home window is appended first. A VIEW
        // intent returns its data as a URL string, and any other intent returns the "tag" extra,
        // which is null when the extra is absent. When the data is not a valid java.net.URL, for
        // example because of an unknown scheme, the exception is printed and "" is returned.
        Intent intent = getIntent();
        if (intent.getStringExtra("from") == null || !intent.getStringExtra("from").equals("app")) {
            addEmptyWindow();
        }
        // Parsing the data through new URL validates it; an invalid value falls through to the
        // empty string at the end.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            try {
                URL url = new URL(intent.getData().toString());
                return url.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                return intent.getStringExtra("tag");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * model stays null until the version response has been parsed, so a download request that
     * arrives earlier only shows a toast. Otherwise tag 1 makes a granted permission start the
     * download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downApk(DownLoadEvent event) {
        if (OtherUtil.isEmpty(model)) {
            ToastUtils.showNormalToast(this, "未找到下载地址");
            return;
        }
        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissListener(1));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are handled by this
        // activity only while it is started.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onPageStart in onResume, so the analytics page spans resume to stop.
        MobclickAgent.onPageEnd(actname);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(actname);
    }


    protected void toListener() {

        // Each opener dims the window to 0.7 before showing its popup; the dimming is undone by
        // closePop or by a PopupDissEvent carrying the alpha flag.
        mWindowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alphaPop(0.7f);
                moreWindowPopup.showPopupWindow(mBaseLayout);
            }
        });

        mMenuBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphaPop(0.7f);
                menuPopupWindow.showPopupWindow(MainActivity.this);
            }
        });
        mHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                centerViewPager.setCurrentItem(0,true);
            }
        });
        // Closing the menu popup from inside restores full opacity first, then dismisses it with
        // true.
        menuPopupWindow.setEventInterface(new MenuPopupWindow.MenuEventInterface() {
            @Override
            public void closePop() {
                alphaPop(1f);
                menuPopupWindow.dissWindow(true);
            }
        });
    }

    /**
     * app 从外界启动时，为了第一次启动显示webView的 在添加一个空白页面
     */
    private void addEmptyWindow() {
        // Appends a home-page window to the shared App.moreWindowModels list and makes it current.
        // Its index is one-based: with 2 windows already present, it gets index 3, sits at list
        // position 2, and currWindowIndex becomes 2.
        MoreWindowModel emptyWindowModel = new MoreWindowModel();
        emptyWindowModel.setMainPage(true);
        emptyWindowModel.setIndex(App.moreWindowModels.size() + 1);
        emptyWindowModel.setNetTitle(getResources().getString(R.string.home_title));
        // Inserting at position size() appends to the end of the list.
        App.moreWindowModels.add(App.moreWindowModels.size(), emptyWindowModel);
        App.currWindowIndex = App.moreWindowModels.size() - 1;
    }


    @Override
    public void onBackPressed() {
        // On page 1 the back press is consumed in every case: the pager returns to page 0 only
        // when mainFragment2.handleBack() returns true.
        if (centerViewPager.getCurrentItem() == 1) {
            if (mainFragment2.handleBack()) {
                centerViewPager.setCurrentItem(0, true);
            }
            return;
        }
        // The download warning is shown at most once per activity, because the flag is never
        // reset. A later back press with downloads still active goes straight to the double-press
        // check.
        if (!exitHintIsShowed) {
            SortedMap<String, DownloadTask> allDownloadTaskMap = App.downloadManager.getAllDownloadTaskMap();
            if (OtherUtil.isNotEmpty(allDownloadTaskMap) && allDownloadTaskMap.size() > 0) {
                exitHintDialog.showDialog(this);
                exitHintIsShowed = true;
                return;
            }
        }
        // Double press to exit. Example: the toast shows at 10,000 ms; a press at 11,500 ms (1,500
        // ms later) clears the activities and exits, while a press at 12,500 ms (2,500 ms later)
        // shows the toast again and resets the time.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showNormalToast(this, "再按一次退出浏览器");
            mExitTime = System.currentTimeMillis();
        } else {
            ActivityManagerUtils.getInstance().clearAll();
            System.exit(0);
            super.onBackPressed();
        }
    }

    /**
     * Set once the exit hint dialog has been shown from onBackPressed.
     */
    private boolean exitHintIsShowed = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitApp(ExitHintEvent event) {
        try {
            for (Map.Entry<String, DownloadTask> entry : App.downloadManager.getAllDownloadTaskMap().entrySet()) {
                String watingTmp = App.appConfig.rootPath + File.separator + entry.getValue().getFileName() + "." + entry.getValue().getFileExtension() + ".temp";
                String writingTmp = App.appConfig.rootPath + File.separator + entry.getValue().getFileName() + "." + entry.getValue().getFileExtension() + ".download";
                FileUtil.deleteDirs(watingTmp);
                new File(writingTmp).delete();
                Log.i("byl", "--file location: " + entry.getKey() + " \n" + watingTmp + "\n" + writingTmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManagerUtils.getInstance().clearAll();
        System.exit(0);
    }

    /**
     * 弹窗关闭时恢复背景透明度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupDismiss(PopupDissEvent event) {
        // Only events flagged for alpha restore full opacity; other dismissals leave the window
        // dimmed.
        if (event.isAlpha()) {
            alphaPop(1f);
        }
    }

    /**
     * 添加新标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addWindow(AddWindowEvent event) {
        // Acts only on events addressed to this activity. It calls
        // ActivityManagerUtils.clearOther, then returns the pager to page 0 without animation.
        if (event.getName().equals(actname)) {
            ActivityManagerUtils.getInstance().clearOther();
            centerViewPager.setCurrentItem(0);


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickNet(ClickNetEvent event) {
        if (event.getName().equals(actname)) {
            // Opens the clicked URL in WebContentAtivity, but only for events named after this
            // activity.
            ActivityUtil.startActivity(this, WebContentAtivity.class, "url", event.getUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEngine(EngEvent event) {
        // Unlike the other popups, the engine popup is initialized again every time it is shown.
        alphaPop(0.7f);
        enginePopupWindow.initView(this);
        enginePopupWindow.showPopupWindow(mBaseLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toThemeEvent(ThemeClickEvent event) {
        int index = event.getIndex();
        // 标记已设置主题
        PreferenceUtils.getInstance(this).saveParam("setTheme", true);
        if (index == 0) {
            PreferenceUtils.getInstance(this).saveParam(getString(R.string.change_theme_key), 0);
            ThemeUtils.changeTheme(this, ThemeUtils.Theme.DEFAULT);
            Intent intent = getIntent();
            // The same intent is relaunched with NEW_TASK and CLEAR_TASK, which destroys this
            // instance. Passing 0, 0 to overridePendingTransition removes the transition
            // animation, so the new theme appears without one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else if (index == 1) {
            PreferenceUtils.getInstance(this).saveParam(getString(R.string.change_theme_key), 1);
            ThemeUtils.changeTheme(this, ThemeUtils.Theme.DARK);
            Intent intent = getIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moreMenuClick(MoreMenuClickEvent event) {
        // Every handled index dismisses the more popup first. Indexes 1, 2 and 5 only show a
        // toast, 3 and 4 toggle stored flags, 0 starts a screenshot and 6 opens the day and night
        // dialog. Any other index does nothing.
        switch (event.getIndex()) {
            case 0://截图
            {
                morePopupWindow.dismiss();
                requestScreenShot();
                break;
            }
            case 1:
            {
                morePopupWindow.dismiss();
                ToastUtils.showNormalToast(this, "该功能暂未开放！");
                break;
            }
            case 2:
            {
                morePopupWindow.dismiss();
                ToastUtils.showNormalToast(this, "该功能暂未开放！");
                break;
            }
            case 3://浏览模式
            {
                morePopupWindow.dismiss();
                // Toggles the no_history flag: a stored true becomes false and a toast reports
                // that browsing history is on again; otherwise it becomes true.
                if (PreferenceUtils.getInstance(this).getBooleanParam(getString(R.string.no_history))) {
                    PreferenceUtils.getInstance(this).saveParam(getString(R.string.no_history), false);
                    ToastUtils.showNormalToast(this, "已开启浏览痕迹");

                } else {
                    PreferenceUtils.getInstance(this).saveParam(getString(R.string.no_history), true);
                    ToastUtils.showNormalToast(this, "无痕模式已开启");
                }
                break;
            }
            case 4: //阅读模式
            {
                morePopupWindow.dismiss();
                // Toggles the no_image flag, which turns reading mode on when it was off and off
                // when it was on.
                if (!(PreferenceUtils.getInstance(this).getBooleanParam(getString(R.string.no_image)))) {
                    ToastUtils.showNormalToast(this, "已开启阅读模式");
                    PreferenceUtils.getInstance(this).saveParam(getString(R.string.no_image), true);
                } else {
                    ToastUtils.showNormalToast(this, "已关闭阅读模式");
                    PreferenceUtils.getInstance(this).saveParam(getString(R.string.no_image), false);
                }
                break;
            }
            case 5:
            {
                morePopupWindow.dismiss();
                ToastUtils.showNormalToast(this, "该功能暂未开放！");
                break;
            }
            case 6: //日夜模式
            {
                morePopupWindow.dismiss();
                DayNeightDialog.newInstance().showDialog(this);
                break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontSizedialog(FontSizeEvent event) {
        int size = event.getSize();
        // Only the preference is written; nothing on this screen is refreshed here.
        PreferenceUtils.getInstance(this).saveParam(getString(R.string.font_size), size);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void menuClick(MenuClickEvent event) {
        // Indexes 0 and 1 both open HistoryActivity and differ only in the "index" extra, "0" or
        // "1". Index 3 dismisses with false, unlike the other cases, and opens the more popup
        // right after.
        switch (event.getIndex()) {
            case 0: //历史
            {
                menuPopupWindow.dissWindow(true);
                String[] msg = new String[]{"index", "0"};
                ActivityUtil.startActivity(this, HistoryActivity.class, msg);
                break;
            }
            case 1: //收藏
            {
                menuPopupWindow.dissWindow(true);
                String[] msg = new String[]{"index", "1"};
                ActivityUtil.startActivity(this, HistoryActivity.class, msg);
                break;
            }
            case 2: //下载
            {
                menuPopupWindow.dissWindow(true);
                ActivityUtil.startActivity(this, DownVideoActivity.class);
                break;
            }
            case 3: //更多
            {
                menuPopupWindow.dissWindow(false);
                morePopupWindow.showPopupWindow(mBaseLayout);
                break;
            }
            case 4: //收藏夹
            {
                menuPopupWindow.dissWindow(true);
                ToastUtils.showNormalToast(this, "不能收藏当前页");
                break;
            }
            case 5: //刷新
            {
                ToastUtils.showNormalToast(this, "不能刷新当前页");
                menuPopupWindow.dissWindow(true);
                break;
            }
            case 6: //设置
            {
                menuPopupWindow.dissWindow(true);
                ActivityUtil.startActivity(this, SetttingActivity.class);
                break;
            }
            case 7: //退出
            {
                menuPopupWindow.dissWindow(true);
                // finish is followed by System.exit, which ends the whole process, not only this
                // activity.
                finish();
                System.exit(0);
                break;
            }
        }
    }

    @SuppressLint("NewApi")
    public void requestScreenShot() {
        // The manager is stored for onActivityResult. Below Lollipop, no capture intent exists, so
        // the activity finishes instead.
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            // The user's answer comes back in onActivityResult with
            // Constans.REQUEST_MEDIA_PROJECTION as the request code.
            startActivityForResult(captureIntent, Constans.REQUEST_MEDIA_PROJECTION);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //权限判断
        if (resultCode != RESULT_OK || OtherUtil.isEmpty(data)) {
            return;
        }
        if (requestCode == Constans.REQUEST_MEDIA_PROJECTION) {
            // The reader matches the screen size in RGBA_8888 and holds up to 2 images. The
            // virtual display mirrors the screen into the reader's surface.
            final ImageReader mImageReader = ImageReader.newInstance(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), PixelFormat.RGBA_8888, 2);
            mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",
                    ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            // The 300 ms delay gives the virtual display time to deliver a frame;
            // acquireLatestImage returns null when none has arrived yet.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    final Image image;
                    Bitmap bitmap = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        image = mImageReader.acquireLatestImage();
                    } else {
                        image = null;
                    }
                    if (image == null) {
                        // No frame came: the capture is ended all the same.
                        mMediaProjection.stop();
                        mVirtualDisplay.release();
                        mImageReader.close();
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        int width = image.getWidth();
                        int height = image.getHeight();
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // Rows can be wider than the image. For example, with width 1080,
                        // pixelStride 4 and rowStride 4352, the padding is 4352 - 4320 = 32 bytes,
                        // or 8 pixels, so the bitmap is made 1088 wide to match the buffer layout
                        // for copyPixelsFromBuffer.
                        int rowPadding = rowStride - pixelStride * width;
                        bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        // Crops the extra padding columns away, giving exactly width by height,
                        // for example 1080 wide.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                        // The image is closed once its pixels have been copied into the bitmap.
                        image.close();
                        if (bitmap != null) {
                            // After the dialog shows the bitmap, the projection is stopped and
                            // both fields are nulled, so the next screenshot starts from a fresh
                            // request.
                            ShotDialog.newInstance().showDialog(MainActivity.this, bitmap);
                            mMediaProjection.stop();
                            mVirtualDisplay.release();
                            mMediaProjection = null;
                            mVirtualDisplay = null;

                        }
                    }
                }
            }, 300);
        }
    }


    @Override
    protected void onDestroy() {
        // Setting isCancle makes the download loop return at its next read. The thread is then
        // interrupted and stopped, and any exception from that is printed and ignored.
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
            // Pending handler messages are dropped and the field is nulled, so version results
            // that arrive later find no handler here.
            if (OtherUtil.isNotEmpty(mHandler)) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setTheme is true only right after a theme change. When it is false, the process is
        // killed. The flag is then reset, so the next ordinary destroy kills the process again.
        final boolean isSetTheme = PreferenceUtils.getInstance(this).getBooleanParam("setTheme");
        // 当前为默认主题，或无设置主题
        if (!isSetTheme) {
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManagerUtils.getInstance().clearAll();
        }
        PreferenceUtils.getInstance(this).saveParam("setTheme", false);
        super.onDestroy();
    }

    /**
     * 透明度
     */

    private void alphaPop(float bgAlpha) {
        // Sets the alpha of the whole window: 0.7 dims it while a popup is open and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /*------------------------___权限授权回调___-------------------------*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionsUtils matches the result to the pending check and calls its listener's pass
        // or forbid method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Carries the reason for a permission check: tag 1 starts the APK download from model's URL,
     * and any other tag creates the SD directory. On denial, an indefinite Snackbar's action runs
     * the check again with the same tag.
     */
    class PermissListener implements PermissionsUtils.IPermissionsResult {
        int tag = 0;

        public PermissListener(int tag) {
            this.tag = tag;
        }

        @Override
        public void passPermissons() {
            if (tag == 1) {
                // Tag 1 listeners are created only in downApk(DownLoadEvent) after model was found
                // non-empty.
                downApk(model.getUrl());
            } else {
                FileUtil.createSDDir();
            }
        }

        @Override
        public void forbitPermissons() {
            ToastUtils.showNormalToast(MainActivity.this, "请打开设备的存储权限!");
            Snackbar.make(mBaseLayout, "请打开设备的存储权限", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ColorUtil.getColor(MainActivity.this, R.color.color_999999))
                    .setAction("打开", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionsUtils.getInstance().chekPermissions(MainActivity.this, permissions, new PermissListener(tag));
                        }
                    }).show();
        }
    }

    /*------------------------1.检测版本更新-------------------------*/

    /**
     * 检测最新版本
     */
    private void newVersion() {

        try {
            // Falls back to the field default of 1 when the package info cannot be read; this
            // value is also sent to the server as "version".
            this.versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取服务器版本信息
        HttpUtil.Get(NetPath.NEW_VERION, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // model is stored even when it is not newer, so a later download request can still
                // find its URL. Only a server version above the installed one posts 273: with
                // version 5 installed, a server version of 5 stops here and 6 shows the dialog.
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    //版本更新
                    JSONObject items = obj.optJSONObject("items");
                    model = new VersionModel();
                    model.setContent(items.optString("content"));
                    model.setTitle(items.optString("title"));
                    model.setUrl(items.optString("url"));
                    model.setVersion(items.optInt("version"));
                    model.setType(items.optInt("type"));
                    if (model.getVersion() <= versionCode) {
                        return;
                    }
                    // mHandler was created on the main thread, so message 273 makes handleMessage
                    // show the dialog on that thread.
                    mHandler.sendEmptyMessage(273);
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
     * 获取匹配规则中的注入js
     */
    private void getJsMath() {
        //获取注入js并保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because it opens an HttpURLConnection. Only a response
                // with code 1 is read; an item whose id equals the fixed id has its injectJS saved
                // under "js", and a later matching item overwrites an earlier one.
                try {
                    String requestUrl = NetPath.REGULAR_INFO;
                    String chartset = "UTF-8";
                    HttpURLConnection conn = HttpRequestUtil.sendGetRequest(requestUrl);
                    String data = HttpRequestUtil.getResponseString(conn, chartset);
                    JSONObject obj = new JSONObject(data);
                    int code = obj.optInt("code");
                    if (code == 1) {
                        JSONArray jar = obj.optJSONArray("items");
                        for (int i = 0; i < jar.length(); i++) {
                            JSONObject json = jar.optJSONObject(i);
                            String id = json.optString("id");
                            if (id.equals("4c1d405f293140d300be381956c67250")) {
                                String js = json.optString("injectJS");
                                PreferenceUtils.getInstance(MainActivity.this).saveParam("js", js);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 最新版本信息
     */
    private VersionModel model;

    /**
     * 当前版本号
     */
    int versionCode = 1;

    /**
     * 更新handler
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What-codes: 273 shows the version dialog, 1 sets progress to arg1 as a percent, 2
            // means the download finished and 4 means it failed.
            if (msg.what == 273) {
                versionDialog.showDialog(MainActivity.this, model);
            } else if (msg.what == 1) {//更新进度条
                versionDialog.setProBar(msg.arg1);
            } else if (msg.what == 2) {//下载完成
                versionDialog.cancleDialog();
                // apkName is set by the download thread before any message is sent; the installer
                // runs only when it ends with ".apk".
                if (OtherUtil.isEmpty(apkName) || !apkName.endsWith(".apk")) {
                    ToastUtils.showNormalToast(MainActivity.this, "安装包下载失败");
                    return;
                }
                InstallApk.installApps(MainActivity.this, apkName);
            } else if (msg.what == 4) {//异常
                ToastUtils.showNormalToast(MainActivity.this, "下载失败");
            }
        }
    };
    /**
     * Kept so onDestroy can stop a running download.
     */
    private Thread downApkthread;
    /**
     * Set only in onDestroy and read by the download loop between reads.
     */
    private boolean isCancle = false;

    /**
     * 是否已取消下载
     */
    private boolean isCancelled() {
        return isCancle;
    }

    /**
     * 要保存的apk的名称
     */
    private String apkName;

    /**
     * 下载Apk
     */
    private void downApk(final String downLoadUrl) {
        // onDestroy drops mHandler while this thread may still report.
        final Handler handler = mHandler;
        // Writes the download to FileUtil.SDPATH + "vipBrowser.apk", replacing any earlier file.
        // One 302 is followed by hand through the Location header; after that, any code other than
        // 200 sends message 4.
        downApkthread = new Thread(new Runnable() {
            public void run() {
                URL url = null;
                HttpURLConnection conn = null;
                OutputStream os = null;
                InputStream is = null;
                try {
                    apkName = FileUtil.SDPATH + "vipBrowser.apk";
                    FileUtil.createSDDir();
                    url = new URL(downLoadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int code = conn.getResponseCode();
                    //当状态码为302时，进行重定向，获取跳转的连接重新连接
                    if (code == 302) {
                        String location = conn.getHeaderField("Location");
                        conn.disconnect();
                        url = new URL(location);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        code = conn.getResponseCode();
                    }
                    if (code == 200) {
                        int len;
                        long total = 0;
                        byte[] b = new byte[4096];
                        // getContentLength returns -1 when the size is unknown, and the progress
                        // then stays at 0.
                        int length = conn.getContentLength();
                        is = conn.getInputStream();
                        os = new FileOutputStream(apkName);        //用于保存文件
                        while ((len = is.read(b)) != -1) {
                            // On cancel, the thread returns without sending a message to the
                            // handler; the finally block still closes the streams and the
                            // connection.
                            if (isCancelled()) {
                                is.close();
                                return;
                            }
                            total += len;
                            Message msg = new Message();
                            msg.what = 1;
                            // Example: with length 2,000,000 and 500,000 bytes received, the
                            // progress is 500,000 * 100 / 2,000,000 = 25.
                            msg.arg1 = length > 0 ? (int) (total * 100.0f / length) : 0;
                            handler.sendMessage(msg);
                            os.write(b, 0, len);        //写到文件
                        }
                        // Sent only after the whole body has been written, so the installer sees a
                        // complete file.
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (FileNotFoundException e) {
                    // File and network errors both send message 4, which shows the download
                    // failure toast.
                    handler.sendEmptyMessage(4);
                } catch (IOException e) {
                    handler.sendEmptyMessage(4);
                } finally {
                    // Output, input and connection are closed separately, so a failure closing one
                    // still closes the others.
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
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The thread starts right away; progress and completion reach the UI only through the
        // captured handler.
        downApkthread.start();
    }
}
