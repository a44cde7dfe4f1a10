/*
 * Sets up process-wide state when the app starts: leak watching, ads, EventBus registration,
 * databases, the share and analytics SDKs, and the download and web-server managers. That state is
 * exposed through static fields and through lazily built singletons (the greenDAO session and the
 * Dagger component). Main-thread EventBus subscribers show toasts, install a downloaded apk, send
 * broadcasts and drive a chained mp3 download. In that chain, continuous takes the next pending
 * mp3 from the database and a worker thread measures its size over HTTP. Mp3Handler then brings
 * the model back to the main thread, where downLoadMp3 queues it and removes it from the pending
 * rows.
 */
package com.sydera.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.sydera.vip.advert.TTAdManagerHolder;
import com.sydera.vip.event.ContinuousFilesEvent;
import com.sydera.vip.event.DownWebFileEvent;
import com.sydera.vip.event.SendBroadcastEvent;
import com.sydera.vip.event.ShowToastMessageEvent;
import com.sydera.vip.manager.AppConfig;
import com.sydera.vip.manager.DownloadManagers;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.manager.WebServerManager;
import com.sydera.vip.model.MoreWindowModel;
import com.sydera.vip.model.Mp3FileModel;
import com.sydera.vip.model.dao.DaoMaster;
import com.sydera.vip.model.dao.DaoSession;
import com.sydera.vip.rx.di.component.AppComponent;
import com.sydera.vip.rx.di.component.DaggerAppComponent;
import com.sydera.vip.rx.di.module.AppModule;
import com.sydera.vip.rx.di.module.HttpModule;
import com.sydera.vip.service.DownloadForegroundService;
import com.sydera.vip.util.ActivityManagerUtils;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.InstallApk;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.URLEncodeing;
import com.sydera.vip.util.UUIDUtil;
import com.sydera.vip.util.http.HttpUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePalApplication;
import org.xutils.x;

public class App extends Application {
    /**
     * Assigned in onCreate, so getAppContext and getInstance return null before the application
     * has been created.
     */
    private static Context mAppContext;
    private Mp3Handler mp3Handler;

    /**
     * Created in onCreate on the main thread with the no-argument Handler constructor, so it binds
     * to the main looper and handleMessage runs there.
     */
    private class Mp3Handler extends Handler {

        WeakReference<App> weakReference;

        public Mp3Handler(App app) {
            weakReference = new WeakReference<App>(app);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 293: an mp3 whose size has been resolved and is ready to be queued
            if (msg.what == 293) {
                final Mp3FileModel mp3FileModel = (Mp3FileModel) msg.obj;
                downLoadMp3(mp3FileModel);
            }
        }
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static App getInstance() {
        return (App) mAppContext;
    }

    private static DaoSession daoSession;
    private static AppComponent appComponent;

