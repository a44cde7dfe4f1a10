/*
 * Browser screen that shows pages in a visible web view and uses a second, hidden web view to find
 * the audio URL of audiobook chapters by intercepting its requests. Background threads fetch pages
 * with Jsoup and post results to mHandler, whose message ids drive every UI change: book info,
 * episode lists, player progress, chapter advance, and stopping or reloading the hidden view.
 * FIND_TYPE decides what an intercepted audio URL means: play it now, or record it for the batch
 * download queue built from 50-chapter groups. Menus and popups answer through EventBus
 * subscribers, which are registered only between onStart and onStop.
 */
package com.sydera.vip.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.adapter.FindMp3Adapter;
import com.sydera.vip.adapter.ListenerAdapter;
import com.sydera.vip.advert.TTAdManagerHolder;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.base.Constans;
import com.sydera.vip.dialog.DayNeightDialog;
import com.sydera.vip.dialog.ExitHintDialog;
import com.sydera.vip.dialog.Open0Dialog;
import com.sydera.vip.dialog.ShareDialog;
import com.sydera.vip.dialog.ShotDialog;
import com.sydera.vip.dialog.WebDownloadDialog;
import com.sydera.vip.event.AddWindowEvent;
import com.sydera.vip.event.ClickNetEvent;
import com.sydera.vip.event.ContinuousFilesEvent;
import com.sydera.vip.event.ExitHintEvent;
import com.sydera.vip.event.HomeEvent;
import com.sydera.vip.event.ItemPlatClickEvent;
import com.sydera.vip.event.MenuClickEvent;
import com.sydera.vip.event.MoreMenuClickEvent;
import com.sydera.vip.event.PopupChongxinEvent;
import com.sydera.vip.event.PopupDissEvent;
import com.sydera.vip.event.ShowToastMessageEvent;
import com.sydera.vip.event.ToPaseEvent;
import com.sydera.vip.event.WebDownEvent;
import com.sydera.vip.event.WebViewProgressUpdateEvent;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.BookTagModel;
import com.sydera.vip.model.HistoryRecordModel;
import com.sydera.vip.model.ListenerModel;
import com.sydera.vip.model.MoreWindowModel;
import com.sydera.vip.model.Mp3FileModel;
import com.sydera.vip.util.ActivityManagerUtils;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.BitmapUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.HtmlService;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.PermissionsUtils;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.URLEncodeing;
import com.sydera.vip.util.UUIDUtil;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.view.MenuPopupWindow;
import com.sydera.vip.view.MorePopupWindow;
import com.sydera.vip.view.MoreWindowPopup;
import com.sydera.vip.view.NoScrollGridView;
import com.sydera.vip.view.PasingPopupWindow;
import com.sydera.vip.view.WebLayout;
import com.sydera.vip.view.X5WebView;
import com.sydera.vip.view.floatfile.FloatingView;
import com.sydera.vip.view.seekbar.BubbleSeekBar;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Four overlays sit over the page: the search-result layout, the player detail layout, the book
 * layout with its chapter list, and the batch-download layout. closeLayoutShow switches between
 * them, and every call in this class makes at most one of them visible.
 */
public class WebContentAtivity extends BaseActivity {

    private WebLayout mainTopAllLayout;
    //    主显示页面
    private X5WebView mWebView;
    /**
     * Never shown to the user: chapter pages are loaded here only so that NoShowWebClientListener
     * can catch the audio request. It is paused and stopped through stopNoShowWeb once a result or
     * the end of the load arrives, and it is resumed each time a new page is loaded into it.
     */
    private X5WebView mNoShowWeb;

    //    悬浮顶部的titlt
    private TextView mTitleTextBtn;
    /**
     * Selected from onPageStarted until onPageFinished. Its click handler goes back while it is
     * selected and reloads the page otherwise.
     */
    private ImageView mStateImg;

    //    工具条栏上的按钮
    private ImageView mGoBack, mFroward;


    //    需要控制状态的父布局
    private RelativeLayout mWebBackLayout, mWebForwarLayout, mMenuBtnLayout,
            mWindowLayout, mHomeBtnLayout;

    //    平台过滤数组
    private String[] filters;

    //    去除关键字
    private String[] removeText;

    /**
     * Anchor view for the parse popup, the more-menu popup and the window popup.
     */
    private RelativeLayout mBaseLayout;

    private MenuPopupWindow menuPopupWindow;
    /**
     * Episode picker. Message 202 fills it and 204 resets it. showChannel opens it, and the
     * pasingIsShow guard limits that to once per page start.
     */
    private PasingPopupWindow pasingPopupWindow;
    private MorePopupWindow morePopupWindow;
    private MoreWindowPopup moreWindowPopup;
    /**
     * Opened by WebDownPermissListener only after storage permission is granted, and filled with
     * the download's URL, disposition, MIME type and length.
     */
    private WebDownloadDialog webDownloadDialog;

    /**
     * Emptied in initView and then given one of two toolbar layouts, depending on whether the
     * device has a navigation bar.
     */
    private LinearLayout mToolBarLayout;

    /**
     * Checked through PermissionsUtils before a page download is offered. The system's answer
     * comes back through onRequestPermissionsResult.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Screen-capture objects. The manager is set in requestScreenShot, and the projection and
     * virtual display are created in onActivityResult. Both are stopped and nulled after a bitmap
     * is captured.
     */
    private MediaProjection mMediaProjection;
    private MediaProjectionManager mMediaProjectionManager;
    private VirtualDisplay mVirtualDisplay;
    /**
     * Registered in initView for the download-finish action. initAllViewState unregisters it and
     * sets it to null, so a second teardown call (onExitHint followed by onDestroy) does not
     * unregister it again.
     */
    private BroadcastReceiver broadcastReceiver;
    private ShowWebChrome webChrome;

