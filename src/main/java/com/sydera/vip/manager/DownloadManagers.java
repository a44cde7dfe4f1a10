package com.sydera.vip.manager;

import android.util.Log;

import com.sydera.vip.App;
import com.sydera.vip.event.ContinuousFilesEvent;
import com.sydera.vip.event.DownWebFileEvent;
import com.sydera.vip.event.SendBroadcastEvent;
import com.sydera.vip.model.DownInfoModel;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.VideoSniffer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs download tasks on a small worker pool. While a task runs its data sits under a partial name
 * in App.appConfig.rootPath: "name.ext.download" for normal files, the folder "name.ext.temp" for
 * m3u8, and "title/name.ext.temp" for chapter files. The finished result is renamed into place.
 */
public class DownloadManagers {
    private static final String TAG = "DownloadManagers";
    /**
     * Core and maximum are both 3. With an unbounded queue the pool never grows past core, so
     * further tasks wait as "ready".
     */
    private static final int MAX_RUNNING = 3;
    private static final int SEGMENT_RETRY = 3;
    private static final Pattern URI_ATTR = Pattern.compile("URI=\"([^\"]+)\"");
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");

    /**
     * Keyed by task id. A concurrent map, so the adapters can walk it on the main thread while
     * workers remove finished tasks.
     */
    private final SortedMap<String, DownloadTask> allDownloadTaskMap = new ConcurrentSkipListMap<>();
    private final ThreadPoolExecutor executor;
    private boolean serviceRunning = false;

    public DownloadManagers() {
        executor = new ThreadPoolExecutor(MAX_RUNNING, MAX_RUNNING, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "download-worker");
                // Daemon threads do not hold the process open.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle workers exit after 30 s, and new ones start on the next submit.
        executor.allowCoreThreadTimeOut(true);
    }

    public SortedMap<String, DownloadTask> getAllDownloadTaskMap() {
        return allDownloadTaskMap;
    }

