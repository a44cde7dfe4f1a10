package com.sydera.vip.download;

import android.content.Intent;

import com.sydera.vip.App;
import com.sydera.vip.TestServer;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.DownInfoModel;
import com.sydera.vip.service.DownloadForegroundService;
import com.sydera.vip.util.DbOpterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager against files the replacement server serves: a plain file, an m3u8 with two
 * segments and a missing file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagersTest {

    @Test
    public void downloadsFileAndPlaylistAndReportsMissingFile() throws Exception {
        TestServer.start();
        Map<String, DownloadTask> tasks = App.downloadManager.getAllDownloadTaskMap();
        DownloadTask missing = new DownloadTask("3", "gone", "normal", "mp4", "http://cdn.example/videos/gone.mp4", "", "", 0);
        App.downloadManager.addTask(new DownloadTask("1", "sample", "normal", "mp4", "http://cdn.example/videos/sample.mp4", "", "", 0));
        App.downloadManager.addTask(new DownloadTask("2", "clip", "m3u8", "m3u8", "http://cdn.example/hls/clip.m3u8", "", "", 0));
        App.downloadManager.addTask(missing);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadForegroundService.class.getName(), service.getComponent().getClassName());

        // the service stops once only the failed task is left
        Intent stopped = null;
        for (int i = 0; i < 200 && (tasks.size() > 1 || !"error".equals(missing.getStatus()) || stopped == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (stopped == null) {
                stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            }
        }
        assertEquals(DownloadForegroundService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("HTTP 404", missing.getFailedReason());
        assertEquals(1, tasks.size());
        File root = new File(App.appConfig.rootPath);
        assertEquals("placeholder video\n", read(new File(root, "sample.mp4")));
        File clip = new File(root, "clip");
        assertEquals("clip", read(new File(clip, "videoTitle")));
        assertTrue(read(new File(clip, "index.m3u8")).contains("0.ts\n#EXTINF:2.0,\n1.ts\n"));
        assertEquals("G-segment-1\n", read(new File(clip, "1.ts")));
        List<String> saved = new ArrayList<>();
        for (DownInfoModel model : DbOpterUtil.newInstance().downInfoModels()) {
            saved.add(model.getFilename() + " " + model.getPlayUrl());
        }
        assertTrue(saved.toString(), saved.contains("sample.mp4 http://cdn.example/videos/sample.mp4"));
        assertTrue(saved.toString(), saved.contains("clip http://cdn.example/hls/clip.m3u8"));

        App.downloadManager.cancelTask("3");
        assertFalse(tasks.containsKey("3"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
