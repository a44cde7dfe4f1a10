/*
 * The sniffer only runs after startSniffer, which starts threadPoolSize daemon workers that share
 * the running flag, the checkedUrls set and the found map. Each worker polls the input queue,
 * claims a url in checkedUrls and calls check, repeating on IOException. check probes the url
 * through open, which follows redirects by hand. It uses VideoFormatUtil.detectVideoFormat to pick
 * the format. When a body may be an m3u8 playlist it reads it with readPlaylist, and
 * playlistDuration totals its segment times. Results go into the shared map, and a
 * NewVideoItemDetectedEvent is posted after each one; stopSniffer ends the run.
 */
package com.sydera.vip.util;

import android.util.Log;

import com.sydera.vip.event.NewVideoItemDetectedEvent;
import com.sydera.vip.model.DetectedVideoInfo;
import com.sydera.vip.model.VideoFormat;
import com.sydera.vip.model.VideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Worker threads take the urls a page requests from the queue, ask the server what each one is
 * (HEAD, or GET when HEAD is refused) and put every video found into foundVideoInfoMap, keyed by
 * url, posting NewVideoItemDetectedEvent with that map. m3u8 playlists are read to sum up their
 * duration. Each url is checked once; a failed check is tried retryCountOnFail more times.
 */
public class VideoSniffer {
    private static final String TAG = "VideoSniffer";
    /**
     * Connect and read timeout in milliseconds (10 s) for every request made through open.
     */
    private static final int TIMEOUT = 10000;
    /**
     * 1 MiB limit on the bytes buffered from a playlist body, and the Content-Length below which a
     * generically typed response is fetched to test for a playlist.
     */
    private static final int MAX_PLAYLIST = 1024 * 1024;
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 9) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0 Mobile Safari/537.36";
    /**
     * Passed to detectVideoFormat once a body proves to be a playlist, so the m3u8 entry is chosen
     * whatever type the server sent.
     */
    private static final String M3U8_MIME = "application/vnd.apple.mpegurl";
    /**
     * Captures the number after each #EXTINF tag, so "#EXTINF:9.97," gives 9.97; a value like
     * "1.2.3" matches but fails to parse and is skipped.
     */
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:\\s*([0-9.]+)");

    /**
     * Input only: workers poll it and nothing here writes to it.
     */
    private final LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue;
    /**
     * Output: maps each url to its found video, and a url found again replaces its entry.
     */
    private final SortedMap<String, VideoInfo> foundVideoInfoMap;
    private final int threadPoolSize;
    /**
     * Extra attempts after the first, so 0 means a single try; only an IOException counts as a
     * failure.
     */
    private final int retryCountOnFail;
    /**
     * Filled by all workers at once and never cleared, so each url is checked once for the life of
     * this object, even across a stop and a later start.
     */
    private final Set<String> checkedUrls = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Workers of the current run; it is changed only inside the synchronized start and stop
     * methods.
     */
    private final List<Thread> threads = new ArrayList<>();
    /**
     * volatile so that workers see stopSniffer's write without locking; it is read in the loop,
     * between attempts and just before a result is published.
     */
    private volatile boolean running = false;

    /**
     * The queue and map references are kept as given; nothing runs until startSniffer.
     */
    public VideoSniffer(LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue, SortedMap<String, VideoInfo> foundVideoInfoMap,
                        int threadPoolSize, int retryCountOnFail) {
        this.detectedTaskUrlQueue = detectedTaskUrlQueue;
        this.foundVideoInfoMap = foundVideoInfoMap;
        this.threadPoolSize = threadPoolSize;
        this.retryCountOnFail = retryCountOnFail;
    }

    /**
     * A second call while running does nothing; a threadPoolSize of 0 or less marks the sniffer
     * running but starts no workers.
     */
    public synchronized void startSniffer() {
        if (running) {
            return;
        }
        running = true;
        for (int i = 0; i < threadPoolSize; i++) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "VideoSniffer-" + i);
            // Daemon workers do not keep the process alive.
            thread.setDaemon(true);
            threads.add(thread);
            thread.start();
        }
    }

    /**
     * Workers end after their current check; an interrupted wait on the queue ends at once.
     */
    public synchronized void stopSniffer() {
        // running is cleared before the interrupts, so a worker that wakes from its poll or
        // finishes a check leaves the loop.
        running = false;
        for (Thread thread : threads) {
            thread.interrupt();
        }
        // Clearing the list lets a later startSniffer build a fresh set of threads.
        threads.clear();
    }

    private void work() {
        while (running) {
            DetectedVideoInfo info;
            try {
                // The one-second wait makes the loop test running again even when no url arrives.
                info = detectedTaskUrlQueue.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            // Empty polls and urls not starting with "http" are skipped without being recorded in
            // checkedUrls.
            if (info == null || info.getUrl() == null || !info.getUrl().startsWith("http")) {
                continue;
            }
            // add() is false when another worker already took this url
            if (!checkedUrls.add(info.getUrl())) {
                continue;
            }
            // attempt runs from 0 to retryCountOnFail, so a value of 2 gives up to three checks. A
            // stop ends the retries, and so does any check that returns without throwing, whether
            // it found a video or not.
            for (int attempt = 0; attempt <= retryCountOnFail && running; attempt++) {
                try {
                    check(info);
                    break;
                } catch (IOException e) {
                    Log.d(TAG, "check failed (" + attempt + "): " + info.getUrl() + " " + e.getMessage());
                }
            }
        }
    }

    private void check(DetectedVideoInfo info) throws IOException {
        String url = info.getUrl();
        HttpURLConnection conn = open(url, "HEAD", info.getSourcePageUrl());
        // open has already followed redirects, so a code of 400 or above here is a final error for
        // HEAD.
        if (conn.getResponseCode() >= 400) {
            // Some servers refuse HEAD; the GET body is only read for playlists
            conn.disconnect();
            conn = open(url, "GET", info.getSourcePageUrl());
            int code = conn.getResponseCode();
            if (code >= 400) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
        }
        // Only the bare lower-case type is kept, so "video/MP4; codecs=x" becomes "video/mp4".
        String mime = conn.getContentType() == null ? "" : conn.getContentType().split(";")[0].trim().toLowerCase();
        long length = 0;
        try {
            // A missing header makes parseLong throw NumberFormatException just as text does,
            // leaving 0; a negative length is raised to 0.
            length = Math.max(0, Long.parseLong(conn.getHeaderField("Content-Length")));
        } catch (NumberFormatException ignored) {
        }
        // The headers are all that is needed from this response, so it is closed here and a
        // playlist, if wanted, is fetched again.
        conn.disconnect();
        // Pages, images, scripts and stylesheets end with a normal return, so no retry follows.
        if (mime.startsWith("text/html") || mime.startsWith("image/") || mime.contains("javascript") || mime.startsWith("text/css")) {
            return;
        }

        VideoFormat format = VideoFormatUtil.detectVideoFormat(url, mime);
        String playlist = null;
        // Only small or unknown-size responses (a missing length reads as 0) with an empty,
        // text/plain or octet-stream type are read. For example, a 2 KB text/plain url whose body
        // starts with #EXTM3U becomes m3u8.
        if (format == null && length < MAX_PLAYLIST
                && (mime.isEmpty() || mime.startsWith("text/plain") || mime.contains("octet-stream"))) {
            // Playlists are often served with a generic type; the content decides
            playlist = readPlaylist(info);
            if (playlist == null) {
                return;
            }
            format = VideoFormatUtil.detectVideoFormat(url, M3U8_MIME);
        }
        if (format == null) {
            return;
        }

        VideoInfo videoInfo = new VideoInfo();
        // An m3u8 entry gets a duration, reusing the body already read above when there is one.
        // Any other format gets Content-Length as its size, 0 when unknown.
        if ("m3u8".equals(format.getName())) {
            if (playlist == null) {
                playlist = readPlaylist(info);
                if (playlist == null) {
                    return;
                }
            }
            // playlistDuration can throw IOException, which fails this attempt and may lead to a
            // retry.
            videoInfo.setDuration(playlistDuration(info, url, playlist));
        } else {
            videoInfo.setSize(length);
        }
        videoInfo.setUrl(url);
        videoInfo.setVideoFormat(format);
        videoInfo.setFileName(fileNameOf(info));
        videoInfo.setSourcePageUrl(info.getSourcePageUrl());
        videoInfo.setSourcePageTitle(info.getSourcePageTitle());
        // A stop during the check drops the result instead of publishing it.
        if (!running) {
            return;
        }
        foundVideoInfoMap.put(url, videoInfo);
        // The event carries the whole map, not only the new entry.
        EventBus.getDefault().post(new NewVideoItemDetectedEvent(foundVideoInfoMap));
    }

    /**
     * Total #EXTINF seconds; a master playlist is measured through the first variant that loads.
     */
    private double playlistDuration(DetectedVideoInfo info, String url, String playlist) throws IOException {
        // Follows at most three levels of master playlists. Each pass tries the non-comment lines
        // in order, resolved against the current url, and keeps the first that reads as a
        // playlist.
        for (int hop = 0; hop < 3 && playlist != null && playlist.contains("#EXT-X-STREAM-INF"); hop++) {
            String master = playlist;
            playlist = null;
            for (String line : master.split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Resolution is outside the try, so a line that does not form a url ends the
                // method with MalformedURLException.
                String variantUrl = new URL(new URL(url), line).toString();
                try {
                    playlist = readPlaylist(new DetectedVideoInfo(variantUrl, info.getSourcePageUrl(), info.getSourcePageTitle()));
                } catch (IOException e) {
                    // A variant that fails to load is skipped and the next line is tried.
                    continue;
                }
                if (playlist != null) {
                    // url moves to the chosen variant, so the next level's relative lines resolve
                    // against it.
                    url = variantUrl;
                    break;
                }
            }
        }
        // null here means no variant of a master loaded; the IOException makes the attempt count
        // as failed.
        if (playlist == null) {
            throw new IOException("no playable variant");
        }
        double duration = 0;
        Matcher matcher = EXTINF.matcher(playlist);
        // Segment times add up: lines of 10, 10 and 4.5 give 24.5 seconds.
        while (matcher.find()) {
            try {
                duration += Double.parseDouble(matcher.group(1));
            } catch (NumberFormatException ignored) {
            }
        }
        return duration;
    }

    /**
     * The body when it is an m3u8 playlist (starts with #EXTM3U), otherwise null.
     */
    private String readPlaylist(DetectedVideoInfo info) throws IOException {
        HttpURLConnection conn = open(info.getUrl(), "GET", info.getSourcePageUrl());
        try {
            // Error statuses throw, so a caller can retry the check or move on to another variant.
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                boolean headChecked = false;
                int n;
                // The size test comes before each write, so the buffer can pass 1 MiB by up to one
                // 8192-byte chunk.
                while ((n = in.read(buffer)) != -1 && out.size() < MAX_PLAYLIST) {
                    out.write(buffer, 0, n);
                    // Anything that does not open like a playlist is dropped early
                    if (!headChecked && out.size() >= 16) {
                        headChecked = true;
                        // Checked once, as soon as 16 or more bytes are in; trim lets leading
                        // whitespace through.
                        if (!out.toString("UTF-8").trim().startsWith("#EXTM3U")) {
                            return null;
                        }
                    }
                }
            } finally {
                in.close();
            }
            // CR is removed so CRLF playlists split cleanly on \n in playlistDuration. The final
            // test also covers bodies shorter than 16 bytes, which the early check never saw.
            String text = out.toString("UTF-8").replace("\r", "");
            return text.trim().startsWith("#EXTM3U") ? text : null;
        } finally {
            // Runs on every path, the early null return included.
            conn.disconnect();
        }
    }

    /**
     * Page title with characters unfit for a file name removed, else the last url segment.
     */
    private static String fileNameOf(DetectedVideoInfo info) {
        // The page title is tried first; a blank result falls back to the url's last path segment
        // (query and fragment cut) passed through FileUtil.getName, then to the current time in
        // milliseconds.
        String name = FileUtil.fileNameFilter(info.getSourcePageTitle());
        if (name == null || name.trim().isEmpty()) {
            String path = info.getUrl().replaceAll("[?#].*$", "");
            name = FileUtil.fileNameFilter(FileUtil.getName(path.substring(path.lastIndexOf('/') + 1)));
        }
        if (name == null || name.trim().isEmpty()) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name.trim();
    }

    /**
     * Follows redirects itself, since HttpURLConnection does not follow http/https switches.
     */
    public static HttpURLConnection open(String url, String method, String referer) throws IOException {
        // Makes up to five requests. A 3xx with a Location header is resolved against the current
        // url, so relative and scheme-changing targets work. A 3xx without Location is returned as
        // it is.
        for (int hop = 0; hop < 5; hop++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The same method is used on every hop, so a HEAD stays a HEAD after a redirect.
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("User-Agent", USER_AGENT);
            if (referer != null && referer.startsWith("http")) {
                conn.setRequestProperty("Referer", referer);
            }
            // getResponseCode sends the request; a connect or read timeout comes out as an
            // IOException.
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                conn.disconnect();
                url = new URL(new URL(url), location).toString();
                continue;
            }
            return conn;
        }
        // Reached only when five responses in a row were redirects.
        throw new IOException("too many redirects");
    }
}
