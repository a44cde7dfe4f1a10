/*
 * Lists the playable files in one subfolder of App.appConfig.rootPath and plays mp3 entries with a
 * MediaPlayer. While the activity is started, a background thread rescans the folder once a
 * second. Each scan swaps the shared list on the main thread and posts a DownMp3Event, which this
 * activity receives itself and uses to redraw the adapter. A long click puts the list into
 * selection mode with a delete button. Deleting or pressing back leaves that mode, and the next
 * scan event redraws the list with the flag cleared.
 */
package com.sydera.vip.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.adapter.DownLoadMP3Adapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.event.DownMp3Event;
import com.sydera.vip.event.PlayMp3Event;
import com.sydera.vip.model.LocalVideoInfo;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.VideoFormatUtil;
import com.sydera.vip.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mp3Activity extends BaseActivity {
    /**
     * Read from the "dirName" intent extra; it names both the scanned subfolder and the screen
     * title.
     */
    private String mFileDirName;
    /**
     * The scan thread builds a new list and swaps it into this one on the main thread, which hands
     * it to the adapter.
     */
    private List<LocalVideoInfo> localVideoInfoArrayList = Collections.synchronizedList(new ArrayList<LocalVideoInfo>());
    private DownLoadMP3Adapter downLoadAdapter;
    /**
     * The current scanner thread, replaced on each onStart and interrupted on onStop.
     */
    private Thread refreshListDataThread;
    private TextView mDeleteBtn;
    /**
     * True while selection mode is on; set by a long click, cleared by delete or back, and passed
     * to the adapter on each setData.
     */
    private boolean cuurIsShow = false;
    private TextView mTitle;
    private ImageView mImgBack;
    private RecyclerView mMp3Recycle;
    /**
     * Created lazily on the first mp3 play, reused for later plays, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 刷新MP3下载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refushDownVideo(DownMp3Event event) {
        // Runs on the main thread after each scan; events posted while unregistered, after onStop,
        // reach no handler here.
        setData(cuurIsShow);
    }

    /**
     * The parameter shadows the field, and every caller passes the field. The adapter gets the
     * shared list and the flag, then is told to redraw.
     */
    private void setData(boolean cuurIsShow) {
        downLoadAdapter.setLocalVideoInfoArrayList(localVideoInfoArrayList, cuurIsShow);
        downLoadAdapter.refushData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onplay(PlayMp3Event playMp3Event) {
        // Only events whose type is exactly "mp3" are played; any other type is ignored.
        if (playMp3Event.getVideoType().equals("mp3")) {
            if (OtherUtil.isEmpty(mediaPlayer)) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                // The player may still hold a previous track, and MediaPlayer only accepts
                // setDataSource in its idle state, which reset returns it to.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playMp3Event.getLocation());
                // Synchronous prepare blocks the main thread until the file is ready; a failure is
                // told to the user.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                ToastUtils.showNormalToast(Mp3Activity.this, "播放失败");
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_mp3_down;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The adapter is built first because the delete listener and the long-click hookup both
        // use it.
        downLoadAdapter = new DownLoadMP3Adapter(this);
        mFileDirName = getIntent().getStringExtra("dirName");
        mDeleteBtn = ViewUtil.find(this, R.id.video_delete_btn);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths currently selected in the adapter.
                final List<String> locationPath = downLoadAdapter.getLocationPath();
                boolean failed = false;
                for (int i = 0; i < locationPath.size(); i++) {
                    String path = locationPath.get(i);
                    File file = new File(path);
                    // A selected path may be a folder or a file; each is removed its own way, and a
                    // file that stays is a failure.
                    if (file.isDirectory()) {
                        FileUtil.deleteDirs(path);
                    }
                    if (file.isFile() && !file.delete()) {
                        failed = true;
                    }
                }
                // Selection mode ends whatever the outcome. The list is not redrawn here; the next
                // scan, within about a second, drops the removed entries.
                cuurIsShow = false;
                mDeleteBtn.setVisibility(View.GONE);
                if (failed) {
                    ToastUtils.showNormalToast(Mp3Activity.this, "删除失败");
                } else if (OtherUtil.isNotEmpty(locationPath) && locationPath.size() > 0) {
                    ToastUtils.showNormalToast(Mp3Activity.this, "删除成功");
                }
            }
        });
        mTitle = ViewUtil.find(this, R.id.title_text);
        mTitle.setText(mFileDirName);
        mImgBack = ViewUtil.find(this, R.id.act_back);
        mMp3Recycle = ViewUtil.find(this, R.id.mp3_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMp3Recycle.setLayoutManager(layoutManager);
        mMp3Recycle.setAdapter(downLoadAdapter);
        downLoadAdapter.setLongClickListener(new DownLoadMP3Adapter.LongClickListener() {
            @Override
            public void longClick() {
                // A long click turns on selection mode, shows the delete button and redraws the
                // list at once, without waiting for the next scan.
                cuurIsShow = true;
                mDeleteBtn.setVisibility(View.VISIBLE);
                setData(cuurIsShow);
            }
        });
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers before the thread starts, so the event from the first scan is received.
        EventBus.getDefault().register(this);
        startRefreshListDataThread();
    }

    @Override
    public void onStop() {
        // The scanner is stopped before unregistering, so events still posted are simply not
        // received.
        stopRefreshListDataThread();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // After release the field is nulled, so onplay would build a fresh player if it ran
            // again.
            if (OtherUtil.isNotEmpty(mediaPlayer)) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; the adapter keeps its old flag until the next scan
        // event calls setData with false.
        if (cuurIsShow) {
            cuurIsShow = false;
            mDeleteBtn.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    // Rescans the download directory once a second until interrupted
    private void startRefreshListDataThread() {
        // Any previous scanner is interrupted first, so at most one stays running.
        stopRefreshListDataThread();
        refreshListDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop only exits through InterruptedException. An interrupt that arrives
                // mid-scan sets the flag, and the next sleep throws at once.
                while (true) {
                    try {
                        Thread.sleep(1000);
                        // A fresh list is built on each pass, so the shared list is never changed
                        // off the main thread.
                        List<LocalVideoInfo> localVideoInfos = new ArrayList<>();
                        File dir = new File(App.appConfig.rootPath + File.separator + mFileDirName);
                        String[] fileNames = dir.list();
                        if (fileNames != null) {
                            for (String name : fileNames) {
                                if (name.endsWith(".temp")) {
                                    continue;
                                }
                                // For example, with rootPath "/r", dirName "Music" and name
                                // "a.mp3", the path is "/r/Music/a.mp3".
                                String path = App.appConfig.rootPath + File.separator + mFileDirName + File.separator + name;
                                File file = new File(path);
                                // Subfolders fail isFile and are skipped, and only extensions that
                                // VideoFormatUtil accepts are listed.
                                if (file.isFile()) {
                                    String extName = FileUtil.getExtension(name);
                                    if (VideoFormatUtil.containsFileExtension(extName)) {
                                        LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                                        localVideoInfo.setFileName(FileUtil.getName(name));
                                        localVideoInfo.setVideoType(extName);
                                        localVideoInfo.setSize(file.length());
                                        localVideoInfo.setLocalPath(path);
                                        localVideoInfos.add(localVideoInfo);
                                    }
                                }
                            }
                        }
                        // The list is swapped and the adapter refreshed together on the main
                        // thread, so the adapter's count only changes right before its notify.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localVideoInfoArrayList.clear();
                                localVideoInfoArrayList.addAll(localVideoInfos);
                                // Posted from the main thread, so EventBus calls refushDownVideo
                                // right away, after the list has been swapped.
                                EventBus.getDefault().post(new DownMp3Event());
                            }
                        });
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        });
        refreshListDataThread.start();
    }

    private void stopRefreshListDataThread() {
        try {
            // On the first onStart the field is still null; the resulting exception is caught and
            // logged, and startup goes on.
            refreshListDataThread.interrupt();
        } catch (Exception e) {
            Log.d("DownloadCenterActivity", "refreshListDataThread线程已中止, Pass");
        }
    }

}