    /**
     * Opens the greenDAO database on first use; later calls share the same session.
     */
    public static synchronized DaoSession getDaoInstant() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getInstance(), "vip.db");
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * Built lazily under the class lock so concurrent first callers get one component; AppModule
     * receives getInstance(), which is null if this runs before onCreate.
     */
    public static synchronized AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(getInstance()))
                    .httpModule(new HttpModule())
                    .build();
        }
        return appComponent;
    }

    /**
     * The task gets a fresh UUID, the "files" category and the size measured in continuous, and
     * goes to the shared downloadManager. The model is then deleted from the pending table so the
     * next continuous call picks another row. If addTask throws, the delete is skipped and the row
     * stays pending, because the exception is only printed.
     */
    private void downLoadMp3(final Mp3FileModel model) {
        try {
            DownloadTask task = new DownloadTask(UUIDUtil.genUUID(), model.getFileNameTag(), "files", model.getHouzhui(),
                    model.getMp3Url(),
                    "",
                    model.getBookName(),
                    model.getMp3Size());
            downloadManager.addTask(task);
            DbOpterUtil.newInstance().deleteItemMap3(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static App mainApplication;
    public static AppConfig appConfig;
    public static DownloadManagers downloadManager; //下载管理器
    public static WebServerManager webServerManager; //网页服务器
    public static RefWatcher sRefWatcher;
    public static List<MoreWindowModel> moreWindowModels = new ArrayList<>();

    public static int currWindowIndex = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
        mp3Handler = new Mp3Handler(this);

        // The LeakCanary analyzer runs in its own process, which also creates App. Installing
        // there would watch the analyzer itself. It installs once per process.
        if (!LeakCanary.isInAnalyzerProcess(this) && sRefWatcher == null) {
            sRefWatcher = LeakCanary.install(this);
        }
        TTAdManagerHolder.init(this);
        // Subscriber methods below receive events only after this registration.
        EventBus.getDefault().register(this);
        LitePalApplication.initialize(this);
        mainApplication = this;
        registerActivityLifecycleCallbacks(ActivityManagerUtils.getInstance());
        // downloadfile builds paths from appConfig.rootPath, so it depends on this assignment.
        appConfig = new AppConfig();
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        x.Ext.init(this);
        // downLoadMp3 adds tasks to this manager, so it must exist before Mp3Handler delivers a
        // message.
        downloadManager = new DownloadManagers();
        webServerManager = new WebServerManager();
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AnalyticsConfig.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        QbSdk.initX5Environment(this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowToastMessageEvent(ShowToastMessageEvent event) {
        ToastUtils.showLongDurationToast(this, event.getMessage());
    }

    /**
     * Each event handles one file, and the next file starts only when another ContinuousFilesEvent
     * is posted. When no pending row remains, it broadcasts "download_finish" and toasts that all
     * chapters are downloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void continuous(ContinuousFilesEvent event) {
        final Mp3FileModel fileModel = DbOpterUtil.newInstance().downMp3Models();
        if (fileModel == null) {
            Intent intent = new Intent();
            intent.setAction("download_finish");
            sendBroadcast(intent);
            ToastUtils.showLongDurationToast(this, "所有章节已下载完成");
            return;
        } else {
            // The file name tag is URL-decoded before it is shown.
            ToastUtils.showLongDurationToast(this, "正在下载" + URLEncodeing.toURLDecoder(fileModel.getFileNameTag()));
        }
        Log.i("byl", "-------" + fileModel.getFileIndex());
        // The size lookup is a network request, so it runs on a new thread rather than the main
        // thread where this subscriber runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long mp3Size = HttpUtil.httpFileSize(fileModel.getMp3Url());
                Log.i("byl", "-------mp3Size: " + mp3Size);
                fileModel.setMp3Size(mp3Size);
                Message message = new Message();
                message.what = 293;
                message.obj = fileModel;
                // The model, changed on the worker thread, reaches the main thread through this
                // message with what 293.
                mp3Handler.sendMessage(message);
            }
        }).start();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadfile(DownWebFileEvent event) {
        String houzhui = event.getHouzhui();
        String fileName = event.getFileName();
        // For example, fileName "app" and houzhui "apk" give rootPath + separator + "app.apk";
        // only the "apk" suffix leads to an install.
        String path = App.appConfig.rootPath + File.separator + fileName + "." + houzhui;
        if (houzhui.equals("apk")) {
            InstallApk.installApps(this, path);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendBroadcast(SendBroadcastEvent event) {
        Intent intent = new Intent();
        intent.setAction("finish_end");
        sendBroadcast(intent);
    }


    public void startDownloadForegroundService() {
        // mainApplication is this same instance once onCreate has run.
        Intent intent = new Intent(mainApplication, DownloadForegroundService.class);
        startService(intent);
    }

    public void stopDownloadForegroundService() {
        Intent intent = new Intent(mainApplication, DownloadForegroundService.class);
        stopService(intent);
    }

}