    /**
     * Driven by onWebViewProgressUpdateEvent. It is hidden from 99 percent upward.
     */
    private ProgressBar mProgressBar;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_web_content;
    }

    /**
     * Created in initView from the shared ad manager and used by loadAd to request reward videos.
     * Teardown nulls it together with the loaded ad.
     */
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set on the first download-progress callback of the reward ad's app download and cleared
     * again when that download goes idle.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Message ids for mHandler. The episode list (202) and the fallback to the video page (204)
     * are sent as plain literals rather than through these constants.
     */
    private final int CODE_BOOKINFO = 203;
    private final int CODE_V1 = 205;
    private final int CODE_V2 = 206;
    private final int CODE_V3 = 207;
    private final int CODE_V4 = 208;
    private final int CODE_V6 = 210;
    private final int CODE_V7 = 211;
    private final int CODE_V8 = 212;
    private final int CODE_V9 = 213;
    private final int CODE_V10 = 217;
    private final int CODE_V11 = 218;
    private final int CODE_V12 = 219;
    /**
     * Sent whenever the hidden web view should stop loading, either because the audio was found or
     * because its page finished.
     */
    private final int CODE_STOP_WEBVIEW = 214;
    /**
     * Used both as the loadAd code and as the message id that loads the chapter once the reward ad
     * is closed.
     */
    private final int ADVERT_CODE_LISTENER = 216;

    /**
     * Interval in milliseconds between seek-bar refreshes while CODE_V2 keeps rescheduling itself.
     */
    private final int TIMER_TIME = 1000;
    /**
     * Index into the adapter's chapter list of the chapter being played. Chapter taps, next,
     * previous and automatic advance on completion all move it.
     */
    private int CURR_MP3_INDEX = 0;
    /**
     * Position in urlOpen of the chapter page currently searched for audio during a batch
     * download. It runs from 0 up to urlOpen.size().
     */
    private int CURR_MP3_DOWN_INDEX = 0;

    /**
     * The three FIND_TYPE values: listen mode plays the audio it finds, download mode records it,
     * and the end value makes the interception ignore further audio.
     */
    private final String WEB_TYPE_DOWN_LISTENER_END = "download_mp3_end";
    private final String WEB_TYPE_LISTENER = "listener";
    private final String WEB_TYPE_DOWN_LISTENER = "download_mp3";
    /**
     * Read on the main thread by the hidden view's interception and by its page-finished callback.
     * Chapter taps, next and previous set it to listen mode, and playMethod sets it from the
     * message code.
     */
    private String FIND_TYPE = WEB_TYPE_LISTENER;
    /**
     * Number of reloads of the same chapter page that found no audio so far.
     * NoShowWebClientListener.onPageFinished stops at 2, so a page is loaded at most three times.
     */
    private int listener_count = 0;
    /**
     * Audio URL of the current chapter. An empty string means a search is still running and blocks
     * the play, next and previous buttons; the value NONE is stored after the retries give up.
     */
    private String VIDEO_PATH = "";
    /**
     * Chapter label shown in the detail subtitle. It is set by a chapter tap and by automatic
     * advance.
     */
    private String listener_url_text = "";
    /**
     * Set by downloadNomalFile and cleared by the download-finish broadcast, so
     * ContinuousFilesEvent is posted only once per running download batch.
     */
    private boolean isDowning = false;
    /**
     * Filled in shouldOverrideUrlLoading with every second URL the visible view is asked to
     * override within a page.
     */
    private List<String> dingxiangList = new ArrayList<>();
    /**
     * URL of the last page that started loading. shouldOverrideUrlLoading reloads a request for
     * this same URL inside the view.
     */
    private String startUrl;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Background threads therefore send their results here, and all view changes happen on
     * the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {
                // The episode list parsed by kankanVideo goes into the popup as maps with url,
                // sets and type keys.
                ArrayList<HashMap<String, String>> hashMaps = (ArrayList<HashMap<String, String>>) msg.obj;
                pasingPopupWindow.showVideoData(hashMaps);
            } else if (msg.what == 204) {
                // No episode list was found, so the current page's URL and title open the video
                // activity directly.
                pasingPopupWindow.showInitState();
                ActivityUtil.startActivity(WebContentAtivity.this, WebVideoActivity.class, "video_url", mWebView.getUrl(),
                        "video_name", mWebView.getTitle());
            } else if (msg.what == CODE_BOOKINFO) {
                // Book info from htmlXml or htmlxml2. Both cover views get the same image, and the
                // adapter's chapter list is replaced completely.
                ListenerModel listenerModel = (ListenerModel) msg.obj;
                mListenerBookDes.setText(listenerModel.getBookDes());
                mListenerBookName.setText(listenerModel.getBookName());
                mListenerDetailTitle.setText(listenerModel.getBookName());

                GlideUtil.show(WebContentAtivity.this, listenerModel.getBookImg(), mListenerImageView);
                GlideUtil.show(WebContentAtivity.this, listenerModel.getBookImg(), mListenerDetailImg);

                ArrayList<HashMap<String, String>> datas = listenerModel.getListeners();
                listenerAdapter.setListenerDatas(datas);

                // The chapter count is taken from the text of the last chapter link, not from the
                // list size. An empty list or non-numeric text leaves the count labels unchanged.
                try {
                    // For example, if the last chapter link reads 128 after the scrapers strip its
                    // surrounding characters, both labels show a total of 128.
                    String lastText = datas.get(datas.size() - 1).get("text");
                    int size = Integer.valueOf(lastText);
                    mlistenerCount.setText("(共" + (size) + "章)");
                    mAllZhangJieText.setText("(共" + (size) + "章)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == CODE_V1 || msg.what == CODE_V4) {
                // listenerDetail posts CODE_V1 for playing and CODE_V4 for batch download.
                // playMethod turns that code into a FIND_TYPE and loads the page.
                HashMap<String, String> hashMap = (HashMap) msg.obj;
                playMethod(hashMap, msg.what);
            } else if (msg.what == CODE_V2) {
                // While OtherUtil.isEmpty(player) holds, the check is simply repeated a second
                // later. Pausing and closing the detail layout remove these pending ticks.
                if (OtherUtil.isEmpty(player)) {
                    mHandler.sendEmptyMessageDelayed(CODE_V2, TIMER_TIME);
                } else {
                    mListenerDetailSeekBar.setmMax(100);
                    mListenerDetailPlay.setEnabled(true);
                    // The product is divided as integers before it becomes a float. For example,
                    // 30000 ms of 120000 gives 3000000 / 120000 = 25 on the 0 to 100 scale set
                    // just above.
                    float percent = player.getCurrentPosition() * 100 / player.getDuration();
                    mListenerDetailSeekBar.setProgress(percent);
                    mHandler.sendEmptyMessageDelayed(CODE_V2, TIMER_TIME);
                }
            } else if (msg.what == CODE_V3) {
                // Newly found audio is played from its start, not as a resume of a paused chapter.
                isPause = false;
                mListenerDetailPlay.setSelected(true);
                autoPlayListener(VIDEO_PATH);
            } else if (msg.what == CODE_V6) {
                mDownLoadHint.setText(String.valueOf(msg.obj));
            } else if (msg.what == CODE_V7) {
                // Sent by the player's completion listener. The index moves to the next chapter,
                // and the next audio search is started only while that index is still inside the
                // list.
                CURR_MP3_INDEX += 1;
                ArrayList<HashMap<String, String>> listenerDatas = listenerAdapter.getListenerDatas();
                if (CURR_MP3_INDEX < listenerDatas.size()) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("正在为您自动播放下一章"));
                    // The path is cleared first so that the play and skip buttons wait until the
                    // new chapter's audio has been found.
                    VIDEO_PATH = "";
                    mListenerDetailPlay.setSelected(false);
                    HashMap<String, String> map = listenerDatas.get(CURR_MP3_INDEX);
                    listener_url_text = map.get("text");
                    mListenerDetailSubTitle.setText("正在收听:" + map.get("text") + "章");
                    loadListenerUrlPath(map.get("playUrl"));
                } else {
                    // After the last chapter the player is stopped, and the index is left one past
                    // the end.
                    mListenerDetailPlay.setSelected(false);
                    if (OtherUtil.isNotEmpty(player)) {
                        player.pause();
                        player.stop();
                    }
                    EventBus.getDefault().post(new ShowToastMessageEvent("已经是最后一章了"));
                }
            } else if (msg.what == CODE_V8) {
                // arg1 carries the seek bar's 0 to 100 value. For example, 40 gives 0.4 × 200000
                // ms = 80000 ms as the seek target.
                double fraction = msg.arg1 * 0.01;
                double position = fraction * player.getDuration();
                player.seekTo((int) (position));
            } else if (msg.what == CODE_V9) {
                ArrayList<HashMap<String, String>> hashMaps = (ArrayList<HashMap<String, String>>) msg.obj;
                // Search results from htmlQuery. A failed fetch sends an empty list, which clears
                // the result list.
                findMp3Adapter.setHashMaps(hashMaps);
            } else if (msg.what == ADVERT_CODE_LISTENER) {
                // The reward ad was closed. msg.obj is the chapter URL captured when the ad was
                // requested.
                loadListenerUrlPath(msg.obj.toString());
            } else if (msg.what == CODE_STOP_WEBVIEW) {
                stopNoShowWeb();
            } else if (msg.what == CODE_V10) {
                // A book page started loading in the visible view. The book layout is shown and
                // its chapter list is scraped.
                String urlStr = String.valueOf(msg.obj);
                closeLayoutShow(false, false, true, false);
                if (urlStr.startsWith("https://m.ysts8.com/m_h")) {
                    htmlXml(urlStr);
                } else {
                    htmlxml2(urlStr.replaceFirst("m", "www"));
                }
            } else if (msg.what == CODE_V11) {
                showChannel();
            } else if (msg.what == CODE_V12) {
                // Retry from the hidden view's page-finished callback: the same chapter page is
                // loaded again and the view resumed.
                mNoShowWeb.loadUrl(msg.obj.toString());
                mNoShowWeb.resumeTimers();
                mNoShowWeb.onResume();
            }
        }
    };

    /**
     * The flag is set before the popup opens, so further titles received for the same page queue
     * no second CODE_V11. onPageStarted clears it again.
     */
    private void showChannel() {
        try {
            pasingIsShow = true;
            pasingPopupWindow.showPopupWindow(mBaseLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads only the img and url entries of the map from listenerDetail. The chapter page itself
     * goes into the hidden view, and the interception picks out its audio request.
     */
    private void playMethod(HashMap<String, String> map, int type) {
        playImgUrl = map.get("img");
        String url = map.get("url");
        // Any code other than CODE_V1 or CODE_V4 returns without loading anything.
        if (type == CODE_V4) {
            FIND_TYPE = WEB_TYPE_DOWN_LISTENER;
        } else if (type == CODE_V1) {
            FIND_TYPE = WEB_TYPE_LISTENER;
        } else {
            return;
        }
        mNoShowWeb.loadUrl(url);
        mNoShowWeb.resumeTimers();
        mNoShowWeb.onResume();
    }

    /**
     * 加载url的数据并且解析
     *
     * @param url
     */

    private void loadListenerUrlPath(String url) {
        // Entry point for loading a chapter. Pages of the host checked below go straight into the
        // hidden view in listen mode; every other page is first fetched by listenerDetail, and its
        // CODE_V1 reply reaches playMethod.
        Log.i("byl", "------clickItemListenerP: " + url);
        EventBus.getDefault().post(new ShowToastMessageEvent("正在加载音频资源"));
        // The floating mini player is removed because the detail layout takes over playback.
        FloatingView floatingView = FloatingView.get();
        if (OtherUtil.isNotEmpty(floatingView)) {
            floatingView.remove();
        }
        // Switches to the detail layout with the play button unselected until the new audio is
        // found.
        closeLayoutShow(false, true, false, false);
        mListenerDetailPlay.setSelected(false);
        // The audio of the chapter before is no longer the one to play or to search for.
        VIDEO_PATH = "";
        mListenerDetailSubTitle.setText("正在收听:" + listener_url_text + "章");
        // This host's chapter pages load their audio themselves, so no Jsoup fetch is needed
        // before the hidden view loads them.
        if (url.startsWith("http://m.ting56.com")) {
            FIND_TYPE = WEB_TYPE_LISTENER;
            mNoShowWeb.loadUrl(url);
            mNoShowWeb.resumeTimers();
            mNoShowWeb.onResume();
        } else {
            listenerDetail(url, CODE_V1);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The receiver must be registered before any batch download starts, because it is what
        // lets the next batch post ContinuousFilesEvent again.
        broadcastReceiver = new ContentBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_finish");
        registerReceiver(broadcastReceiver, intentFilter);

        // URL given by the starting intent. It is loaded only at the end of initView, after both
        // web views and their clients are set up.
        String url = getIntent().getStringExtra("url");
        webDownloadDialog = WebDownloadDialog.newInstance();
        menuPopupWindow = MenuPopupWindow.newInstance();
        menuPopupWindow.initView(this);
        morePopupWindow = MorePopupWindow.newInstance();
        morePopupWindow.initView(this);
        pasingPopupWindow = PasingPopupWindow.newInstance();
        pasingPopupWindow.initView(this);
        moreWindowPopup = MoreWindowPopup.newInstance();
        moreWindowPopup.initView(this, "WebContentAtivity");
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // The ad manager asks for any permissions it needs before the native ad object is created.
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        findMp3Adapter = new FindMp3Adapter(this);
        mToolBarLayout = ViewUtil.find(this, R.id.tool_bar_layout);
        mToolBarLayout.removeAllViews();
        mToolBarLayout.clearFocus();
        View toolBarView = null;
        //根据是否有导航栏选择工具条布局
        boolean has = ScreenUtils.deviceHasNavigationBar();
        if (has) {
            toolBarView = LayoutInflater.from(this).inflate(R.layout.main_top_toolbar_v2_1, null);
            mToolBarLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        } else {
            toolBarView = LayoutInflater.from(this).inflate(R.layout.main_top_toolbar_v2, null);
            mToolBarLayout.setBackgroundColor(getResources().getColor(R.color.default_tool_bar_color));
        }
        mToolBarLayout.addView(toolBarView);

        mTitleTextBtn = ViewUtil.find(toolBarView, R.id.edit_content_text);

        mStateImg = ViewUtil.find(toolBarView, R.id.tool_bar_clear);

        //mainbuttomlayout
        mFindtextBtn = ViewUtil.find(WebContentAtivity.this, R.id.play_find);
        mFindListenerEdit = ViewUtil.find(WebContentAtivity.this, R.id.find_mp3_edit);
        mCloseFindImg = ViewUtil.find(WebContentAtivity.this, R.id.close_find_listener);
        mDoFindBtn = ViewUtil.find(WebContentAtivity.this, R.id.do_find_listener);

        findResultListView = ViewUtil.find(WebContentAtivity.this, R.id.find_listener_result);
        mFindMp3Layout = ViewUtil.find(WebContentAtivity.this, R.id.find_mp3_layout);
        findResultListView.setAdapter(findMp3Adapter);

        // While the state image is selected (a page is loading), its tap goes back; otherwise it
        // reloads the page.
        mStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStateImg.isSelected()) {
                    mWebView.goBack();
                } else {
                    mWebView.reload();
                }
            }
        });

        // Picking a search result empties the old chapter list and opens the book page in the
        // visible view. Its onPageStarted then triggers the chapter scrape through CODE_V10.
        findResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                listenerAdapter.setListenerDatas(new ArrayList<HashMap<String, String>>());
                mFindListenerEdit.setText("");
                HashMap<String, String> hashMap = findMp3Adapter.getItem(index);
                String href = hashMap.get("href");
                mWebView.loadUrl(href);
                mWebView.resumeTimers();
                mWebView.onResume();

                playImgUrl = hashMap.get("img");
                GlideUtil.show(WebContentAtivity.this, hashMap.get("img"), mListenerImageView);
                GlideUtil.show(WebContentAtivity.this, hashMap.get("img"), mListenerDetailImg);
                mListenerBookDes.setText(hashMap.get("jiehsao"));
                mListenerBookName.setText(hashMap.get("title"));
                mListenerDetailTitle.setText(hashMap.get("title"));
                // The counts show zero until CODE_BOOKINFO arrives with the scraped list.
                mlistenerCount.setText("(共0章)");
                mAllZhangJieText.setText("(共0章)");
            }
        });


        // Closing the search layout goes back to the book layout, not to the bare page.
        mCloseFindImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLayoutShow(false, false, true, false);
            }
        });

        mAllZhangJieText = ViewUtil.find(WebContentAtivity.this, R.id.all_zhangjie);
        mDownLoadHint = ViewUtil.find(WebContentAtivity.this, R.id.download_mp3_hint);
        mScrollAllLayout = ViewUtil.find(WebContentAtivity.this, R.id.down_listener_layout);
        mCloseBtn = ViewUtil.find(WebContentAtivity.this, R.id.to_close_page);
        mToCancleDownLoad = ViewUtil.find(WebContentAtivity.this, R.id.to_cancle_download);

        mToDownLoadBtn = ViewUtil.find(WebContentAtivity.this, R.id.to_download_listener);

        mZhangJieLayouts = ViewUtil.find(WebContentAtivity.this, R.id.doanload_zhagnjie_layout);
        mDownListenerLayout = ViewUtil.find(WebContentAtivity.this, R.id.layout_download_listener);

        mMuLuText = ViewUtil.find(WebContentAtivity.this, R.id.all_mulu);
        mListenerDetailLast = ViewUtil.find(WebContentAtivity.this, R.id.pre_play);
        mListenerDetailNext = ViewUtil.find(WebContentAtivity.this, R.id.next_play);
        mListenerDetailSubTitle = ViewUtil.find(WebContentAtivity.this, R.id.play_detail_sub);
        mListenerDetailTitle = ViewUtil.find(WebContentAtivity.this, R.id.play_detail_title);
        mListenerDetailSeekBar = ViewUtil.find(WebContentAtivity.this, R.id.seek_bar_listener);
        mListenerDetailSeekBar.setProgress(0);
        mListenerDetailPlay = ViewUtil.find(WebContentAtivity.this, R.id.play_pause);
        mListenerDetailImg = ViewUtil.find(WebContentAtivity.this, R.id.listener_detail_img);
        mListenerDetailLayout = ViewUtil.find(WebContentAtivity.this, R.id.listener_detail_layout);
        mShouCangText = ViewUtil.find(WebContentAtivity.this, R.id.play_shoucang);
        mPlayZhuanJiText = ViewUtil.find(WebContentAtivity.this, R.id.play_zhuanji);
        mListenerDownBtn = ViewUtil.find(WebContentAtivity.this, R.id.betch_download);
        mlistenerCount = ViewUtil.find(WebContentAtivity.this, R.id.all_zhagnjie);
        mListenerAllLayout = ViewUtil.find(WebContentAtivity.this, R.id.listener_all_layout);
        mListenerBookName = ViewUtil.find(WebContentAtivity.this, R.id.listener_bookname);
        mListenerImageView = ViewUtil.find(WebContentAtivity.this, R.id.listener_book_img);
        mListenerBookDes = ViewUtil.find(WebContentAtivity.this, R.id.listener_listener_des);
        mListenerRecycle = ViewUtil.find(WebContentAtivity.this, R.id.listener_recycle);
        mListenerRecycle.setNestedScrollingEnabled(false);
        listenerAdapter = new ListenerAdapter(WebContentAtivity.this);
        mListenerRecycle.setAdapter(listenerAdapter);
        // Chapter tap from the list. The preference listenerCount counts taps across sessions and
        // decides whether a reward ad plays before the chapter loads.
        listenerAdapter.setItemInterface(new ListenerAdapter.ClickItemInterface() {
            @Override
            public void clickItemListener(String playUrl, String text, int position) {
                FIND_TYPE = WEB_TYPE_LISTENER;
                CURR_MP3_INDEX = position;
                listener_url_text = text;

                // Trace: the stored counts 0, 1 and 2 load the chapter directly and save 1, 2 and
                // 3; the stored 3 shows the ad and saves 4. So the 4th, 7th, 10th tap and so on go
                // through the ad.
                int count = PreferenceUtils.getInstance(WebContentAtivity.this).getIntParam("listenerCount", 0);

                // 每收听三章先播放一次激励视频广告
                if (count != 0 && count % 3 == 0) {
                    if (OtherUtil.isNotEmpty(player)) {
                        // Before the ad, the hidden view stops loading and the current audio is
                        // paused, so neither keeps playing behind the ad.
                        mNoShowWeb.stopLoading();
                        player.pause();
                    }
                    FloatingView floatingView = FloatingView.get();
                    if (OtherUtil.isNotEmpty(floatingView)) {
                        floatingView.remove();
                    }
                    ToastUtils.showNormalToast(WebContentAtivity.this, "看完视频继续收听下一章节目");
                    // The chapter URL travels with the ad request. The chapter loads only once the
                    // ad's close callback posts ADVERT_CODE_LISTENER.
                    loadAd("YOUR_AD_CODE_ID", 1, ADVERT_CODE_LISTENER, playUrl);
                    PreferenceUtils.getInstance(WebContentAtivity.this).saveParam("listenerCount", count += 1);
                } else {
                    PreferenceUtils.getInstance(WebContentAtivity.this).saveParam("listenerCount", count += 1);
                    loadListenerUrlPath(playUrl);
                }
            }
        });
        // The catalogue text leaves the player for the chapter list, handing playback over to the
        // floating view.
        mMuLuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerDetailClose(false);
            }
        });


        // Plays the book from its first chapter: the index goes back to 0 and the first chapter
        // page is fetched with CODE_V1.
        mPlayZhuanJiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CURR_MP3_INDEX = 0;
                closeLayoutShow(false, true, false, false);
                mListenerDetailPlay.setSelected(false);
                FloatingView floatingView = FloatingView.get();
                floatingView.remove();
                mListenerDetailSubTitle.setText("正在收听:" + "001" + "章");
                ArrayList<HashMap<String, String>> datas = listenerAdapter.getListenerDatas();
                if (OtherUtil.isListNotEmpty(datas)) {
                    String playUrl = datas.get(0).get("playUrl");
                    // Only the first entry's playUrl is used here. An empty list shows a toast and
                    // starts nothing.
                    listenerDetail(playUrl, CODE_V1);
                } else {
                    ToastUtils.showNormalToast(WebContentAtivity.this, "正在收集整理资源");
                }
            }
        });

        // Saves the current page as a bookmark on every tap. It checks for no existing entry and
        // stores no favicon, unlike shoucang().
        mShouCangText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookTagModel bookTagModel = new BookTagModel();
                bookTagModel.setUrl(mWebView.getUrl());
                bookTagModel.setTitle(mWebView.getTitle());
                bookTagModel.setTime(System.currentTimeMillis());
                bookTagModel.save();
                ToastUtils.showNormalToast(WebContentAtivity.this, "收藏成功");
            }
        });

        // Searches the site's catalogue for the typed text. An empty field falls back to a fixed
        // default keyword instead of refusing.
        mFindtextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLayoutShow(true, false, false, false);
                String edit = mFindListenerEdit.getText().toString();
                try {
                    if (OtherUtil.isEmpty(edit)) {
                        // The search word is percent-encoded from GB2312 bytes rather than UTF-8.
                        // An unsupported charset would throw and only be logged.
                        htmlQuery("http://m.ting56.com/search.asp?searchword=" + URLEncoder.encode("黄金瞳", "gb2312"));
                    } else {
                        htmlQuery("http://m.ting56.com/search.asp?searchword=" + URLEncoder.encode(edit, "gb2312"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same search as the find text, but an empty field is refused with a toast.
        mDoFindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLayoutShow(true, false, false, false);
                String edit = mFindListenerEdit.getText().toString();
                if (OtherUtil.isEmpty(edit)) {
                    ToastUtils.showNormalToast(WebContentAtivity.this, "请输入搜索内容");
                    return;
                }
                try {
                    htmlQuery("http://m.ting56.com/search.asp?searchword=" + URLEncoder.encode(edit, "gb2312"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mainTopAllLayout = ViewUtil.find(WebContentAtivity.this, R.id.web_x5_all_layout);
        mWebBackLayout = ViewUtil.find(WebContentAtivity.this, R.id.web_back_image_layout);
        mWebForwarLayout = ViewUtil.find(WebContentAtivity.this, R.id.web_forward_image_layout);
        mMenuBtnLayout = ViewUtil.find(WebContentAtivity.this, R.id.main_menu_layout);
        mWindowLayout = ViewUtil.find(WebContentAtivity.this, R.id.main_more_window_layout);
        mHomeBtnLayout = ViewUtil.find(WebContentAtivity.this, R.id.main_home_window_layout);

        mGoBack = ViewUtil.find(WebContentAtivity.this, R.id.web_back_image);
        mFroward = ViewUtil.find(WebContentAtivity.this, R.id.web_forward_image);

        // The back arrow starts selected. The back button's click handler acts only while this
        // stays selected.
        mGoBack.setSelected(true);
        //解析的播放平台匹配数组
        filters = getResources().getStringArray(R.array.video_regular);
        // Phrases stripped from the page title in onItemPlatClick before it is used as a search
        // word.
        removeText = getResources().getStringArray(R.array.remove_text);

        mBaseLayout = ViewUtil.find(WebContentAtivity.this, R.id.main_center_layout);

        mProgressBar = ViewUtil.find(WebContentAtivity.this, R.id.pro_line_all_layout);
        // Progress values arrive as 0 to 100 from the chrome client, through EventBus.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));

        //显示的webview
        mWebView = ViewUtil.find(WebContentAtivity.this, R.id.webview_content);

        // Both views get the same settings, but only the visible one gets the chrome client, the
        // download listener and ShowWebClientListener.
        mNoShowWeb = ViewUtil.find(WebContentAtivity.this, R.id.no_show_web_view);
        initWebView(mWebView);
        initWebView(mNoShowWeb);
        // the no-image mode saved on any screen applies to the page from the start
        mWebView.getSettings().setBlockNetworkImage(PreferenceUtils.getInstance(this).getBooleanParam(getString(R.string.no_image)));

        mWebView.setWebViewClient(new ShowWebClientListener());
        webChrome = new ShowWebChrome();
        mWebView.setWebChromeClient(webChrome);
        // Page downloads first go through the storage permission check. The listener object keeps
        // the download details until the answer arrives.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                PermissionsUtils.getInstance().chekPermissions(WebContentAtivity.this, permissions, new WebDownPermissListener(url, contentDisposition, mimetype, contentLength));
            }
        });

        // The title bar opens the search screen with the current URL. Its result returns under
        // request code 10388 and is loaded by onActivityResult.
        mTitleTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebContentAtivity.this, TopSearchActivity.class);
                intent.putExtra("from", "web");
                intent.putExtra("text", mWebView.getUrl());
                startActivityForResult(intent, 10388);
            }
        });


        // The hidden view gets its own client, which both intercepts audio requests and retries
        // pages that finished without audio.
        mNoShowWeb.setWebViewClient(new NoShowWebClientListener());

        loadUrl(url);

        initListener();
    }


    /**
     * Stores the path so the play button has something to resume. A paused existing player just
     * continues; otherwise a fresh player is built.
     */
    private void autoPlayListener(String path) {
        VIDEO_PATH = path;
        try {
            // isPause is set only by the pause branch of the play button, so a resume never
            // rebuilds the player or reloads the source.
            if (isPause) {
                if (OtherUtil.isNotEmpty(player)) {
                    player.start();
                    return;
                }
            }
            isPause = false;
            // The previous player is reset before its reference is replaced, so it stops producing
            // sound.
            if (player != null) {
                player.reset();
            }
            player = null;
            player = new MediaPlayer();
            // Once the player is prepared, the one-second progress ticks of CODE_V2 begin.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mHandler.sendEmptyMessage(CODE_V2);
                }
            });
            // The end of playback advances to the next chapter through CODE_V7.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mHandler.sendEmptyMessage(CODE_V7);
                }
            });
            player.setDataSource(path); //设置data source
            // prepare() is the synchronous variant, so start() runs only after the source is
            // ready. Any failure is only logged and leaves the button selected.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds one row per 50-chapter group from chooses, which must already hold at least group
     * entries. A tap flips that group's flag and redraws all rows.
     */
    private void betchMethod(int group, int size) {
        mZhangJieLayouts.clearFocus();
        mZhangJieLayouts.removeAllViews();
        for (int i = 0; i < group; i++) {
            boolean isChoose = chooses.get(i);
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_betch_down, null);
            TextView mItemText = ViewUtil.find(inflate, R.id.betch_text);
            ImageView mItemImg = ViewUtil.find(inflate, R.id.betch_img_choose);
            mItemImg.setSelected(isChoose);
            mItemImg.setTag(i);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row index is read back from the tag set on the image, not from the loop
                    // variable.
                    int index = Integer.valueOf(mItemImg.getTag().toString());
                    chooses.set(index, !chooses.get(index));
                    betchMethod(group, size);
                }
            });
            // Labels for 123 chapters in 3 groups: rows 0 and 1 read 1-50 and 51-100, and the last
            // row ends at size, reading 101-123.
            String start = (i * 50 + 1) + "";
            String end = (i == group - 1 ? size : (i + 1) * 50) + "";
            mItemText.setText("第" + start + "-" + end + "章");
            mZhangJieLayouts.addView(inflate);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the same layered close logic as the toolbar back button.
        goBack();
    }

    /**
     * Toggles the toolbar's five buttons and the title bar together.
     */
    private void closeAllBtm(boolean flag) {
        mWebBackLayout.setEnabled(flag);
        mWebForwarLayout.setEnabled(flag);
        mMenuBtnLayout.setEnabled(flag);
        mWindowLayout.setEnabled(flag);
        mHomeBtnLayout.setEnabled(flag);
        mTitleTextBtn.setEnabled(flag);
    }

    /**
     * Wires the batch-download, player and toolbar buttons. It is called once at the end of
     * initView, after every view it uses has been found.
     */
    private void initListener() {

        // Starts a batch download of the chosen groups. It refuses while DbOpterUtil still reports
        // pending audio downloads, and it clears the book's earlier audio records first.
        mToDownLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DbOpterUtil dbOpterUtil = DbOpterUtil.newInstance();
                if (dbOpterUtil.downMp3Models() != null) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("请等待当前下载任务全部完成"));
                    return;
                }
                String bookName = mListenerBookName.getText().toString();
                dbOpterUtil.deleteMp3(bookName.trim());

                EventBus.getDefault().post(new ShowToastMessageEvent("正在整理音频数据请稍等..."));
                mDownLoadHint.setVisibility(View.VISIBLE);
                mDownLoadHint.setText("正在整理音频数据请稍等...");
                // The argument true enables the toolbar buttons.
                closeAllBtm(true);
                urlOpen.clear();
                listenerFiles.clear();
                ArrayList<HashMap<String, String>> listenerDatas = listenerAdapter.getListenerDatas();
                if (OtherUtil.isListNotEmpty(listenerDatas)) {
                    // Groups round up to whole blocks of 50: for example 123 chapters give 123 /
                    // 50 + 1 = 3 groups.
                    int group = listenerDatas.size() % 50 == 0 ? listenerDatas.size() / 50 : listenerDatas.size() / 50 + 1;
                    for (int i = 0; i < chooses.size(); i++) {
                        boolean chosen = chooses.get(i);
                        if (chosen) {
                            // Only the last group can be short, so it runs to the end of the list
                            // while the other groups take exactly 50 entries. For example,
                            // choosing groups 0 and 2 of 123 chapters queues indexes 0-49 and
                            // 100-122, which is 73 pages.
                            if (i == group - 1) {
                                for (int k = i * 50; k < listenerDatas.size(); k++) {
                                    HashMap<String, String> hashMap = listenerDatas.get(k);
                                    urlOpen.add(hashMap.get("playUrl"));
                                }
                            } else {
                                for (int k = i * 50; k < (i + 1) * 50; k++) {
                                    HashMap<String, String> hashMap = listenerDatas.get(k);
                                    urlOpen.add(hashMap.get("playUrl"));
                                }
                            }
                        }
                    }
                    // The queue always starts at its first page. Each audio found in download mode
                    // moves CURR_MP3_DOWN_INDEX forward and fetches the next page.
                    CURR_MP3_DOWN_INDEX = 0;
                    if (!OtherUtil.isListNotEmpty(urlOpen)) {
                        return;
                    }
                    // Only the first page is fetched here; the rest follow one at a time from the
                    // hidden view's interception.
                    listenerDetail(urlOpen.get(CURR_MP3_DOWN_INDEX), CODE_V4);
                    ActivityUtil.startActivity(WebContentAtivity.this, DownVideoActivity.class);
                }

            }
        });

        // Clears every group choice and redraws the rows with the same group count as the download
        // button uses.
        mToCancleDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < chooses.size(); i++) {
                    chooses.set(i, false);
                }
                ArrayList<HashMap<String, String>> listenerDatas = listenerAdapter.getListenerDatas();
                int group = listenerDatas.size() % 50 == 0 ? listenerDatas.size() / 50 : listenerDatas.size() / 50 + 1;
                betchMethod(group, listenerDatas.size());
            }
        });

        // Opens the download layout with every group unselected. chooses is rebuilt here, so
        // betchMethod's reads stay in range.
        mListenerDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLayoutShow(false, false, false, true);
                ArrayList<HashMap<String, String>> listenerDatas = listenerAdapter.getListenerDatas();
                int group = listenerDatas.size() % 50 == 0 ? listenerDatas.size() / 50 : listenerDatas.size() / 50 + 1;
                chooses.clear();
                for (int i = 0; i < group; i++) {
                    chooses.add(false);
                }
                betchMethod(group, listenerDatas.size());
            }
        });


        // Leaving the download layout stops any page the hidden view is still searching and drops
        // the group rows.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNoShowWeb.pauseTimers();
                mNoShowWeb.stopLoading();

                mZhangJieLayouts.clearFocus();
                mZhangJieLayouts.removeAllViews();
                closeLayoutShow(false, false, true, false);
            }
        });

        // Next chapter. It refuses at the last index and while the current audio is still being
        // searched, so two searches never overlap.
        mListenerDetailNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FIND_TYPE = WEB_TYPE_LISTENER;
                ArrayList<HashMap<String, String>> listeners = listenerAdapter.getListenerDatas();
                if (CURR_MP3_INDEX == listeners.size() - 1) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("已经是最后一章了"));
                    return;
                }
                if (OtherUtil.isNotEmpty(player)) {
                    player.pause();
                }
                // The player is paused before this check, so a refused skip still leaves playback
                // paused.
                if (OtherUtil.isEmpty(VIDEO_PATH)) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("正在加载音频文件，请稍等"));
                    return;
                }
                VIDEO_PATH = "";
                mListenerDetailPlay.setSelected(false);
                CURR_MP3_INDEX += 1;
                HashMap<String, String> map = listeners.get(CURR_MP3_INDEX);
                // The chapter page goes straight into the hidden view in listen mode instead of
                // through loadListenerUrlPath.
                mNoShowWeb.loadUrl(map.get("playUrl"));
                mNoShowWeb.resumeTimers();
                mNoShowWeb.onResume();

                mListenerDetailSubTitle.setText("正在收听:" + map.get("text") + "章");
            }
        });
        // Previous chapter, the mirror of next: it refuses at index 0 and while a search is
        // running.
        mListenerDetailLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FIND_TYPE = WEB_TYPE_LISTENER;
                if (CURR_MP3_INDEX == 0) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("已经是第一章了"));
                    return;
                }
                if (OtherUtil.isNotEmpty(player)) {
                    player.pause();
                }
                if (OtherUtil.isEmpty(VIDEO_PATH)) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("正在加载音频文件，请稍等"));
                    return;
                }
                VIDEO_PATH = "";
                mListenerDetailPlay.setSelected(false);
                ArrayList<HashMap<String, String>> listeners = listenerAdapter.getListenerDatas();
                CURR_MP3_INDEX -= 1;
                HashMap<String, String> map = listeners.get(CURR_MP3_INDEX);
                mNoShowWeb.loadUrl(map.get("playUrl"));
                mNoShowWeb.resumeTimers();
                mNoShowWeb.onResume();

                mListenerDetailSubTitle.setText("正在收听:" + map.get("text") + "章");
            }
        });

        mListenerDetailSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            // The seek is applied only when the finger lifts, and only while a player exists.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                if (OtherUtil.isNotEmpty(player)) {
                    Message message = new Message();
                    message.what = CODE_V8;
                    message.arg1 = progress;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        // Toggles play and pause. Before the audio is found, VIDEO_PATH is empty and the tap only
        // shows a toast.
        mListenerDetailPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtil.isEmpty(VIDEO_PATH)) {
                    EventBus.getDefault().post(new ShowToastMessageEvent("正在搜索音频资源"));
                    return;
                }
                mListenerDetailPlay.setSelected(!mListenerDetailPlay.isSelected());
                if (mListenerDetailPlay.isSelected()) {
                    autoPlayListener(VIDEO_PATH);
                } else {
                    try {
                        // Pausing marks isPause, so the next play resumes the same player, and
                        // stops the progress ticks.
                        isPause = true;
                        player.pause();
                        mHandler.removeMessages(CODE_V2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mWebBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the back arrow is selected.
                if (!mGoBack.isSelected()) {
                    return;
                }
                goBack();
            }
        });

        mWebForwarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the forward arrow is selected, which webForwarState keeps in
                // step with canGoForward.
                if (!mFroward.isSelected()) {
                    return;
                }
                goFoward();
            }
        });

        mMenuBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dimmed while the menu shows. closePop and PopupDissEvent restore
                // full opacity.
                alphaPop(0.7f);
                menuPopupWindow.showPopupWindow(WebContentAtivity.this);
            }
        });

        // Before going home, an open player is handed to the floating view with isOver true, so no
        // layout is switched on a screen that is about to finish.
        mHomeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenerDetailLayout.getVisibility() == View.VISIBLE) {
                    listenerDetailClose(true);
                }
                EventBus.getDefault().post(new HomeEvent());
            }
        });
        // Closing the menu restores the window opacity set by alphaPop.
        menuPopupWindow.setEventInterface(new MenuPopupWindow.MenuEventInterface() {
            @Override
            public void closePop() {
                alphaPop(1.0f);
                menuPopupWindow.dissWindow(true);
            }
        });


        mWindowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreWindowPopup.showPopupWindow(mBaseLayout);
            }
        });
    }

    /**
     * Opens the video activity with the current page, the same as message 204 but without
     * resetting the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupChongxin(PopupChongxinEvent event) {
        ActivityUtil.startActivity(this, WebVideoActivity.class, "video_url", mWebView.getUrl(),
                "video_name", mWebView.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddWindow(AddWindowEvent event) {
        // Only the event tagged with the name given to moreWindowPopup in initView is handled. It
        // opens the main activity with the from=app extra.
        if (event.getName().equals("WebContentAtivity")) {
            String[] types = new String[]{"from", "app"};
            ActivityUtil.startActivity(this, MainActivity.class, types);
        }
    }

    /**
     * The popup reset is wrapped because it may fail; the web views are destroyed before finishing
     * in any case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHome(HomeEvent event) {
        try {
            pasingPopupWindow.showInitState();
            pasingPopupWindow.dissPopWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetWebView();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupDiss(PopupDissEvent event) {
        // Restores full opacity only when the event asks for it.
        if (event.isAlpha()) {
            alphaPop(1.0f);
        }
    }

    /**
     * Leaves the player: the floating view is shown, and if a player exists, its cover, title,
     * path, seek value and position are passed on. The local player is then released and the
     * hidden view stopped.
     */
    private void listenerDetailClose(boolean isOver) {
        FloatingView floatingView = FloatingView.get();
        floatingView.add();
        if (OtherUtil.isNotEmpty(player)) {
            // The title comes from the chapter at CURR_MP3_INDEX, which must be inside the
            // adapter's list.
            HashMap<String, String> currMap = listenerAdapter.getListenerDatas().get(CURR_MP3_INDEX);
            String bookName = mListenerBookName.getText().toString();
            mListenerDetailSubTitle.setText("正在收听:" + currMap.get("text") + "章");

            // Both the position in milliseconds and the seek bar's 0 to 100 value go to the
            // floating view.
            int currProgress = player.getCurrentPosition();
            int seekProgress = mListenerDetailSeekBar.getProgress();
            FloatingView.get().bookInfo(playImgUrl, bookName + " " + currMap.get("text") + "章", VIDEO_PATH, seekProgress, currProgress);
            if (OtherUtil.isNotEmpty(mHandler)) {
                mHandler.removeMessages(CODE_V2);
            }

        }
        mListenerDetailSeekBar.setProgress(0);
        mListenerDetailPlay.setSelected(false);
        releasePlayer();
        mNoShowWeb.pauseTimers();
        mNoShowWeb.stopLoading();
        // isOver is true only from the home button, where finishing follows and no layout needs to
        // be shown.
        if (!isOver) {
            closeLayoutShow(false, false, true, false);
        }

    }

    /**
     * 关闭点播网页部分
     *
     * @param showFind
     * @param showDetail
     * @param showAll
     * @param showDownload
     */
    private void closeLayoutShow(boolean showFind, boolean showDetail, boolean showAll, boolean showDownload) {
        // Each flag sets one overlay to VISIBLE or GONE. The caller decides which overlay, if any,
        // shows.
        mFindMp3Layout.setVisibility(showFind ? View.VISIBLE : View.GONE);
        mListenerDetailLayout.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        mListenerAllLayout.setVisibility(showAll ? View.VISIBLE : View.GONE);
        mDownListenerLayout.setVisibility(showDownload ? View.VISIBLE : View.GONE);
    }

    /**
     * 后退按钮点击
     */
    private void goBack() {

        // The parse popup is closed first, then only the topmost overlay is handled, checked in
        // the order: search, download, player, book.
        if (pasingPopupWindow.isShowing()) {
            pasingPopupWindow.dissPopWindow();
        }

        if (mFindMp3Layout.getVisibility() == View.VISIBLE) {
            closeLayoutShow(false, false, true, false);
        } else if (mDownListenerLayout.getVisibility() == View.VISIBLE) {
            // Leaving the download layout hides its hint, stops the hidden view and clears the
            // group rows before returning to the book layout.
            mDownLoadHint.setVisibility(View.GONE);
            mNoShowWeb.pauseTimers();
            mNoShowWeb.stopLoading();

            mZhangJieLayouts.clearFocus();
            mZhangJieLayouts.removeAllViews();
            closeLayoutShow(false, false, true, false);
        } else if (mListenerDetailLayout.getVisibility() == View.VISIBLE) {
            // The player layout is closed through listenerDetailClose, so playback moves to the
            // floating view.
            listenerDetailClose(false);
        } else if (mListenerAllLayout.getVisibility() == View.VISIBLE) {
            // From the book layout every overlay is hidden and the page history is used, finishing
            // the activity when there is none.
            closeLayoutShow(false, false, false, false);
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            // With no overlay open, back steps through page history or finishes the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                // If the URL reported right after the first step matches either video-page
                // fragment tested here, one more step is taken, so those pages are skipped on the
                // way back.
                if (mWebView.getUrl().contains("m.iqiyi.com/v_") || mWebView.getUrl().contains("m.iqiyi.com/a_")) {
                    mWebView.goBack();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 前进按钮
     */
    private void goFoward() {
        mWebView.goForward();
    }

    /**
     * 点击加载url
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Any open parse popup is closed before the new page starts. Timers are resumed because
        // pausing the hidden view's timers can also pause them for this view.
        try {
            if (pasingPopupWindow.isShowing()) {
                pasingPopupWindow.dissPopWindow();
            }

            mWebView.loadUrl(url);
            mWebView.resumeTimers();
            mWebView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers receive events only while the activity is started. Events posted while it is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used both on the way home and in full teardown. After this, neither web view should be
     * loaded again.
     */
    private void resetWebView() {
        if (OtherUtil.isNotEmpty(mWebView)) {
            mWebView.destroy();
        }
        if (OtherUtil.isNotEmpty(mNoShowWeb)) {
            mNoShowWeb.destroy();
        }
    }

    private void initAllViewState() {
        // Teardown shared by onDestroy and onExitHint. The null checks and the nulling of the
        // receiver let it run twice without a second unregister.
        if (OtherUtil.isNotEmpty(broadcastReceiver)) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        resetWebView();
        releasePlayer();
        if (OtherUtil.isNotEmpty(mttRewardVideoAd)) {
            mttRewardVideoAd = null;
            mTTAdNative = null;
        }
        mWebView.clearHistory();
        // Drops every pending message and callback, so no background result or progress tick
        // reaches the views after teardown.
        mHandler.removeCallbacksAndMessages(null);
        try {
            // Only an index inside the window list is touched. That window is reset to the home
            // state: home title, empty URL, main page.
            if (App.currWindowIndex < App.moreWindowModels.size()) {
                MoreWindowModel windowModel = App.moreWindowModels.get(App.currWindowIndex);
                windowModel.setPageState(1);
                windowModel.setNetTitle(getResources().getString(R.string.home_title));
                windowModel.setNetUrl("");
                windowModel.setMainPage(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitHint(ExitHintEvent event) {
        // Cleans up before finishing; onDestroy then runs the same teardown again, guarded as
        // described there.
        initAllViewState();
        finish();
    }

    @Override
    public void onDestroy() {
        initAllViewState();
        super.onDestroy();
    }

    /**
     * Bookmarks the current page once. Pages that do not start with http are refused, and a URL
     * that already has a bookmark only shows a toast.
     */
    public void shoucang() {
        String url = mWebView.getUrl();
        if (OtherUtil.isEmpty(url) || !url.startsWith("http")) {
            ToastUtils.showNormalToast(WebContentAtivity.this, "不能收藏当前页");
            return;
        }
        // Existing bookmarks are looked up by the exact URL string.
        List<BookTagModel> bookTagModels = DbOpterUtil.newInstance().bookTagDatas(mWebView.getUrl());
        if (OtherUtil.isNotEmpty(bookTagModels) && bookTagModels.size() > 0) {
            ToastUtils.showNormalToast(WebContentAtivity.this, "该页面已经被收藏");
        } else {
            Bitmap bitmap = mWebView.getFavicon();
            BookTagModel bookTagModel = new BookTagModel();
            bookTagModel.setTime(System.currentTimeMillis());
            bookTagModel.setTitle(mWebView.getTitle());
            bookTagModel.setUrl(mWebView.getUrl());
            // The favicon is stored as a string through BitmapUtil with the bookmark.
            bookTagModel.setIconStr(BitmapUtil.BitMapToString(bitmap));
            bookTagModel.save();
            ToastUtils.showNormalToast(WebContentAtivity.this, "已添加书签");
        }
    }

    /**
     * Flips the saved no-image flag and applies the new value: for example, a stored false becomes
     * true, and network images are then blocked.
     */
    public void noImgShow() {
        boolean noImage = PreferenceUtils.getInstance(this).getBooleanParam(getString(R.string.no_image));
        if (!noImage) {
            ToastUtils.showNormalToast(WebContentAtivity.this, "已开启阅读模式");
            PreferenceUtils.getInstance(this).saveParam(getString(R.string.no_image), true);
        } else {
            ToastUtils.showNormalToast(WebContentAtivity.this, "已关闭阅读模式");
            PreferenceUtils.getInstance(this).saveParam(getString(R.string.no_image), false);
        }
        mWebView.getSettings().setBlockNetworkImage(!noImage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toPaseVideo(ToPaseEvent event) {
        String url = event.getUrl();
        String type = event.getType();
        String titleName = event.getSets();
        // The series name comes from the page title: a space split wins over a hyphen split,
        // because it runs second. For example, a title with both a hyphen and a space, such as
        // Foo-Bar baz, gives Foo-Bar and baz, which join to Foo-Barbaz.
        String[] tempArray = null;
        if (mWebView.getTitle().contains("-")) {
            tempArray = mWebView.getTitle().split("-");
        }
        if (mWebView.getTitle().contains(" ")) {
            tempArray = mWebView.getTitle().split(" ");
        }
        if (tempArray != null && tempArray.length > 0) {
            titleName = tempArray[0];
            // The second part is appended unless it equals the category word compared on this
            // line.
            if (tempArray.length > 1 && !tempArray[1].equals("电视剧")) {
                titleName += tempArray[1];
            }
        }
        // Without a URL nothing opens, even though the title was already worked out.
        if (OtherUtil.isEmpty(url)) {
            return;
        }
        if (type.equals("TV")) {
            try {
                // For TV entries the name is cut before the episode marker character. Without that
                // character, indexOf returns -1, substring throws, and the name stays as it was.
                int end = titleName.indexOf("第");
                titleName = titleName.substring(0, end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ActivityUtil.startActivity(WebContentAtivity.this, WebVideoActivity.class, "video_url", url,
                "video_name", titleName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moreMenuClick(MoreMenuClickEvent event) {
        // Indexes 0 to 7 match the more-menu entries. Every case except 7 dismisses the popup
        // first.
        switch (event.getIndex()) {
            case 0:
                morePopupWindow.dismiss();
                requestScreenShot();
                break;
            case 1:
                morePopupWindow.dismiss();
                ToastUtils.showNormalToast(WebContentAtivity.this, "该功能暂未开放！");
                break;
            case 2:
                morePopupWindow.dismiss();
                ToastUtils.showNormalToast(WebContentAtivity.this, "该功能暂未开放！");
                break;
            case 3:
                morePopupWindow.dismiss();
                // The no-history flag is flipped here; ShowWebClientListener.onPageFinished reads
                // it before saving history.
                boolean flag = PreferenceUtils.getInstance(WebContentAtivity.this).getBooleanParam(getString(R.string.no_history));
                if (flag) {
                    PreferenceUtils.getInstance(WebContentAtivity.this).saveParam(getString(R.string.no_history), false);
                    ToastUtils.showNormalToast(WebContentAtivity.this, "已开启浏览痕迹");
                } else {
                    PreferenceUtils.getInstance(WebContentAtivity.this).saveParam(getString(R.string.no_history), true);
                    ToastUtils.showNormalToast(WebContentAtivity.this, "无痕模式已开启");
                }
                break;
            case 4:
                morePopupWindow.dismiss();
                noImgShow();
                break;
            case 5:
                morePopupWindow.dismiss();
                ToastUtils.showNormalToast(WebContentAtivity.this, "该功能暂未开放！");
                break;
            case 6:
                morePopupWindow.dismiss();
                DayNeightDialog.newInstance().showDialog(WebContentAtivity.this);
                break;
            // The settings screen opens while the more-menu popup stays as it is.
            case 7:
                ActivityUtil.startActivity(this, SetttingActivity.class);
                break;
        }
    }


    /**
     * Downloads confirmed in the download dialog. The MIME type picks a file-type name; without a
     * match, the URL is handed to the system to open instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebDown(WebDownEvent event) {
        ToastUtils.showNormalToast(WebContentAtivity.this, "正在下载");
        HashMap<String, String> map = DbOpterUtil.newInstance().mapType();
        String name = "";
        // Each key of DbOpterUtil's map is a type name and each value a MIME type. If several keys
        // share the MIME type, the last one iterated wins.
        for (String typeName : map.keySet()) {
            if (map.get(typeName).equals(event.getMimetype())) {
                name = typeName;
            }
        }
        if (OtherUtil.isEmpty(name)) {
            ActivityUtil.openFileByUri(WebContentAtivity.this, event.getUrl());
        } else {
            long time = System.currentTimeMillis();
            // The task gets a random id, the current time as its name, the type name, the file
            // URL, the page URL and title, and the reported length, and is then queued in the
            // app-wide download manager.
            DownloadTask task = new DownloadTask(UUIDUtil.genUUID(), String.valueOf(time), "normal", name,
                    event.getUrl(), mWebView.getUrl(), mWebView.getTitle(), event.getContentLength());
            App.downloadManager.addTask(task);
            ActivityUtil.startActivity(this, DownVideoActivity.class);
        }
    }

    /**
     * Posts ContinuousFilesEvent only for the first audio recorded while no batch is running. The
     * download-finish broadcast clears the flag.
     */
    private void downloadNomalFile() {
        if (isDowning) {
            return;
        }
        isDowning = true;
        EventBus.getDefault().post(new ContinuousFilesEvent());
    }

    /**
     * Indexes 0 to 7 match the main menu entries. Index 3 closes the menu with false and opens the
     * more-menu in its place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void menuClick(MenuClickEvent event) {
        switch (event.getIndex()) {
            case 0:
                menuPopupWindow.dissWindow(true);
                String[] type = new String[]{"index", "0"};
                // The history screen opens on tab 0 here and on tab 1 in the next case.
                ActivityUtil.startActivity(WebContentAtivity.this, HistoryActivity.class, type);
                break;
            case 1:
                menuPopupWindow.dissWindow(true);
                String[] tag3 = new String[]{"index", "1"};
                ActivityUtil.startActivity(WebContentAtivity.this, HistoryActivity.class, tag3);
                break;
            case 2:
                menuPopupWindow.dissWindow(true);
                ActivityUtil.startActivity(WebContentAtivity.this, DownVideoActivity.class);
                break;
            case 3:
                menuPopupWindow.dissWindow(false);
                morePopupWindow.showPopupWindow(mBaseLayout);
                break;
            case 4:
                menuPopupWindow.dissWindow(true);
                shoucang();
                break;
            case 5:
                mWebView.reload();
                menuPopupWindow.dissWindow(true);
                break;
            case 6:
                menuPopupWindow.dissWindow(true);
                ShareDialog.newInstance().showDialog(this, mWebView.getTitle(), mWebView.getUrl());
                break;
            case 7:
                try {
                    if (OtherUtil.isNotEmpty(menuPopupWindow)) {
                        menuPopupWindow.dissWindow(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Exit closes every tracked activity and then ends the process, so no onDestroy
                // cleanup of this screen is awaited.
                ActivityManagerUtils.getInstance().clearAll();
                System.exit(0);
                break;
        }
    }


    /**
     * Changes the alpha of the whole window, not of a single view.
     */
    private void alphaPop(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes share this check: a cancelled result or missing data does nothing.
        if (resultCode != RESULT_OK || OtherUtil.isEmpty(data)) {
            return;
        }
        switch (requestCode) {
            case Constans.REQUEST_MEDIA_PROJECTION:
                // The capture is read 300 ms after the virtual display starts, giving it time to
                // render a frame into the reader.
                Handler handler = new Handler();
                // The reader matches the screen size in RGBA_8888 and holds at most 2 images,
                // enough for acquireLatestImage to drop older frames.
                final ImageReader mImageReader = ImageReader.newInstance(ScreenUtils.getScreenWidth(this),
                        ScreenUtils.getScreenHeight(this), PixelFormat.RGBA_8888, 2);
                // resultCode and data are the user's consent from the capture intent; without them
                // no projection exists.
                mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",
                        ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),
                        getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mImageReader.getSurface(), null, null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Image image = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            image = mImageReader.acquireLatestImage();
                        }
                        if (image == null)
                            return;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            int width = image.getWidth();
                            int height = image.getHeight();
                            final Image.Plane[] planes = image.getPlanes();
                            final ByteBuffer buffer = planes[0].getBuffer();
                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // Rows may be padded. For example, width 1080 at 4 bytes per pixel
                            // with a row stride of 4352 gives 4352 - 4320 = 32 bytes of padding,
                            // so the first bitmap is 1080 + 8 = 1088 pixels wide and is then
                            // cropped to 1080.
                            int rowPadding = rowStride - pixelStride * width;
                            //Create a new bitmap
                            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buffer);
                            // crop off the row padding
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            image.close();
                            // The projection and display are released only after a bitmap has been
                            // made and shown in the dialog.
                            if (OtherUtil.isNotEmpty(bitmap)) {
                                ShotDialog.newInstance().showDialog(WebContentAtivity.this, bitmap);
                                mMediaProjection.stop();
                                mVirtualDisplay.release();
                                mMediaProjection = null;
                                mVirtualDisplay = null;
                            }
                        }
                    }
                }, 300);
                break;
            // The URL picked on the search screen opened from the title bar.
            case 10388:
                loadUrl(data.getStringExtra("url"));
                break;
        }
    }

    // The storage request of a page download is answered here.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionsUtils matches the answer to the pending check and calls passPermissons or
        // forbitPermissons.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @SuppressLint("NewApi")
    public void requestScreenShot() {
        // Screen capture needs the user's consent through the system capture intent. Below
        // Lollipop there is no such intent, and the activity finishes instead.
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), Constans.REQUEST_MEDIA_PROJECTION);
        } else {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(X5WebView webView) {
        // Applied to both web views, so the hidden view runs scripts just like the visible one and
        // its pages can start their audio requests.
        WebSettings webSettings = webView.getSettings();
        // File URLs may load, but scripts in them may not read other files or other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Scripts may open windows, but multiple windows are turned off further down, so such
        // pages stay in the same view.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持内容重新布局,一共有四种方式
//        LayoutAlgorithm设置布局，默认是NARROW_COLUMNS,
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //设置webView推荐使用的窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Cache and geolocation data are kept in private app directories.
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Always allowing mixed content lets https pages load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android 5.0开始强制要求Https，但是网页上有Http请求
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickNet(ClickNetEvent event) {
        // Only events tagged with this screen's name load the URL here.
        if (event.getName().equals("WebContentAtivity")) {
            loadUrl(event.getUrl());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPlatClick(ItemPlatClickEvent event) {
        // Cleans the page title into a search word: each configured phrase is removed, then
        // everything from the episode marker on is cut off.
        String title = mWebView.getTitle();
        for (String remove : removeText) {
            if (title.contains(remove)) {
                title = title.replace(remove, "");
            }
        }
        if (title.contains("第")) {
            title = title.substring(0, title.indexOf("第"));
        }
        pasingPopupWindow.showLoading();
        // The title goes into the search URL without encoding. kankanVideo fills the popup from
        // the result or falls back to message 204.
        kankanVideo("https://video.360kan.com/v?q=" + title);
    }


    //网页加载进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewProgressUpdateEvent(WebViewProgressUpdateEvent event) {
        int progress = event.getProgress();
        // Near-complete progress hides the bar. Any lower value shows it again, for example on the
        // next page.
        if (progress >= 99) {
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(progress);
    }

    /**
     * Sets the back arrow's selection from canGoBack. The back button's click handler acts only
     * while it is selected.
     */
    private void webBackState() {
        if (mWebView.canGoBack()) {
            mGoBack.setSelected(true);
        } else {
            mGoBack.setSelected(false);
        }
    }

    /**
     * Called from onPageFinished, so the forward arrow follows the history after each load.
     */
    private void webForwarState() {
        if (mWebView.canGoForward()) {
            mFroward.setSelected(true);
        } else {
            mFroward.setSelected(false);
        }
    }

    /**
     * Copies the page title and URL into the current window's model and marks it as a normal page.
     * The argument is stored as the page state.
     */
    public void windowState(int currIndex) {
        try {
            // With no windows nothing is saved. An index past the end throws and is only logged.
            if (App.moreWindowModels.size() == 0) {
                return;
            }
            MoreWindowModel windowModel = App.moreWindowModels.get(App.currWindowIndex);
            windowModel.setPageState(currIndex);
            windowModel.setNetTitle(mWebView.getTitle());
            windowModel.setNetUrl(mWebView.getUrl());
            windowModel.setMainPage(false);
        } catch (Exception e) {
            Log.i("byl", "------windowState");
            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread: it fetches the video search page and sends either an episode list
     * (202) or the fallback to the current page (204).
     */
    private void kankanVideo(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document document = Jsoup.parse(HtmlService.getHtml(url));

                    // Without the long-video block, or without its TV container, the page is
                    // treated as a film and opened directly.
                    Element longVideo = document.getElementById("js-longvideo");
                    if (longVideo == null) {
                        dianying();
                        return;
                    }
                    Elements mParentEl = longVideo.getElementsByClass("js-dianshi");
                    if (mParentEl == null || mParentEl.size() == 0) {
                        dianying();
                        return;
                    }
                    Elements elements = mParentEl.first().getElementsByClass("series-content");
                    Elements textareas = longVideo.getElementsByTag("textarea");
                    // Episodes can sit as escaped HTML inside a textarea or as real links in the
                    // series container. The textarea is checked first.
                    if (textareas.size() == 0 && elements.size() == 0) {
                        dianying();
                    } else if (textareas.size() != 0) {
                        ArrayList<HashMap<String, String>> tvHashMaps = new ArrayList<>();
                        // Spaces are removed first, so splitting on the joined link opener leaves
                        // each piece starting with the href value.
                        String htmlText = textareas.first().text().replace(" ", "");
                        String[] tempTitles = htmlText.split("<ahref=\"");
                        for (int i = 0; i < tempTitles.length; i++) {
                            String tmpStr = tempTitles[i];
                            if (tmpStr.equals("") || tmpStr.contains("收起")) {
                                continue;
                            }
                            // In a piece such as p1">3</a>, the URL ends at the first quote (p1)
                            // and the label lies between the first > and the first < (3).
                            int urlEnd = tmpStr.indexOf("\"");
                            int tagEnd = tmpStr.indexOf(">");
                            int labelEnd = tmpStr.indexOf("<");
                            String urlStr = tmpStr.substring(0, urlEnd);
                            String tvStr = tmpStr.substring(tagEnd + 1, labelEnd);
                            HashMap<String, String> dataMap = new HashMap<>();
                            dataMap.put("url", urlStr);
                            dataMap.put("sets", tvStr);
                            dataMap.put("type", "TV");
                            tvHashMaps.add(dataMap);
                        }
                        sendTvData(tvHashMaps);
                    } else if (elements.size() != 0) {
                        // Real links go through tvPas, which drops the expand, ellipsis and
                        // collapse controls.
                        Elements links = elements.first().getElementsByTag("a");
                        if (links.size() == 0) {
                            // No links also sends 204. The empty list from tvPas is still sent
                            // after it.
                            mHandler.sendEmptyMessage(204);
                        }
                        ArrayList<HashMap<String, String>> arrayList = tvPas(links);
                        sendTvData(arrayList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreachable search page has no episode list either: open the page itself
                    dianying();
                }
            }
        }).start();
    }

    /**
     * Flipped on each override call and set back to true when a page finishes, so only every
     * second overridden URL of a page is recorded.
     */
    private boolean isfirst = true;

    /**
     * Requests a reward video and shows it as soon as it has loaded. Only the close callback
     * carries on with the app's work, and only for ADVERT_CODE_LISTENER.
     */
    private void loadAd(String codeId, int orientation, final int code, final String urlPlay) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("byl", "----------code:" + code + " " + message);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is kept in a field so teardown can drop it together with the native ad
                // object.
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
                        // The chapter URL captured when the ad was requested is posted to the
                        // handler, which loads it through loadListenerUrlPath.
                        if (code == ADVERT_CODE_LISTENER) {
                            Message message = new Message();
                            message.what = ADVERT_CODE_LISTENER;
                            message.obj = urlPlay;
                            mHandler.sendMessage(message);
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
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
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first progress callback of a download changes the flag.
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
                // The ad is shown on this activity as soon as it loads. Caching does not wait for
                // onRewardVideoCached.
                mttRewardVideoAd.showRewardVideoAd(WebContentAtivity.this);
            }
        });
    }


    /**
     * Returns the package's versionCode, or 1 if the package lookup fails.
     */
    public int getVersion() {
        int versionCode = 1;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // stop, release and null all happen in one try, so a failure part way is only logged.
        if (OtherUtil.isNotEmpty(player)) {
            try {
                player.stop();
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Cover URL of the playing book, passed to the floating view when the player is left.
     */
    private String playImgUrl;
    /**
     * The single player for the activity. autoPlayListener replaces it, and releasePlayer nulls it
     * on page starts, on leaving the player and at teardown.
     */
    private MediaPlayer player;
    /**
     * True only after a pause from the play button. It makes the next play resume instead of
     * rebuilding the player.
     */
    private boolean isPause = false;

    /**
     * Chrome client of the visible view. It forwards progress through EventBus and opens the
     * episode picker on matching video pages.
     */
    class ShowWebChrome extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress reaches the bar through EventBus, so it is shown only while this activity
            // is registered.
            EventBus.getDefault().post(new WebViewProgressUpdateEvent(newProgress));
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mTitleTextBtn.setText(title);
            if (OtherUtil.isNotEmpty(title)) {
                // Every configured platform fragment is tested against the page URL. The popup
                // opens through CODE_V11 unless it already shows for this page.
                for (String filter : filters) {
                    if (view.getUrl().contains(filter)) {
                        if (!pasingIsShow) {
                            mHandler.sendEmptyMessage(CODE_V11);
                        }

                    }
                }
            }
        }
    }

    /**
     * 初始化搜索返回数据
     *
     * @param url
     */
    private void htmlQuery(final String url) {
        // Runs on its own thread and always answers with CODE_V9: the parsed results, or an empty
        // list when the fetch or parse fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(url).get();
                    // Each result block must contain a title part and a text part; a block missing
                    // one throws, and the whole search then reports an empty list.
                    Elements divs = doc.getElementsByClass("list-ov-tw");
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    if (divs.size() > 0) {
                        for (int i = 0; i < divs.size(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            Element listOvT = divs.get(i).getElementsByClass("list-ov-t").get(0);
                            Element listOvW = divs.get(i).getElementsByClass("list-ov-w").get(0);
                            String href = listOvT.getElementsByTag("a").get(0).attr("href");
                            // The result links are relative to the mobile site, whose book pages
                            // onPageStarted recognises.
                            String fullHref = "http://m.ting56.com" + href;

                            Elements elements = listOvW.getElementsByTag("span");
                            // The text part's first four spans are read as title, author, narrator
                            // and introduction, in that order.
                            String title = elements.get(0).text();
                            String zuozhe = elements.get(1).text();
                            String boyin = elements.get(2).text();
                            String jiehsao = elements.get(3).text();
                            String imgUrl = "";
                            try {
                                String html = listOvT.getElementsByTag("a").get(0).html();
                                // The cover runs from 10 characters after the start of original=
                                // (past the 9 characters of the key and its opening quote) up to
                                // the end of the first .jpg, .gif or .png. For example,
                                // original="/c/a.jpg" gives /c/a.jpg. A missing match throws, and
                                // the cover stays empty.
                                int start = html.indexOf("original=");
                                int end = html.indexOf(".jpg");
                                if (end == -1) {
                                    end = html.indexOf(".gif");
                                }
                                if (end == -1) {
                                    end = html.indexOf(".png");
                                }
                                imgUrl = html.substring(start + 10, end + 4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            map.put("img", imgUrl);
                            map.put("href", fullHref);
                            map.put("title", title);
                            map.put("zuozhe", zuozhe);
                            map.put("boyin", boyin);
                            map.put("jiehsao", jiehsao);
                            list.add(map);
                        }
                    }
                    Message message = new Message();
                    message.what = CODE_V9;
                    message.obj = list;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = CODE_V9;
                    message.obj = new ArrayList<>();
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Chapter list adapter. Its list is the source of every chapter index used by play, skip,
     * batch download and the floating view.
     */
    private ListenerAdapter listenerAdapter;
    private ListView findResultListView;
    private LinearLayout mDownListenerLayout;
    private TextView mMuLuText;

    //听书接部分
    private LinearLayout mZhangJieLayouts, mListenerAllLayout, mFindMp3Layout;

    private TextView mPlayZhuanJiText, mShouCangText, mlistenerCount, mAllZhangJieText;

    private TextView mToDownLoadBtn, mToCancleDownLoad, mDownLoadHint;

    private LinearLayout mListenerDetailLayout;
    private ImageView mListenerDetailImg, mListenerDetailPlay, mListenerDetailNext, mListenerDetailLast;
    private TextView mListenerDetailTitle, mListenerDetailSubTitle;
    private BubbleSeekBar mListenerDetailSeekBar;

    private ImageView mListenerImageView, mCloseFindImg;
    private TextView mListenerBookName, mListenerBookDes, mCloseBtn, mDoFindBtn;
    private TextView mListenerDownBtn;
    /**
     * Nested scrolling is turned off in initView, so the grid scrolls with its parent layout.
     */
    private NoScrollGridView mListenerRecycle;

    private EditText mFindListenerEdit;
    private TextView mFindtextBtn;

    /**
     * One flag per 50-chapter group. The download button rebuilds it, and the rows, the cancel
     * button and the download start read it.
     */
    final List<Boolean> chooses = new ArrayList<>();
    /**
     * Chapter page URLs queued for batch download, in the order they are fetched.
     */
    List<String> urlOpen = new ArrayList<>();

    /**
     * Audio URLs already recorded in the current batch. A repeated request for the same file is
     * ignored.
     */
    List<String> listenerFiles = new ArrayList<>();
    private RelativeLayout mScrollAllLayout;

    /**
     * 获取小说请求
     *
     * @param code
     */
    private void listenerDetail(final String pageUrl, final int code) {
        // Fetches a chapter page on its own thread and posts the page URL, the first image and the
        // play frame's source to mHandler under the given code. A page without a play element
        // throws, is only logged, and posts nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(pageUrl).get();
                    Element playElement = doc.getElementById("play");
                    String playUrl = playElement.attr("src");
                    String bookImgUrl = doc.getElementsByTag("img").get(0).attr("src");
                    // The play frame's source is made absolute with the site host before it goes
                    // into the map.
                    playUrl = "https://m.ysts8.com" + playUrl;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", playUrl);
                    map.put("img", bookImgUrl);
                    map.put("url", pageUrl);
                    Message message = new Message();
                    message.what = code;
                    message.obj = map;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 听书范围的其它地址
     *
     * @param htmlUrl
     */
    private void htmlxml2(final String htmlUrl) {
        // Scrapes a book page of the second site: chapter links from the first playlist block,
        // cover, introduction and name. Everything is posted as CODE_BOOKINFO, and any missing
        // element ends it with no message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(htmlUrl).get();
                    Element element = doc.getElementById("vlink_1");
                    Elements elements = element.getElementsByTag("a");
                    ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
                    for (int i = 0; i < elements.size(); i++) {
                        Element link = elements.get(i);
                        String href = link.attr("href");
                        String text = link.text();
                        HashMap<String, String> map = new HashMap<>();
                        // Chapter links are relative, so each is turned into an absolute chapter
                        // page URL on the mobile host, which loadListenerUrlPath sends straight to
                        // the hidden view.
                        map.put("playUrl", "http://m.ting56.com" + href);
                        // The chapter label keeps only the text between the ordinal markers.
                        // CODE_BOOKINFO later reads the last label as a number.
                        map.put("text", text.replace("第", "").replace("回", ""));
                        hashMaps.add(map);
                    }
                    Elements imgElements = doc.getElementsByClass("r-img");
                    Element block = imgElements.get(0);
                    imgElements = block.getElementsByTag("img");
                    String bookImgUrl = imgElements.attr("src");

                    Elements poElements = doc.getElementsByClass("jj");
                    block = poElements.get(0);
                    Elements poElements2 = block.getElementsByTag("p");
                    String bookDes = poElements2.get(0).text();

                    Elements h1Elements = doc.getElementsByTag("h1");
                    String bookName = h1Elements.get(0).text();

                    ListenerModel listenerModel = new ListenerModel();
                    // The cover path is relative to the desktop host, where the page was fetched.
                    listenerModel.setBookImg("http://www.ting56.com" + bookImgUrl);
                    listenerModel.setBookDes(bookDes);
                    listenerModel.setBookName(bookName);
                    listenerModel.setListeners(hashMaps);

                    Message message = new Message();
                    message.what = CODE_BOOKINFO;
                    message.obj = listenerModel;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 新的解析
     *
     * @param htmlUrl
     */
    private void htmlXml(final String htmlUrl) {
        // Scrapes a book page of the first site: the playlist, book name, introduction and cover
        // go to mHandler as CODE_BOOKINFO.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(htmlUrl).get();
                    // A page without the playlist element throws, is logged, and leaves the book
                    // layout unchanged.
                    Element element = doc.getElementById("playlist");
                    Elements elements = element.getElementsByTag("a");
                    ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
                    for (int i = 0; i < elements.size(); i++) {
                        Element link = elements.get(i);
                        String href = link.attr("href");
                        String text = link.text();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("playUrl", "https://m.ysts8.com" + href);
                        map.put("text", text.replace("第", "").replace("回", ""));
                        hashMaps.add(map);
                    }
                    ListenerModel listenerModel = new ListenerModel();
                    listenerModel.setListeners(hashMaps);
                    Elements titleElements = doc.getElementsByClass("bookname");

                    String name = titleElements.get(0).text();
                    listenerModel.setBookName(name);

                    // The introduction gets a fixed prefix label in front of the scraped text.
                    String bookDes = "简介：" + doc.getElementsByClass("book_intro").get(0).text();
                    listenerModel.setBookDes(bookDes);

                    Elements imgElements = doc.getElementsByClass("bookimg");
                    String headImg = imgElements.get(0).html();
                    // The cover is cut from the raw tag HTML: its second space-separated token,
                    // from just after the first quote up to its last character. For example,
                    // src="/i/b.jpg" gives /i/b.jpg.
                    String[] strs = headImg.split(" ");
                    String lastImg = strs[1];
                    lastImg = lastImg.substring(lastImg.indexOf("\"") + 1, lastImg.length() - 1);
                    listenerModel.setBookImg("https://m.ysts8.com" + lastImg);
                    Message message = new Message();
                    message.what = CODE_BOOKINFO;
                    message.obj = listenerModel;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    Log.i("byl", "------" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts 204, which resets the popup and opens the video activity for the current page.
     */
    private void dianying() {
        Message message = new Message();
        message.what = 204;
        mHandler.sendMessage(message);
    }

    /**
     * Maps each link to its href and label as a TV entry, skipping the expand, ellipsis and
     * collapse controls.
     */
    private ArrayList<HashMap<String, String>> tvPas(Elements elements) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            Element element = elements.get(i);
            String url = element.attr("href");
            String sets = element.text();
            if (!sets.equals("展开") && !sets.equals("...") && !sets.equals("收起")) {
                map.put("url", url);
                map.put("sets", sets);
                map.put("type", "TV");
                arrayList.add(map);
            }
        }
        return arrayList;
    }

    /**
     * Posts the list as message 202 for the parse popup.
     */
    private void sendTvData(ArrayList<HashMap<String, String>> arrayList) {
        Message message = new Message();
        message.what = 202;
        message.obj = arrayList;
        mHandler.sendMessage(message);
    }


    /**
     * Client of the visible view. It blocks app-scheme links, records page history and starts the
     * chapter scrape when a book page starts loading.
     */
    class ShowWebClientListener extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Trace: after a page finishes, isfirst is true. Calls for A, B and C flip it to
            // false, true and false, so only B is added to dingxiangList.
            isfirst = !isfirst;
            if (isfirst) {
                dingxiangList.add(url);
            }
            // Links with a non-http scheme are never loaded here. The text before the first colon
            // is kept in platform.
            if (url.contains("://") && !url.startsWith("http")) {
                platform = url.substring(0, url.indexOf(":"));
                // Schemes with no stored entry pause the view and ask the user. Schemes with a
                // stored entry are dropped without a prompt.
                if (OtherUtil.isEmpty(DbOpterUtil.newInstance().lanjieModel(platform))) {
                    mWebView.onPause();
                    mWebView.pauseTimers();
                    // openOneIsShow keeps the dialog to one at a time. Its cancel callback clears
                    // the flag and resumes the view.
                    if (!openOneIsShow) {
                        openOneIsShow = true;
                        Open0Dialog.newInstance().showDialog(WebContentAtivity.this, url);
                        Open0Dialog.newInstance().setTtrInterface(new Open0Dialog.TtrInterface() {
                            @Override
                            public void cancle() {
                                openOneIsShow = false;
                                mWebView.onResume();
                                mWebView.resumeTimers();
                                Open0Dialog.newInstance().cancle();
                            }
                        });
                    }
                }
                // Returning true stops the view from loading the scheme URL itself.
                return true;
            } else if (startUrl != null && startUrl.equals(url)) {
                // A request for the URL that just started is loaded again in the same view rather
                // than passed on.
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Resets the override toggle for the next page and unselects the state image, so its
            // tap reloads again.
            isfirst = true;
            mStateImg.setSelected(false);
            webForwarState();
            // Images are turned on if they were off; the separate network image block set by
            // noImgShow is left unchanged.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            String title = webView.getTitle();
            //设置页面title
            mTitleTextBtn.setText(title);
            // The open window's model follows each finished page.
            windowState(App.currWindowIndex);
            // History is written only when the no-history flag (default false) is off, the page
            // has a title and is not a file URL, and its URL differs from the last saved entry.
            // Consecutive duplicates are therefore skipped.
            if (!OtherUtil.isEmpty(url) && !PreferenceUtils.getInstance(WebContentAtivity.this).getBooleanParam(getString(R.string.no_history), false)) {
                if (OtherUtil.isEmpty(title) || url.startsWith("file")) {
                    return;
                }
                HistoryRecordModel model = DbOpterUtil.newInstance().getLastHis();
                if (OtherUtil.isNotEmpty(model)) {
                    if (model.getUrl().equals(url)) {
                        return;
                    }
                }
                HistoryRecordModel recordModel = new HistoryRecordModel();
                recordModel.setTitle(title);
                recordModel.setUrl(url);
                recordModel.setBitmapStr(null);
                recordModel.setTime(System.currentTimeMillis());
                recordModel.save();
            }
        }

        /**
         * Every new page in the visible view stops the audio player and allows the parse popup to
         * open again.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            mStateImg.setSelected(true);
            // Kept so that shouldOverrideUrlLoading can recognise a redirect back to the page that
            // just started.
            startUrl = url;
            releasePlayer();
            pasingIsShow = false;
            // Book pages of either audiobook site are recognised by URL prefix and sent to
            // CODE_V10, which picks the scraper.
            if (url.startsWith("https://m.ysts8.com/m_h") || url.startsWith("http://m.ting56.com/mp3")) {
                Message message = new Message();
                message.what = CODE_V10;
                message.obj = url;
                mHandler.sendMessage(message);
            }
        }

    }

    /**
     * pasingIsShow is set by showChannel and cleared by onPageStarted. platform is the last
     * non-http scheme seen; openOneIsShow is true while the scheme dialog shows.
     */
    private boolean pasingIsShow = false;
    private String platform = "";
    private boolean openOneIsShow = false;

    /**
     * Client of the hidden view. Audio requests are acted on according to FIND_TYPE, and a
     * listen-mode page that finishes without audio is retried.
     */
    class NoShowWebClientListener extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

            // An audio request is an .mp3 URL with a query string or a URL ending in .m4a. The
            // test runs on the web view's thread, before the post.
            boolean isAudio = url.contains(".mp3?") || url.endsWith(".m4a");
            // The requests come on the web view's own thread: the queue and its index are handled
            // on the main thread, and an audio already taken is not counted again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Download mode records each new audio once, as a file model for the current
                    // queue position, then stops the view and moves the queue on.
                    if (FIND_TYPE.equals(WEB_TYPE_DOWN_LISTENER) && isAudio && !listenerFiles.contains(url)) {
                        try {
                            int lastPoint = url.lastIndexOf(".");
                            int lastSlash = url.lastIndexOf("/");
                            Message message = new Message();
                            message.what = CODE_V6;
                            message.obj = "正在下载...";
                            mHandler.sendMessage(message);
                            String book_name = mListenerBookName.getText().toString();

                            String houzhui = "mp3";
                            if (url.endsWith(".m4a")) {
                                houzhui = "m4a";
                            }
                            // The tag is the last path segment without its extension. For example,
                            // a URL ending in /b12.mp3?t=5 gives b12, which is then URL-decoded.
                            String md5 = url.substring(lastSlash + 1, lastPoint);

                            Mp3FileModel mp3FileModel = new Mp3FileModel();
                            mp3FileModel.setFileNameTag(URLEncodeing.toURLDecoder(md5));
                            // The index comes from CURR_MP3_DOWN_INDEX, and the chapter name from
                            // that index plus 1: index 0 is named as chapter 1.
                            mp3FileModel.setFileIndex(CURR_MP3_DOWN_INDEX);
                            mp3FileModel.setFileName("第" + (CURR_MP3_DOWN_INDEX + 1) + "章");
                            mp3FileModel.setMp3Url(url);
                            mp3FileModel.setMp3Size(0);
                            mp3FileModel.setHouzhui(houzhui);
                            mp3FileModel.setTime(System.currentTimeMillis());
                            mp3FileModel.setBookName(book_name);
                            mp3FileModel.save();


                            // Posts ContinuousFilesEvent only if no batch is running yet.
                            downloadNomalFile();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These steps sit outside the try, so the queue moves on even if saving
                        // the model failed.
                        mHandler.sendEmptyMessage(CODE_STOP_WEBVIEW);
                        listenerFiles.add(url);
                        CURR_MP3_DOWN_INDEX += 1;
                        Log.i("byl", "-------------index: " + CURR_MP3_DOWN_INDEX + "  url: " + url);
                        // The queue is over once CURR_MP3_DOWN_INDEX reaches urlOpen.size().
                        if (CURR_MP3_DOWN_INDEX < urlOpen.size()) {
                            listenerDetail(urlOpen.get(CURR_MP3_DOWN_INDEX), CODE_V4);
                        } else {
                            Message message = new Message();
                            message.what = CODE_V6;
                            message.obj = "下载中...";
                            // Once the queue is done, the end mode makes further intercepted audio
                            // in this view be ignored.
                            FIND_TYPE = WEB_TYPE_DOWN_LISTENER_END;
                            mHandler.sendMessage(message);
                            // A plain string is posted as the event, not a ShowToastMessageEvent.
                            EventBus.getDefault().post("已找到所有的音频地址");
                        }
                    } else if (FIND_TYPE.equals(WEB_TYPE_LISTENER) && isAudio) {
                        // The intercepted URL is the playback source. The hidden view is stopped so it
                        // does not keep loading, and CODE_V3 starts the player on the UI thread. The
                        // retry count starts again for the next chapter.
                        VIDEO_PATH = url;
                        listener_count = 0;
                        mHandler.sendEmptyMessage(CODE_STOP_WEBVIEW);
                        mHandler.sendEmptyMessage(CODE_V3);
                        EventBus.getDefault().post(new ShowToastMessageEvent("已搜索到音频资源"));
                    }
                }
            });
            return super.shouldInterceptRequest(webView, url);
        }

        /**
         * In listen mode a finished page is stopped. If no audio was caught, it is retried or
         * given up according to listener_count.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Download mode relies only on the interception. Its pages are not retried here.
            if (!FIND_TYPE.equals(WEB_TYPE_DOWN_LISTENER)) {
                if (FIND_TYPE.equals(WEB_TYPE_LISTENER)) {
                    //浏览器渲染结束
                    mHandler.sendEmptyMessage(CODE_STOP_WEBVIEW);
                    if (OtherUtil.isEmpty(VIDEO_PATH)) {
                        // listener_count is reset when the retry limit is reached or audio is
                        // found.
                        if (listener_count == 2) {
                            listener_count = 0;
                            // After the retries, NONE is stored as the path so that the play and
                            // skip guards for an empty path no longer wait.
                            VIDEO_PATH = "NONE";
                            EventBus.getDefault().post(new ShowToastMessageEvent("没有搜索到音频资源"));
                        } else {
                            // Trace: the first finish without audio sets the count to 1 and
                            // reloads, the second sets 2 and reloads, and the third sees 2, resets
                            // it and gives up.
                            listener_count += 1;
                            VIDEO_PATH = "";
                            Message message = new Message();
                            message.what = CODE_V12;
                            message.obj = url;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }

        }

    }

    /**
     * Stops the hidden view. Exceptions are only logged, since the view may already be destroyed.
     */
    private void stopNoShowWeb() {
        try {
            mNoShowWeb.pauseTimers();
            mNoShowWeb.stopLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FindMp3Adapter findMp3Adapter;


    /**
     * Carries the details of one page download through the permission check.
     */
    class WebDownPermissListener implements PermissionsUtils.IPermissionsResult {
        String url, contentDisposition, mimetype;
        long contentLength;

        public WebDownPermissListener(String url, String contentDisposition, String mimetype, long contentLength) {
            this.url = url;
            this.contentDisposition = contentDisposition;
            this.mimetype = mimetype;
            this.contentLength = contentLength;
        }

        @Override
        public void passPermissons() {
            // Downloads are blocked when the last non-http scheme seen has a stored entry.
            // platform keeps the last scheme seen, not the scheme of the page doing the download.
            if (OtherUtil.isNotEmpty(platform)) {

                if (OtherUtil.isNotEmpty(DbOpterUtil.newInstance().lanjieModel(platform))) {
                    return;
                }
            }


            // The dialog is shown first and then given the download details.
            webDownloadDialog.showDialog(WebContentAtivity.this);
            webDownloadDialog.showInfo(url, contentDisposition, mimetype, contentLength);
        }

        @Override
        public void forbitPermissons() {
            // When permission is refused, only a toast is shown and the download is dropped.
            ToastUtils.showNormalToast(WebContentAtivity.this, "请打开设备的存储权限!");
        }
    }

    /**
     * Registered in initView. The download-finish action allows the next batch to post
     * ContinuousFilesEvent again.
     */
    class ContentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action string is compared; the intent's extras are ignored.
            if (intent.getAction().equals("download_finish")) {
                isDowning = false;
            }
        }
    }
}
