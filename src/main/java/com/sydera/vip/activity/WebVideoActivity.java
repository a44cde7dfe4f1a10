/*
 * Takes a video page URL and title from the intent, loads a parsing page for it in a standard
 * WebView, and queues that page's non-asset request URLs for a VideoSniffer. When the sniffer
 * posts a NewVideoItemDetectedEvent holding a long or large video, the sniffing WebView is shut
 * down, the video URL becomes downLoadStr, and a CODE_V2 message to mHandler loads it into the X5
 * WebView for playback. From the second opening for the same app version, a rewarded ad is shown
 * first; advertComplete holds CODE_V2 back until the ad closes or fails, and the ad callbacks then
 * send it. Fullscreen video is moved into a frame in landscape, and the download views pass the
 * found URL to the app download manager or to a background HTTP download.
 */
package com.sydera.vip.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.advert.TTAdManagerHolder;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.event.NewVideoItemDetectedEvent;
import com.sydera.vip.event.ShowToastMessageEvent;
import com.sydera.vip.interfaces.WebViewJavaScriptFunction;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.DetectedVideoInfo;
import com.sydera.vip.model.VideoInfo;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.UUIDUtil;
import com.sydera.vip.util.VideoFormatUtil;
import com.sydera.vip.util.VideoSniffer;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.view.X5WebView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebVideoActivity extends BaseActivity {


    private X5WebView xWebView;
    private RelativeLayout xWebLayout;

    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Input queue of the sniffer. Both callbacks of BylLocationWebViewClient add candidate URLs
     * here, each tagged with currentUrl and currTitleText.
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();
    private VideoSniffer videoSniffer;
    /**
     * Given to the sniffer as its result map, keyed by URL. The synchronized wrapper guards each
     * single call made on it.
     */
    private SortedMap<String, VideoInfo> foundVideoInfoMap = Collections.synchronizedSortedMap(new TreeMap<String, VideoInfo>());
    private TextView mJiaoBenText, mVideoText;
    private TextView mDownLoadText;
    private LinearLayout mBottomLayout;
    private TextView mLandText;
    private WebView mWebview;
    private RelativeLayout coverLayout;
    private RelativeLayout mTitleLayout;
    private FrameLayout mVideoLayout;
    private TTAdNative mTTAdNative;
    private Thread downApkthread;
    /**
     * CODE_V2 is the only what value handleMessage acts on. CODE_V3 is sent by downApk when its
     * stream ends.
     */
    private final int CODE_V2 = 151, CODE_V3 = 152;
    /**
     * currTitleText starts as the intent title and is then replaced by each title the sniffing
     * WebView reports. currentUrl is the last page started in the X5 view.
     */
    private String currTitleText, currentUrl, apkName;
    private BylWebChromeClient bylWebChromeClient;
    private View mDownLoadView;
    /**
     * URL of the chosen video. It stays null until onNewVideoItemDetectedEvent picks one, and both
     * the download clicks and the ad callbacks check it before acting.
     */
    private String downLoadStr;
    private ImageView mBack;
    private VideoInfo downLoadVideoInfo;
    /**
     * Starts true so a found video plays at once. It is set false only when an ad is requested,
     * and set back to true on ad load error, ad close or ad video error.
     */
    private boolean advertComplete = true;//广告播放完毕
    /**
     * Built during activity construction, so the handler is bound to the main looper. Ad
     * callbacks, loadWebHtml and the event handler all post here, and the view changes then run on
     * the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // For CODE_V2, obj is always a String. An empty one shows no toast. The UI then
            // switches from the bottom bar to the X5 layout.
            if (msg.what == CODE_V2) {
                String str = msg.obj.toString();
                if (OtherUtil.isNotEmpty(str)) {
                    ToastUtils.showNormalToast(WebVideoActivity.this, str);
                }
                loadWebHtml();
                mBottomLayout.setVisibility(View.GONE);
                xWebLayout.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Loads downLoadStr into the X5 view only while that view has no URL, so a later CODE_V2
     * message does not reload the video. On any exception, the same CODE_V2 message is posted
     * again, and mHandler runs this method once more.
     */
    private void loadWebHtml() {
        try {
            Log.i("byl", "------load url: " + downLoadStr);
            mJiaoBenText.setText("正在进入网页");
            mJiaoBenText.setEnabled(false);
            mVideoText.setText(currTitleText);
            if (OtherUtil.isEmpty(xWebView.getUrl()) && OtherUtil.isNotEmpty(downLoadStr)) {
                xWebView.loadUrl(downLoadStr);

                xWebView.resumeTimers();
                xWebView.onResume();

                // getX5WebViewExtension can return null (enableX5FullscreenFunc checks for that).
                // An exception thrown here falls into the catch below.
                xWebView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);
                xWebView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = CODE_V2;
            message.obj = "";
            mHandler.sendMessage(message);
            e.printStackTrace();
        }
    }


    /**
     * Keeps its default of 1 when the package lookup in getVersion fails.
     */
    private int versoionCode = 1;

    /**
     * 获取应用版本号
     */
    public int getVersion() {

        try {
            versoionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versoionCode;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_webvideo;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("video_url");
        currTitleText = getIntent().getStringExtra("video_name");
        // Uri.encode escapes the whole video URL, so its own ?, & and / characters stay inside the
        // single url parameter of the parse request.
        String parseUrl = "http://parse.example/index/api/parse?url=" + Uri.encode(url);
        versoionCode = getVersion();
        Log.i("byl", "--video url:" + parseUrl);
        mVideoLayout = ViewUtil.find(this, R.id.video_frame);
        xWebLayout = ViewUtil.find(this, R.id.xWeb_layout);
        mJiaoBenText = ViewUtil.find(this, R.id.jiaoben_text);
        mBottomLayout = ViewUtil.find(this, R.id.bottom_layout);
        mVideoText = ViewUtil.find(this, R.id.video_title_text);
        mDownLoadView = ViewUtil.find(this, R.id.download_view);
        mDownLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtil.isEmpty(downLoadStr)) {
                    return;
                }
                ToastUtils.showNormalToast(WebVideoActivity.this, "开始下载");
                downApk(downLoadStr);
            }
        });
        mJiaoBenText.setEnabled(false);
        mBack = ViewUtil.find(this, R.id.video_act_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleLayout = ViewUtil.find(this, R.id.title_all_layout);
        mLandText = ViewUtil.find(this, R.id.land_text);
        mWebview = ViewUtil.find(this, R.id.web_view);
        coverLayout = ViewUtil.find(this, R.id.cover_layout);
        // Started before the sniffing WebView loads anything, so URLs queued by its first requests
        // are consumed.
        videoSniffer = new VideoSniffer(detectedTaskUrlQueue, foundVideoInfoMap, 9, 1);
        videoSniffer.startSniffer();
        // mWebview is the sniffing view and uses the standard WebView classes. xWebView below is
        // the X5 player.
        initLocationWebView(mWebview);

        xWebView = ViewUtil.find(this, R.id.web_activity_content);

        mWebview.setVisibility(View.VISIBLE);
        mDownLoadText = ViewUtil.find(this, R.id.download_text);

        initWebView(xWebView);
        mWebview.loadUrl(parseUrl);
        // onStop pauses the timers of this view; onStart and this call resume them.
        mWebview.resumeTimers();


        //初始化tt
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        // Counts openings per app version under the key "version" + versionCode. With versionCode
        // 12, the first opening reads 0 and shows no ad. The second reads 1, sets advertComplete
        // to false and requests the ad. The stored count goes up by one on every opening.
        int videoCount = PreferenceUtils.getInstance(this).getIntParam("version" + versoionCode, 0);
        if (videoCount != 0) {
            advertComplete = false;
            EventBus.getDefault().post(new ShowToastMessageEvent("看完视频继续收看视频"));
            loadAd("YOUR_AD_CODE_ID", 1);
        }
        PreferenceUtils.getInstance(this).saveParam("version" + versoionCode, videoCount + 1);
        mLandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        mDownLoadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are set together in onNewVideoItemDetectedEvent. Until then, the
                // click only shows a toast.
                if (OtherUtil.isEmpty(downLoadStr) || OtherUtil.isEmpty(downLoadVideoInfo)) {
                    ToastUtils.showNormalToast(WebVideoActivity.this, "正在搜索下载地址");
                    return;
                }
                ToastUtils.showNormalToast(WebVideoActivity.this, "正在下载，请前往下载页查看");
                // A format named "m3u8" makes an "m3u8" task. Any other format makes a "normal"
                // task, and the format name is passed along as well.
                DownloadTask task = new DownloadTask(UUIDUtil.genUUID(),
                        downLoadVideoInfo.getFileName(), "m3u8".equals(downLoadVideoInfo.getVideoFormat().getName()) ? "m3u8" : "normal",
                        downLoadVideoInfo.getVideoFormat().getName(),
                        downLoadVideoInfo.getUrl(), downLoadVideoInfo.getSourcePageUrl(),
                        downLoadVideoInfo.getSourcePageTitle(), downLoadVideoInfo.getSize());
                App.downloadManager.addTask(task);
            }
        });
        // Runs after every layout pass, so a matching view added later, for example by the video
        // player, is hidden too. FIND_VIEWS_WITH_TEXT matches views whose text contains "缓存", and
        // only the first match is hidden.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                ArrayList<View> outViews = new ArrayList<View>();
                getWindow().getDecorView().findViewsWithText(outViews, "缓存", View.FIND_VIEWS_WITH_TEXT);
                if (outViews != null && outViews.size() > 0) {
                    outViews.get(0).setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Sets up the sniffing view: JavaScript and DOM storage are on, playback may start without a
     * user gesture on API 17+, and mixed content is allowed on API 21+.
     */
    private void initLocationWebView(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webView.setWebViewClient(new BylLocationWebViewClient());
        webView.setWebChromeClient(new BylLocationWebChromeClient());

        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webSetting.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Routes the sniffing view's navigations and resource loads into detectedTaskUrlQueue.
     */
    class BylLocationWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Links that do not start with "http" (custom schemes, intent links) are consumed
            // without loading anything.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            } else if (OtherUtil.isNotEmpty(videoSniffer)) {
                // A link whose extension VideoFormatUtil recognises is queued for the sniffer
                // instead of being opened.
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                if (VideoFormatUtil.containsVideoExtension(fileExtension)) {
                    detectedTaskUrlQueue.add(new DetectedVideoInfo(url, currentUrl, currTitleText));
                    return true;
                }
            }
            // Other http(s) links open in this same view rather than in an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!url.endsWith(".js") && !url.endsWith(".png") && !url.endsWith(".gif") && !url.endsWith(".css") && !url.endsWith(".jpg") && !url.endsWith(".png")) {
                if (OtherUtil.isNotEmpty(videoSniffer)) {
                    LinkedBlockingQueue<DetectedVideoInfo> queue = new WeakReference<LinkedBlockingQueue<DetectedVideoInfo>>(detectedTaskUrlQueue).get();
                    if (null != queue) {
                        queue.add(new DetectedVideoInfo(url, currentUrl, currTitleText));
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    class BylLocationWebChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Titles from the sniffing page replace the intent title. Queued items and the X5
            // title label then show the latest page title.
            currTitleText = title;
        }

    }


    /**
     * hasVideo latches once a video is accepted, and later sniffer events are ignored. isCancle is
     * set in onDestroy and stops the downApk copy loop.
     */
    private boolean hasVideo = false;
    private boolean isCancle = false;

    /**
     * Sets up the X5 player view with the same settings as the sniffing view. It also adds ad
     * blocking in BylWebViewClient, a JavaScript bridge, X5 fullscreen defaults and a cookie sync.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(X5WebView x5WebView) {

        x5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        x5WebView.setWebViewClient(new BylWebViewClient());

        bylWebChromeClient = new BylWebChromeClient();
        x5WebView.setWebChromeClient(bylWebChromeClient);
        x5WebView.setHorizontalScrollbarOverlay(false);
        // set scrollbar
        x5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        x5WebView.setVerticalScrollBarEnabled(false);
        // 横向滚动条
        x5WebView.setHorizontalScrollBarEnabled(false);
        com.tencent.smtt.sdk.WebSettings webSetting = x5WebView.getSettings();

        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        webSetting.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);


        // 添加js
        x5WebView.addJavascriptInterface(new TbsJavascriptInterface(), "Android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            x5WebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // X5 fullscreen is the default until a page calls onCustomButtonClicked.
        enableX5FullscreenFunc();

        // createInstance must come before getInstance, or there is no instance to sync.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Bridge object exposed to page scripts. Each button method switches the X5 fullscreen mode,
     * and onJsFunctionCalled does nothing.
     */
    class TbsJavascriptInterface implements WebViewJavaScriptFunction {
        @JavascriptInterface
        public void onX5ButtonClicked() {
            enableX5FullscreenFunc();
        }

        @JavascriptInterface
        public void onCustomButtonClicked() {
            disableX5FullscreenFunc();
        }

        @Override
        public void onJsFunctionCalled(String tag) {
        }
    }

    /**
     * Handles the player view: every link stays inside it, ad requests are blanked, and page start
     * and finish drive currentUrl and the layout.
     */
    class BylWebViewClient extends com.tencent.smtt.sdk.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String url) {
            // A URL containing any entry of R.array.advert as a substring gets an empty response
            // with null type, encoding and body, so that resource never loads.
            if (hasAd(webView.getContext(), url)) {
                return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(null, null, null);
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler handler, SslError sslError) {

            // Any certificate error cancels the load, so such pages stay blank.
            handler.cancel();
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            currentUrl = url;
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Records under the key "playered" that a page has finished loading in the player.
            PreferenceUtils.getInstance(WebVideoActivity.this).saveParam("playered", true);
            // On each finished page, the cover and title bar are hidden and the bottom bar is
            // shown.
            coverLayout.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);

            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Moves the video's fullscreen view into mVideoLayout and back, switching the screen
     * orientation each way.
     */
    class BylWebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            Log.i("byl", "------onShowCustomView");
            // Orientation and the hiding of the sniffing view happen even when the new view is
            // refused below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebview.setVisibility(View.INVISIBLE);
            // Only one custom view is kept. A second one is refused at once through its own
            // callback.
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            view.setVisibility(View.VISIBLE);
            mVideoLayout.addView(view);
            xCustomView = view;
            xCustomView.setVisibility(View.VISIBLE);
            xCustomViewCallback = customViewCallback;
            mVideoLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            Log.e("my", "onHideCustomView----xCustomView:" + xCustomView);
            // Returns early when not fullscreen, so calling this twice is harmless.
            if (xCustomView == null) {// 不是全屏播放状态
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            mVideoLayout.removeView(xCustomView);
            xCustomView = null;
            mVideoLayout.setVisibility(View.GONE);
            // Tells the player that fullscreen has ended, using the callback saved in
            // onShowCustomView.
            xCustomViewCallback.onCustomViewHidden();
            mWebview.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mJiaoBenText is made GONE on the first switch to landscape and is not shown again here,
        // so it works as a flag. On the first landscape switch it was visible: it is hidden, but
        // the bars stay. On later landscape switches the bars are hidden, and on portrait switches
        // they are shown again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mJiaoBenText.getVisibility() == View.GONE) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换后的是横屏
            int visibility = mJiaoBenText.getVisibility();
            mJiaoBenText.setVisibility(View.GONE);
            if (visibility == View.GONE) {
                mTitleLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            }
        }
    }


    public boolean inCustomView() {
        return (xCustomView != null);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen. Otherwise it closes the activity and never steps back
        // through web history.
        if (inCustomView()) {
            bylWebChromeClient.onHideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Ends the downApk loop at its next chunk. The handler is cleared, so a pending
            // CODE_V2 does not touch views after destroy. The try block ensures super.onDestroy
            // runs even if a cleanup step throws.
            isCancle = true;
            if (OtherUtil.isNotEmpty(downApkthread)) {
                downApkthread.interrupt();
            }
            if (videoSniffer != null) {
                videoSniffer.stopSniffer();
                videoSniffer = null;
            }
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (xWebView != null) {
                xWebView.stopLoading();
                xWebView.clearHistory();
            }
            if (mWebview != null) {
                mWebview.stopLoading();
                mWebview.clearHistory();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Per the Bundle keys: X5 fullscreen rather than standard, no small window, and playback
     * starts in fullscreen. Does nothing when no X5 extension is present.
     */
    private void enableX5FullscreenFunc() {

        if (xWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            xWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Same as enableX5FullscreenFunc, except that standardFullScreen is true.
     */
    private void disableX5FullscreenFunc() {
        if (xWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            xWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 判断链接是否属于广告
     **/
    public boolean hasAd(Context context, String url) {
        // Reloads the resource array on every call, which is once per intercepted request. The
        // match is a plain substring test against each entry.
        String[] adUrls = context.getResources().getStringArray(R.array.advert);
        for (String adUrl : adUrls) {
            if (url.contains(adUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mWebview.resumeTimers();
        mWebview.onResume();
        // Paired with the unregister in onStop, so sniffer events arrive only while the activity
        // is started.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. An entry qualifies if its duration exceeds 5 * 60 = 300, or its
     * size exceeds 1024 * 1024 * 20 = 20,971,520 bytes. For example, duration 120 and size
     * 30,000,000 qualifies on size. The map is sorted by key, so the first qualifying key wins.
     * For any later qualifying entry, videoSniffer is already null, the call throws, and the catch
     * ends the loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVideoItemDetectedEvent(NewVideoItemDetectedEvent event) {
        SortedMap<String, VideoInfo> urlMap = event.getUrlMap();
        if (hasVideo) {
            return;
        }
        try {

            for (Map.Entry<String, VideoInfo> entry : urlMap.entrySet()) {

                if (entry.getValue().getDuration() > 5 * 60 || entry.getValue().getSize() > 1024 * 1024 * 20) {
                    Log.i("byl", "---------------=============" + entry.getKey());
                    if (urlMap.size() > 0) {//当发现视频文件
                        //关闭Sniffer
                        videoSniffer.stopSniffer();
                        videoSniffer = null;
                        hasVideo = true;
                        //隐藏网页并停止加载
                        mWebview.setWebViewClient(null);
                        mWebview.onPause();
                        mWebview.pauseTimers();
                        mWebview.stopLoading();
                        mWebview.clearHistory();
                        mWebview.setVisibility(View.GONE);
                        //加载播放链接地址
                        downLoadStr = entry.getKey();
                        downLoadVideoInfo = entry.getValue();
                        // While an ad is still running, no message is sent here. The ad's close or
                        // error callback sends CODE_V2 instead, because downLoadStr is now set.
                        if (advertComplete) {
                            Message message = new Message();
                            message.what = CODE_V2;
                            message.obj = "";
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("byl", "WebVideoActivity: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        Log.i("byl", "------onpause");
        super.onPause();
    }


    @Override
    protected void onStop() {
        Log.i("byl", "------onStop");
        // pauseTimers acts on all WebViews in the process, and onStart resumes them.
        mWebview.pauseTimers();

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Tracks whether the ad's app download has reported progress since it was last idle.
     */
    private boolean mHasShowDownloadActive = false;
    private boolean isCancelled() {
        return isCancle;
    }


    /**
     * Each call starts a new thread and replaces downApkthread, so onDestroy interrupts only the
     * latest one. The file is always written to FileUtil.SDPATH + "vipBrowser.apk", overwriting
     * it.
     */
    private void downApk(final String downLoadUrl) {
        downApkthread = new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream output = null;
                InputStream input = null;
                HttpURLConnection conn = null;

                try {
                    apkName = FileUtil.SDPATH + "vipBrowser.apk";
                    FileUtil.createSDDir();
                    conn = (HttpURLConnection) new URL(downLoadUrl)
                            .openConnection();
                    conn.connect();
                    // Follows a single 302 redirect. A 301, or a second redirect, reaches the
                    // non-200 branch and sends message 4.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = conn.getHeaderField("Location");
                        conn = (HttpURLConnection) new URL(location)
                                .openConnection();
                        conn.connect();
                    }
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        WebVideoActivity.this.mHandler.sendEmptyMessage(4);
                        return;
                    }
                    input = conn.getInputStream();
                    output = new FileOutputStream(apkName);
                    byte[] buffer = new byte[1024 * 4];
                    // Copies in 4 KiB chunks and checks isCancelled after each read. A cancel
                    // leaves the partial file on disk, and end of stream sends CODE_V3.
                    while (true) {
                        int count = input.read(buffer);
                        if (count == -1) {
                            mHandler.sendEmptyMessage(CODE_V3);
                            break;
                        }
                        if (isCancelled()) {
                            input.close();
                            break;
                        }
                        output.write(buffer, 0, count);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (input != null)
                            input.close();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    try {
                        if (conn != null)
                            conn.disconnect();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }

                }
            }
        });
        downApkthread.start();
    }


    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Requests a rewarded video for codeId and the given orientation (1 from initView), and shows
     * it as soon as it loads. On load error, ad close or ad video error, advertComplete becomes
     * true. If a video was already found, CODE_V2 is sent with toast text: the SDK message on
     * error, "视频播放失败" on playback error, and empty on close.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A failed ad load counts as finished, so the found video can play without the ad.
                advertComplete = true;//广告播放完毕
                if (OtherUtil.isNotEmpty(downLoadStr)) {
                    Message message = new Message();
                    message.what = CODE_V2;
                    message.obj = msg;
                    mHandler.sendMessage(message);
                }
                Log.i("byl", "--------" + code + "  " + msg);
            }

            //广告加载成功回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept in a field so onDestroy can release it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("byl", "------------onAdClose");
                        advertComplete = true;//广告播放完毕
                        if (OtherUtil.isNotEmpty(downLoadStr)) {
                            Message message = new Message();
                            message.what = CODE_V2;
                            message.obj = "";
                            mHandler.sendMessage(message);
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        advertComplete = true;//广告播放完毕
                        if (OtherUtil.isNotEmpty(downLoadStr)) {
                            Message message = new Message();
                            message.what = CODE_V2;
                            message.obj = "视频播放失败";
                            mHandler.sendMessage(message);
                        }
                        Log.i("byl", "--------onVideoError");
                    }

                    //奖励验证回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets the progress flag so the next active download sets it again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                // The ad is shown straight after loading. onRewardVideoCached plays no part in
                // this.
                mttRewardVideoAd.showRewardVideoAd(WebVideoActivity.this);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
