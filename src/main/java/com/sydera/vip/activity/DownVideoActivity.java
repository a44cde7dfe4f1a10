/*
 * Lists what sits in the app's download folder, shows it in a list with a multi-select mode for
 * deleting or viewing details, and opens each entry according to its type. onStart registers for
 * events and starts a worker thread that runs findFileToLocation. That scan swaps its result into
 * localVideoInfoArrayList on the main thread and posts RefreshDownloadingListEvent.
 * refushDownVideo then hands the list to the adapter and restarts a 2-second redraw loop on
 * mHander. A RefushFilesEvent, a "finish_end" broadcast or a delete starts a new scan. Selection
 * mode is shared between cuurIsShow and the adapter's chooses list, and every exit path resets
 * both.
 */
package com.sydera.vip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.tencent.smtt.sdk.TbsVideo;
import com.umeng.analytics.MobclickAgent;
import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.adapter.DownLoadingAdapter;
import com.sydera.vip.advert.TTAdManagerHolder;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.event.PlayVideoEvent;
import com.sydera.vip.event.RefreshDownloadingListEvent;
import com.sydera.vip.event.RefushFilesEvent;
import com.sydera.vip.model.DownInfoModel;
import com.sydera.vip.model.LocalVideoInfo;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.InstallApk;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.RandomUtil;
import com.sydera.vip.util.TimeUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.VideoFormatUtil;
import com.sydera.vip.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownVideoActivity extends BaseActivity{

    /**
     * Created on the first mp3 or m4a play and reused for every later track. onDestroy releases
     * it.
     */
    private MediaPlayer mediaPlayer;

    private RecyclerView mRecycle;
    /**
     * findFileToLocation builds a new list on a worker thread and swaps it into this one on the
     * main thread, where the adapter reads it.
     */
    private List<LocalVideoInfo> localVideoInfoArrayList = Collections.synchronizedList(new ArrayList<LocalVideoInfo>());
    private DownLoadingAdapter downLoadAdapter;
    /**
     * Registered in initView for "finish_end" and unregistered in onDestroy.
     */
    private DownFinishedBroadCast broadCast;
    private ImageView mBack;
    /**
     * Latest scan thread started by startRefreshListDataThread. It is null until the first start.
     */
    private Thread refreshListDataThread;
    private RelativeLayout mRelaStateLayout;
    private TextView mAllBtn;
    private TextView mOverBtn;
    private LinearLayout mBottomOptrolLayout;
    private TextView mDeleteBtn;
    private TextView mDetailBtn;
    /**
     * Set true by a long press. Set false by back, the done button or a delete. setData passes it
     * on, so a rescan keeps the current mode.
     */
    private boolean cuurIsShow = false;//当前是否处于显示复选框状态
    /**
     * Created in initView; loadBannerAd uses it.
     */
    private TTAdNative mTTAdNative;

    /**
     * Used as the page name, so MobclickAgent's start in onResume and end in onStop pair up.
     */
    private final String actName = "DownVideoActivity";

    /**
     * Posted at the end of every findFileToLocation run, so it arrives on the main thread after
     * each rescan. It (re)starts the single 2-second refresh loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refushDownVideo(RefreshDownloadingListEvent event) {
        setData(cuurIsShow);
        // Dropping any pending tick first means a burst of rescans still leaves one queued
        // message, not one per rescan.
        mHander.removeMessages(0x212);
        mHander.sendEmptyMessageDelayed(0x212, 2000);
    }

    /**
     * Built with the no-argument constructor as a field initializer, so it runs on the main
     * looper. Each 0x212 tick redraws the adapter and re-posts itself. Only refushDownVideo and
     * onDestroy remove it.
     */
    Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0x212){
                downLoadAdapter.refushData();
                mHander.sendEmptyMessageDelayed(0x212, 2000);
            }
        }
    };

    public void onResume() {
        MobclickAgent.onPageStart(actName);
        super.onResume();
    }

    /**
     * Gives the adapter the current list together with the checkbox mode, then redraws.
     */
    private void setData(boolean isShow){
        downLoadAdapter.setLocalVideoInfoArrayList(localVideoInfoArrayList,isShow);
        downLoadAdapter.refushData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFiles(RefushFilesEvent event){
        startRefreshListDataThread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onplay(PlayVideoEvent event){
        String location = event.getLocation();
        if ("m3u8".equals(event.getVideoType())){
            int port = RandomUtil.getRandom(10625, 21011);
            App.webServerManager.startServer(port,event.getLocation());
            TbsVideo.openVideo(DownVideoActivity.this,"http://127.0.0.1:"+port+"/index.m3u8");
        }else {
            if (event.getVideoType().equals("apk")){//应用安装
                InstallApk.installApps(DownVideoActivity.this,location);
            }else if (event.getVideoType().equals("mp4") || event.getVideoType().equals("flv") || event.getVideoType().equals("mpeg")){//视频播放
                ActivityUtil.openFileByUri(DownVideoActivity.this,"file://"+location);
            }else if (event.getVideoType().equals("pdf") || event.getVideoType().equals("ppt")|| event.getVideoType().equals("excel")|| event.getVideoType().equals("txt")
                    || event.getVideoType().equals("xls") || event.getVideoType().equals("xlsx") || event.getVideoType().equals("doc") || event.getVideoType().equals("docx")){
                ActivityUtil.startActivity(this,FileReaderActivity.class,"filePath",event.getLocation(),"fileName",event.getFileName());
            }else if (event.getVideoType().equals("mp3") || event.getVideoType().equals("m4a")){
                //音频播放
                if (OtherUtil.isEmpty(mediaPlayer))
                    mediaPlayer = new MediaPlayer();
                try {
                    // reset returns the shared player to idle, so a new source can be set even
                    // while another track plays. prepare is synchronous and blocks the main thread
                    // until the file is ready.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(event.getLocation());
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }catch (Exception e){
                    ToastUtils.showNormalToast(DownVideoActivity.this,"播放失败");
                    e.printStackTrace();
                }
            } else if (event.getVideoType().equals("files")){
                // "files" entries are plain folders. fileName holds the folder name that
                // findFileToLocation took from the last path segment.
                ActivityUtil.startActivity(this,Mp3Activity.class,"dirName",event.getFileName());
            }
        }
    }

    /**
     * Requests one native image ad of 600x260 and gives it to the adapter when it loads. Errors
     * are only logged.
     */
    private void loadBannerAd(String codeId){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)

                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 260)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("byl","--------code: "+i+"  "+s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Only the first ad is used, matching setAdCount(1).
                if(OtherUtil.isNotEmpty(list.get(0)))
                    downLoadAdapter.setAdvert(list.get(0));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A failure in any step is logged and skips the remaining steps, but super.onDestroy still
        // runs.
        try {
            if(OtherUtil.isNotEmpty(mHander))
                mHander.removeMessages(0x212);
            if (OtherUtil.isNotEmpty(broadCast))
                unregisterReceiver(broadCast);
            if (OtherUtil.isNotEmpty(mediaPlayer)){
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with the unregister in onStop. The rescan picks up changes
        // made while the activity was stopped.
        EventBus.getDefault().register(this);
        startRefreshListDataThread();// 开始刷新
    }

    @Override
    public void onStop() {
        MobclickAgent.onPageEnd(actName);
        // Any scan that finishes after this still swaps the list, but this activity no longer
        // receives the event it posts.
        stopRefreshListDataThread();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the worker thread. Names recorded in the download database that also exist on disk
     * come first, in database order and without duplicates. The remaining disk entries follow in
     * File.list order. Names ending in ".temp" or "download" are dropped. Example: the disk holds
     * a.mp4, b.temp and folder c containing index.m3u8 and videoTitle, and the database has a.mp4.
     * The result is a.mp4 typed mp4, then c typed m3u8 and titled from its videoTitle file.
     */
    private void  findFileToLocation(){
        List<LocalVideoInfo> localVideoInfoList = new ArrayList<>();//定义集合保存localVideoInfo
        //调用list（）方法可以获取当前地址的所有文件,以数组保存
        File root = new File(App.appConfig.rootPath);
        String[] files = root.list();
        List<DownInfoModel> downInfoModelList = DbOpterUtil.newInstance().downInfoModels();
        List<String> mDownFileList = new ArrayList<>();
        List<String> mLocalFileList = null;
        // File.list returns null when the folder is missing or unreadable, and that case is
        // treated as an empty folder.
        if (OtherUtil.isEmpty(files)){
            mLocalFileList = new ArrayList<>();
        }else {
            mLocalFileList = Arrays.asList(files);
        }

        for (int i = 0;i < downInfoModelList.size();i++){
            String fileName = downInfoModelList.get(i).getFilename();
            // The empty branch is the skip. The check has no dot, so "mydownload" is dropped as
            // well.
            if (fileName.endsWith(".temp") || fileName.endsWith("download")){
            }else {
                if (mLocalFileList.contains(fileName) && !mDownFileList.contains(fileName)){
                    mDownFileList.add(fileName);
                }
            }
        }

        for (int i = 0;i < mLocalFileList.size();i++){
            if (!mDownFileList.contains(mLocalFileList.get(i))){
                String localFile = mLocalFileList.get(i);
                if (localFile.endsWith(".temp") || localFile.endsWith("download")){
                }else {
                    mDownFileList.add(localFile);
                }
            }
        }

        String[] files1 = mDownFileList.toArray(new String[mDownFileList.size()]);
        // With no listing the result stays empty, so the screen clears.
        if (files != null) {
            for (String f : files1) {
                if (f.endsWith(".temp")) {
                    continue;
                }
                //否则创建一个File，指向该文件，并从文件中获取相关信息
                File file = new File(App.appConfig.rootPath + File.separator + f);
                String localPath = App.appConfig.rootPath + File.separator + f;
                // Each entry matches at most one of the file or directory branches. Files whose
                // extension VideoFormatUtil does not accept are left out.
                if (file.isFile()) {
                    //获取文件后缀名
                    String extension = FileUtil.getExtension(f);
                    //判断文件是否符合条件
                    if (VideoFormatUtil.containsFileExtension(extension)) {
                        LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                        localVideoInfo.setFileName(FileUtil.getName(f));//文件名称
                        localVideoInfo.setVideoType(extension);//文件类型
                        localVideoInfo.setSize(file.length());//文件大小
                        localVideoInfo.setLocalPath(localPath);
                        localVideoInfoList.add(localVideoInfo);
                    }
                }
                if (file.isDirectory()){
                    List<String> stringList = Arrays.asList(new File(localPath).list());
                    // A folder counts as a downloaded stream only if it holds both index.m3u8 and
                    // videoTitle. Every other folder becomes a "files" entry.
                    if (stringList.contains("index.m3u8") && stringList.contains("videoTitle")){
                        long folderSize = FileUtil.getFolderSize(file);
                        LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                        localVideoInfo.setFileName(FileUtil.fileToString(localPath+File.separator+"videoTitle"));//文件名称
                        localVideoInfo.setVideoType("m3u8");//文件类型
                        localVideoInfo.setSize(folderSize);//文件大小
                        localVideoInfo.setLocalPath(localPath);
                        localVideoInfoList.add(localVideoInfo);
                    }else {
                        long folderSize = FileUtil.getFolderSize(file);
                        LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                        // Takes the folder name as the last path segment, so rootPath/abc gives
                        // "abc".
                        String[] file_strs = localPath.split(File.separator);
                        localVideoInfo.setFileName(file_strs[file_strs.length - 1]);//文件名称
                        localVideoInfo.setVideoType("files");//文件类型
                        localVideoInfo.setSize(folderSize);//文件大小
                        localVideoInfo.setLocalPath(localPath);
                        localVideoInfoList.add(localVideoInfo);
                    }
                }
            }
        }
        // The list is swapped and the adapter refreshed together on the main thread, so the
        // adapter's count only changes right before its notify.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                localVideoInfoArrayList.clear();
                localVideoInfoArrayList.addAll(localVideoInfoList);
                // This post happens on the main thread, so EventBus calls the MAIN-mode subscriber
                // directly, before run returns.
                EventBus.getDefault().post(new RefreshDownloadingListEvent());
            }
        });
    }

    private void startRefreshListDataThread() {
        // The old thread is interrupted but not waited for. If two scans overlap, whichever
        // finishes last decides the list shown.
        stopRefreshListDataThread();
        refreshListDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                findFileToLocation();//获取本地视频文件信息，保存到集合
            }
        });
        refreshListDataThread.start();
    }

    private void stopRefreshListDataThread() {
        // On the first call the field is still null. The resulting NullPointerException is caught
        // and only logged.
        try {
            refreshListDataThread.interrupt();
        } catch (Exception e) {
            Log.d("DownloadCenterActivity", "refreshListDataThread线程已中止, Pass");
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back leaves the mode and clears every check instead of closing the
        // screen.
        if (cuurIsShow){
            cuurIsShow = false;
            mAllBtn.setText("全选");
            int count = downLoadAdapter.getItemCount();
            List<Boolean> chooses = new ArrayList<>();
            for(int i= 0 ;i < count;i++)
                chooses.add(false);
            mRelaStateLayout.setVisibility(View.GONE);
            mBack.setVisibility(View.VISIBLE);
            downLoadAdapter.setShow(cuurIsShow);
            downLoadAdapter.setChooses(chooses);
            downLoadAdapter.refushData();
            mBottomOptrolLayout.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        downLoadAdapter = new DownLoadingAdapter(this);
        broadCast = new DownFinishedBroadCast();
        IntentFilter intentFilter1 = new IntentFilter();
        // This broadcast triggers a rescan through DownFinishedBroadCast.
        intentFilter1.addAction("finish_end");
        registerReceiver(broadCast, intentFilter1);
        mBottomOptrolLayout = ViewUtil.find(this,R.id.bottom_optrol_layout);
        mAllBtn = ViewUtil.find(this,R.id.choose_all_btn);
        mOverBtn = ViewUtil.find(this,R.id.choose_all_over);
        mRelaStateLayout = ViewUtil.find(this,R.id.state_oneed);
        mDeleteBtn = ViewUtil.find(this,R.id.video_delete_btn);
        mRecycle = ViewUtil.find(this, R.id.down_recycle);
        mBack = ViewUtil.find(this, R.id.act_back_img);
        mDetailBtn = ViewUtil.find(this,R.id.video_detail_btn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(layoutManager);
        mRecycle.setAdapter(downLoadAdapter);

        //创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //(可选，强烈建议在合适的时机调用):申请部分权限，如read_phone_state,防止获取不了imei时候，下载类广告没有填充的问题。
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);

        loadBannerAd("YOUR_AD_CODE_ID");
        startRefreshListDataThread();// 刷新数据

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Exactly one item must be checked. n ends as the index of the last checked one, which is
        // then the only one. Download URL and time come from the database matched by the entry's
        // name on disk (with its extension), and stay empty if no record is found.
        mDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Boolean> checked = new ArrayList<>();
                List<Boolean> chooses = downLoadAdapter.getChooses();
                int n = 0;
                for(int i = 0;i < chooses.size();i++){
                    if (chooses.get(i)){
                        checked.add(chooses.get(i));
                        n = i;
                    }
                }
                if (OtherUtil.isListNotEmpty(checked) && checked.size() > 1 || !OtherUtil.isListNotEmpty(checked)){
                    ToastUtils.showNormalToast(DownVideoActivity.this,"请选择一项查看");
                    return;
                }else {
                    // If the adapter has no entry at n, nothing opens.
                    LocalVideoInfo info = downLoadAdapter.getPath(n);
                    if (info == null) return;
                    String videoType = info.getVideoType();
                    String fileName = info.getFileName();
                    String localPath = info.getLocalPath();
                    long size = info.getSize();
                    String formatSize = FileUtil.getFormatedFileSize(size);
                    DownInfoModel infoFromFileName = DbOpterUtil.newInstance().getInfoFromFileName(new File(localPath).getName());
                    String url = "";
                    String time = "";
                    if (OtherUtil.isNotEmpty(infoFromFileName)) {
                        url = infoFromFileName.getPlayUrl();
                        // The stored time is formatted by TimeUtil.longToStr before it is passed
                        // to the details screen.
                        time = TimeUtil.longToStr(infoFromFileName.getTime());
                    }
                    ActivityUtil.startActivity(DownVideoActivity.this,DetailDownActivity.class,"fileName",fileName,"videoType",videoType,
                            "size",formatSize,"locationPath",localPath,"url",url,"time",time);
                }
            }
        });

        // The label doubles as the state. "全选" means the next click checks every row and flips the
        // label to "取消", and the reverse click unchecks all. The chooses list is rebuilt to the
        // adapter's current item count each time.
        mAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllBtn.getText().equals("全选")){
                    mAllBtn.setText("取消");
                    int count = downLoadAdapter.getItemCount();
                    List<Boolean> chooses = new ArrayList<>();
                    for(int i= 0 ;i < count;i++)
                        chooses.add(true);
                    downLoadAdapter.setChooses(chooses);
                    downLoadAdapter.refushData();
                }else {
                    mAllBtn.setText("全选");
                    int count = downLoadAdapter.getItemCount();
                    List<Boolean> chooses = new ArrayList<>();
                    for(int i= 0 ;i < count;i++)
                        chooses.add(false);
                    downLoadAdapter.setChooses(chooses);
                    downLoadAdapter.refushData();
                }
            }
        });

        // Leaves selection mode the same way back does, then calls setData so the adapter also
        // drops the checkbox mode.
        mOverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelaStateLayout.setVisibility(View.GONE);
                mBack.setVisibility(View.VISIBLE);
                mBottomOptrolLayout.setVisibility(View.GONE);
                mAllBtn.setText("全选");
                int count = downLoadAdapter.getItemCount();
                List<Boolean> chooses = new ArrayList<>();
                for(int i= 0 ;i < count;i++)
                    chooses.add(false);
                downLoadAdapter.setChooses(chooses);
                downLoadAdapter.refushData();
                cuurIsShow = false;
                setData(cuurIsShow);
            }
        });

        downLoadAdapter.setLongClickListener(new DownLoadingAdapter.LongClickListener() {
            @Override
            public void longClick(int position) {
                Log.i("byl","--------------------"+position);
                List<Boolean> chooses = downLoadAdapter.getChooses();
                chooses.set(position,true);
                mRelaStateLayout.setVisibility(View.VISIBLE);
                mBack.setVisibility(View.GONE);
                mBottomOptrolLayout.setVisibility(View.VISIBLE);
                cuurIsShow = true;
                downLoadAdapter.setChooses(chooses);
                downLoadAdapter.setShow(cuurIsShow);//控制显示隐藏状态
                downLoadAdapter.notifyDataSetChanged();
            }
        });

        // Each failed deletion shows "删除失败"; the success toast is shown only when something was
        // checked and all of it was deleted. The selection is reset to all false before the rescan
        // updates the list.
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Boolean> chooses = downLoadAdapter.getChooses();
                boolean failed = false;
                for(int i = 0;i < chooses.size();i++){
                    if (chooses.get(i)){
                        // chooses index i is looked up through getPath(i), so checks and entries
                        // must stay aligned by index.
                        LocalVideoInfo info = downLoadAdapter.getPath(i);
                        if (OtherUtil.isEmpty(info)) continue;
                        try {
                            String localPath = info.getLocalPath();
                            if (!OtherUtil.isEmpty(localPath)){
                                File file = new File(localPath);
                                // Folders are removed by FileUtil.deleteDirs and count as failed
                                // only if it throws. A file whose delete returns false is turned
                                // into an exception so it counts too.
                                if (file.isDirectory()){
                                    FileUtil.deleteDirs(localPath);
                                }
                                if (file.isFile() && !file.delete()){
                                    throw new IOException("not deleted: " + localPath);
                                }
                            }
                        }catch (Exception e){
                            Log.i("byl","-------delete file : "+e.getMessage());
                            ToastUtils.showNormalToast(DownVideoActivity.this,"删除失败");
                            failed = true;
                            e.printStackTrace();
                        }
                    }
                }
                //重置选中状态
                int count = downLoadAdapter.getItemCount();
                List<Boolean> unchecked = new ArrayList<>();
                for(int i= 0 ;i < count;i++)
                    unchecked.add(false);
                cuurIsShow = false;
                downLoadAdapter.setShow(cuurIsShow);
                downLoadAdapter.setChooses(unchecked);
                mAllBtn.setText("全选");
                mRelaStateLayout.setVisibility(View.GONE);
                mBack.setVisibility(View.VISIBLE);
                mBottomOptrolLayout.setVisibility(View.GONE);
                if (!failed && chooses.contains(true))
                    ToastUtils.showNormalToast(DownVideoActivity.this,"删除成功");
                // The rescan removes the deleted entries from the list after the selection has
                // been reset.
                startRefreshListDataThread();// 刷新数据
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_download;
    }

    /**
     * Rescans on "finish_end", the only action its filter was registered for.
     */
    class DownFinishedBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_end")) {
                startRefreshListDataThread();// 开始刷新
            }
        }

    }
}