    /**
     * Queues the task ("ready") and returns at once; at most MAX_RUNNING tasks download together.
     */
    public void addTask(final DownloadTask task) {
        // The task is put in the map before submit, so it is listed before a worker can finish and
        // remove it. A second task with the same id replaces the first in the map.
        allDownloadTaskMap.put(task.getTaskId(), task);
        updateForegroundService();
        // future is set after submit returns, so cancelTask may still see null here; the cancelled
        // flag and runTask's first check cover that gap.
        task.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    /**
     * Stops the task, drops it from the list and removes whatever it had written so far. A task
     * that has already been renamed into place is not touched.
     */
    public void cancelTask(String taskId) {
        // Removing the task first makes a second cancel of the same id return early.
        DownloadTask task = allDownloadTaskMap.remove(taskId);
        if (task == null) {
            return;
        }
        // This shares the task's lock with the rename blocks. Either the flag is set before the
        // worker's final check, so it throws and never renames, or after the rename, so the file
        // is already in place and deletePartial finds nothing.
        synchronized (task) {
            task.cancelled = true;
        }
        if (task.future != null) {
            // false means no interrupt; the worker stops at its next checkCancelled, or when the
            // disconnect below breaks its read.
            task.future.cancel(false);
        }
        final HttpURLConnection connection = task.connection;
        if (connection != null) {
            // disconnect closes the socket, so a blocked read in the worker fails at once; it may
            // block itself, so it is kept off the calling (main) thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            }).start();
        }
        // The worker may still write after this; runTask deletes again when it sees the flag.
        deletePartial(task);
        updateForegroundService();
    }

    private void runTask(DownloadTask task) {
        // A task cancelled while still queued never opens a connection.
        if (task.isCancelled()) {
            return;
        }
        String savedName;
        try {
            if ("m3u8".equals(task.getVideoType())) {
                savedName = downloadM3u8(task);
            } else {
                savedName = downloadFile(task);
            }
        } catch (Exception e) {
            // CancellationException is a RuntimeException, so the catch above also gets
            // cancellations thrown by checkCancelled.
            if (task.isCancelled()) {
                // cancelTask already removed it; this clears anything written after that
                deletePartial(task);
            } else {
                Log.e(TAG, "download failed: " + task.getUrl(), e);
                // Some exceptions carry no message; the class name keeps the reason non-null.
                task.setFailedReason(e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage());
                task.setStatus("error");
                if ("files".equals(task.getVideoType())) {
                    // Keep the chapter chain going; the failed one stays listed as an error
                    EventBus.getDefault().post(new ContinuousFilesEvent());
                }
            }
            updateForegroundService();
            return;
        }
        // Saved first, so a task that has left the list always has its record
        saveDownInfo(task, savedName);
        allDownloadTaskMap.remove(task.getTaskId());
        updateForegroundService();
        EventBus.getDefault().post(new SendBroadcastEvent());
        if ("files".equals(task.getVideoType())) {
            EventBus.getDefault().post(new ContinuousFilesEvent());
        } else if (!"m3u8".equals(task.getVideoType())) {
            // This strips "." plus the extension: "clip(1).mp4" with "mp4" gives length 11-3-1=7,
            // which is "clip(1)".
            String baseName = savedName.substring(0, savedName.length() - task.getFileExtension().length() - 1);
            EventBus.getDefault().post(new DownWebFileEvent(task.getFileExtension(), baseName));
        }
    }

    /**
     * "normal", "nosize" and "files": one GET into the partial file, then a rename. Returns the
     * entry name under rootPath that the download ended up as.
     */
    private String downloadFile(DownloadTask task) throws IOException {
        boolean isFiles = "files".equals(task.getVideoType());
        // Chapter files go in a folder named after the source page title.
        File dir = isFiles ? new File(App.appConfig.rootPath, task.getSourcePageTitle()) : new File(App.appConfig.rootPath);
        dir.mkdirs();
        File part = partialFile(task);
        task.setStatus("loading");
        HttpURLConnection conn = open(task, task.getUrl());
        try {
            long length = contentLength(conn);
            // "nosize" tasks keep their size untouched even when the server reports a length.
            if (length > 0 && !"nosize".equals(task.getVideoType())) {
                task.getSize().set(length);
            }
            task.setStatus("running");
            save(task, conn, part);
        } finally {
            conn.disconnect();
        }
        task.setStatus("saving");
        // The same lock as cancelTask; see the comment there.
        synchronized (task) {
            checkCancelled(task);
            File target = uniqueFile(dir, task.getFileName(), "." + task.getFileExtension());
            if (!part.renameTo(target)) {
                throw new IOException("rename failed");
            }
            // For chapter files the record names the title folder, not the single file.
            return isFiles ? dir.getName() : target.getName();
        }
    }

    /**
     * Fetches the playlist (following a master playlist to its highest-bandwidth variant), then
     * every segment and key into the partial folder, writes index.m3u8 pointing at the local
     * copies plus a "videoTitle" file, and renames the folder to rootPath/name.
     */
    private String downloadM3u8(DownloadTask task) throws IOException {
        File dir = partialFile(task);
        dir.mkdirs();
        task.setStatus("loading");
        String playlistUrl = task.getUrl();
        String playlist = readText(task, playlistUrl);
        // Up to three nested master playlists are followed; each one picks its best variant.
        for (int hop = 0; hop < 3 && playlist.contains("#EXT-X-STREAM-INF"); hop++) {
            String variant = pickVariant(playlist);
            if (variant == null) {
                break;
            }
            // A relative variant url resolves against the playlist it came from.
            playlistUrl = new URL(new URL(playlistUrl), variant).toString();
            playlist = readText(task, playlistUrl);
        }
        if (!playlist.trim().startsWith("#EXTM3U")) {
            throw new IOException("not an m3u8 playlist");
        }

        List<String> remoteUrls = new ArrayList<>();
        List<String> localNames = new ArrayList<>();
        StringBuilder index = new StringBuilder();
        int segments = 0;
        // readText has removed "\r", so CRLF playlists split cleanly on "\n".
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#")) {
                // Keys and init sections are fetched too
                Matcher matcher = URI_ATTR.matcher(line);
                // Only the URIs of KEY and MAP lines are fetched and rewritten; URIs on other tags
                // stay as they are.
                if (matcher.find() && (line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-MAP"))) {
                    // Names such as "res0.key" or "res3.mp4" take the index in remoteUrls.
                    // Segments are named by plain numbers, so the two name sets never clash.
                    String local = "res" + remoteUrls.size() + extensionOf(matcher.group(1), ".key");
                    remoteUrls.add(new URL(new URL(playlistUrl), matcher.group(1)).toString());
                    localNames.add(local);
                    // Only the quoted value is replaced, so attributes like METHOD and IV stay in
                    // the line.
                    line = line.substring(0, matcher.start(1)) + local + line.substring(matcher.end(1));
                }
            } else {
                // The segment counter gives local names: "seg-17.ts?t=1" as the first segment
                // becomes "0.ts", and a url without an extension gets ".ts".
                String local = segments + extensionOf(line, ".ts");
                remoteUrls.add(new URL(new URL(playlistUrl), line).toString());
                localNames.add(local);
                segments++;
                line = local;
            }
            index.append(line).append('\n');
        }
        // Keys alone do not make a playable download.
        if (segments == 0) {
            throw new IOException("empty playlist");
        }

        task.setStatus("running");
        for (int i = 0; i < remoteUrls.size(); i++) {
            downloadSegment(task, remoteUrls.get(i), new File(dir, localNames.get(i)));
            // The total is unknown up front; it is estimated from the average so far
            long estimate = task.getTotalDownloaded().get() * remoteUrls.size() / (i + 1);
            task.getSize().set(estimate);
        }

        task.setStatus("saving");
        // Once every file is in, the size is exact.
        task.getSize().set(task.getTotalDownloaded().get());
        synchronized (task) {
            checkCancelled(task);
            // The folder takes the bare file name, or name(1), name(2) and so on when that is
            // taken.
            File target = uniqueFile(new File(App.appConfig.rootPath), task.getFileName(), "");
            FileUtil.stringToFile(index.toString(), new File(dir, "index.m3u8").getPath());
            // videoTitle holds the final folder name, including any "(n)" added by uniqueFile.
            FileUtil.stringToFile(target.getName(), new File(dir, "videoTitle").getPath());
            if (!dir.renameTo(target)) {
                throw new IOException("rename failed");
            }
            return target.getName();
        }
    }

