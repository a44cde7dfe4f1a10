/*
 * Adds one m3u8 task for a two-segment playlist served through the proxy, and checks what follows.
 * The foreground service starts at once and is stopped once the task map empties. Afterwards the
 * clip folder holds its title, a rewritten playlist and the segment files, and a download record
 * with the name and play URL has been saved.
 */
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager against an m3u8 with two segments that the replacement server serves: the
 * foreground service while it runs, the files written and the saved download record.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagersTest {

    @Test
    public void downloadsPlaylistAndStopsTheService() throws Exception {
        TestServer.start();
        // The map is read again on each loop, and the test expects it to empty as the task
        // finishes.
        Map<String, DownloadTask> tasks = App.downloadManager.getAllDownloadTaskMap();
        App.downloadManager.addTask(new DownloadTask("2", "clip", "m3u8", "m3u8", "http://cdn.example/hls/clip.m3u8", "", "", 0));
        // Adding the task starts the foreground service right away, before any download work runs.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadForegroundService.class.getName(), service.getComponent().getClassName());

        // the service stops once no task is left
        Intent stopped = null;
        // At most 200 rounds of 50 ms, about 10 s. The loop keeps going until the map is empty and
        // a stop has been seen. getNextStoppedService takes the intent off the queue, so the first
        // one found is kept.
        for (int i = 0; i < 200 && (!tasks.isEmpty() || stopped == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (stopped == null) {
                stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            }
        }
        // If no stop came within the time, stopped is still null and this line fails.
        assertEquals(DownloadForegroundService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(tasks.isEmpty());
        File clip = new File(App.appConfig.rootPath, "clip");
        assertEquals("clip", read(new File(clip, "videoTitle")));
        // The saved playlist lists the downloaded segments by local name, each after its EXTINF
        // duration line.
        assertTrue(read(new File(clip, "index.m3u8")).contains("0.ts\n#EXTINF:2.0,\n1.ts\n"));
        assertEquals("G-segment-1\n", read(new File(clip, "1.ts")));
        List<String> saved = new ArrayList<>();
        // Saved download records, reduced to name and play URL so the failure message shows them
        // all.
        for (DownInfoModel model : DbOpterUtil.newInstance().downInfoModels()) {
            saved.add(model.getFilename() + " " + model.getPlayUrl());
        }
        assertTrue(saved.toString(), saved.contains("clip http://cdn.example/hls/clip.m3u8"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