    private void downloadSegment(DownloadTask task, String url, File file) throws IOException {
        IOException last = null;
        // Each attempt rechecks cancellation. CancellationException is not an IOException, so a
        // cancel is never retried.
        for (int attempt = 0; attempt < SEGMENT_RETRY; attempt++) {
            checkCancelled(task);
            long before = task.getTotalDownloaded().get();
            try {
                HttpURLConnection conn = open(task, url);
                try {
                    save(task, conn, file);
                } finally {
                    conn.disconnect();
                }
                return;
            } catch (IOException e) {
                // The retry starts the segment over, so its bytes are not counted twice
                task.getTotalDownloaded().set(before);
                last = e;
            }
        }
        // SEGMENT_RETRY is above zero, so last is non-null here.
        throw last;
    }

    /**
     * The variant with the highest BANDWIDTH, or the first one when none states it.
     */
    private static String pickVariant(String playlist) {
        String best = null;
        // Starting at -1 lets a variant without BANDWIDTH, counted as 0, still win. On equal
        // bandwidth the first variant stays.
        long bestBandwidth = -1;
        String[] lines = playlist.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].startsWith("#EXT-X-STREAM-INF")) {
                continue;
            }
            Matcher matcher = BANDWIDTH.matcher(lines[i]);
            long bandwidth = matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
            // A variant's uri is the next line that is neither empty nor a tag.
            for (int j = i + 1; j < lines.length; j++) {
                String uri = lines[j].trim();
                if (!uri.isEmpty() && !uri.startsWith("#")) {
                    if (bandwidth > bestBandwidth) {
                        best = uri;
                        bestBandwidth = bandwidth;
                    }
                    break;
                }
            }
        }
        return best;
    }

    /**
     * The extension of the url's path (".ts", ".key" ...), or the fallback when it has none.
     */
    private static String extensionOf(String url, String fallback) {
        // The query and fragment are dropped first: "a/seg1.ts?x=1" gives ".ts". "a/play",
        // ".hidden" and "a/x.verylong" all give the fallback.
        String path = url.replaceAll("[?#].*$", "");
        path = path.substring(path.lastIndexOf('/') + 1);
        int dot = path.lastIndexOf('.');
        if (dot > 0 && path.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
            return path.substring(dot);
        }
        return fallback;
    }

    private String readText(DownloadTask task, String url) throws IOException {
        HttpURLConnection conn = open(task, url);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked after every 8 KB read.
                    checkCancelled(task);
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // Playlists are read as UTF-8.
            return out.toString("UTF-8").replace("\r", "");
        } finally {
            conn.disconnect();
        }
    }

    /** Copies the connection's body into file. */
    private static void save(DownloadTask task, HttpURLConnection conn, File file) throws IOException {
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            copy(task, in, out);
        } finally {
            // Both streams are closed on every path, including a cancellation mid-copy.
            out.close();
            in.close();
        }
    }

    private static void copy(DownloadTask task, InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            checkCancelled(task);
            out.write(buffer, 0, n);
            task.addDownloaded(n);
        }
    }

    private static void checkCancelled(DownloadTask task) {
        if (task.isCancelled()) {
            // Unchecked, so it passes the IOException handling in downloadSegment and reaches
            // runTask's catch.
            throw new CancellationException("cancelled");
        }
    }

    /**
     * Opens a GET the way the sniffer does (redirects followed by hand). Fails on any status of
     * 400 or above.
     */
    private static HttpURLConnection open(DownloadTask task, String url) throws IOException {
        checkCancelled(task);
        HttpURLConnection conn = VideoSniffer.open(url, "GET", task.getSourcePageUrl());
        // Each open overwrites the connection, so cancelTask disconnects whichever request is
        // current.
        task.connection = conn;
        int code = conn.getResponseCode();
        if (code >= 400) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        return conn;
    }

    private static long contentLength(HttpURLConnection conn) {
        try {
            // A missing header makes parseLong(null) throw NumberFormatException, which returns
            // -1.
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * name + suffix in dir, or name(1) + suffix, name(2) + suffix ... when that is taken.
     */
    private static File uniqueFile(File dir, String name, String suffix) {
        File file = new File(dir, name + suffix);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "(" + i + ")" + suffix);
        }
        return file;
    }

    private static File partialFile(DownloadTask task) {
        // cancelTask and runTask both derive the partial path from these same fields, so they find
        // the same file.
        String name = task.getFileName() + "." + task.getFileExtension();
        if ("m3u8".equals(task.getVideoType())) {
            return new File(App.appConfig.rootPath, name + ".temp");
        }
        if ("files".equals(task.getVideoType())) {
            return new File(new File(App.appConfig.rootPath, task.getSourcePageTitle()), name + ".temp");
        }
        return new File(App.appConfig.rootPath, name + ".download");
    }

    private static void deletePartial(DownloadTask task) {
        File part = partialFile(task);
        if (part.isDirectory()) {
            // m3u8 and chapter partials ending in ".temp" may be folders; ".download" is a single
            // file.
            FileUtil.deleteDirs(part.getPath());
        } else {
            part.delete();
        }
    }

    private static void saveDownInfo(DownloadTask task, String savedName) {
        try {
            DownInfoModel model = new DownInfoModel();
            model.setFilename(savedName);
            model.setPlayUrl(task.getUrl());
            model.setTime(System.currentTimeMillis());
            model.save();
        } catch (Exception e) {
            // A failed record is only logged; the download still counts as finished.
            Log.e(TAG, "save download info failed", e);
        }
    }

    /**
     * The foreground service runs while any task is queued or downloading; failed tasks that
     * stay listed do not keep it alive.
     */
    private synchronized void updateForegroundService() {
        // Called from the main thread (cancelTask) and from the workers; the method lock guards
        // serviceRunning.
        boolean active = false;
        for (DownloadTask task : allDownloadTaskMap.values()) {
            if (!"error".equals(task.getStatus())) {
                active = true;
                break;
            }
        }
        // Nothing is called when the state is unchanged. Without mainApplication, serviceRunning
        // keeps its old value, so the next call tries again.
        if (active == serviceRunning || App.mainApplication == null) {
            return;
        }
        // The flag is updated before the call, so a refused start or stop is not repeated until
        // the active state flips again.
        serviceRunning = active;
        try {
            if (active) {
                App.mainApplication.startDownloadForegroundService();
            } else {
                App.mainApplication.stopDownloadForegroundService();
            }
        } catch (Exception e) {
            // startService is refused while the app is in the background on newer systems
            Log.e(TAG, "foreground service", e);
        }
    }
}
