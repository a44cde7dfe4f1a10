package com.sydera.vip.manager;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One download. videoType is "normal", "nosize", "m3u8" or "files"; status moves through
 * "ready" (queued), "loading" (connecting / reading the playlist), "running", "saving", or ends
 * at "error". The fields below the getters are driven by DownloadManagers.
 */
public class DownloadTask {
    private String taskId;
    private String fileName;
    private String videoType;
    private String fileExtension;
    private String url;
    private String sourcePageUrl;
    private String sourcePageTitle;
    /**
     * getSize returns this same AtomicLong, so a caller that sets it changes the size this task
     * reports. The value is stored exactly as given to the constructor.
     */
    private AtomicLong size = new AtomicLong(0);
    private AtomicLong totalDownloaded = new AtomicLong(0);
    private volatile String status = "ready";
    private volatile String failedReason = "";

    // Speed over the last full second
    private long speedWindowStart = System.currentTimeMillis();
    /**
     * Read and written only inside the synchronized setStatus and addDownloaded, so a window reset
     * cannot interleave with a byte count.
     */
    private long speedWindowBytes;
    private volatile long currentSpeed;
    /**
     * Starts at 0, so getCurrentSpeed reports 0 until the first full one-second window has closed.
     */
    private volatile long lastSpeedTime;

    /**
     * Volatile so a flag set on another thread is seen by the thread doing the download.
     */
    volatile boolean cancelled;
    /**
     * Volatile so a thread other than the downloader reads the connection as last assigned.
     */
    volatile HttpURLConnection connection;
    Future<?> future;

    public DownloadTask(String taskId, String fileName, String videoType, String fileExtension, String url,
                        String sourcePageUrl, String sourcePageTitle, long size) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.videoType = videoType;
        this.fileExtension = fileExtension;
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
        this.size.set(size);
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public AtomicLong getSize() {
        return size;
    }

    public AtomicLong getTotalDownloaded() {
        return totalDownloaded;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Synchronized with addDownloaded: the window restart below must not land between another
     * thread's byte count and its speed calculation.
     */
    synchronized void setStatus(String status) {
        if ("running".equals(status)) {
            // Time spent queued or connecting is not counted in the first second
            speedWindowStart = System.currentTimeMillis();
            speedWindowBytes = 0;
        }
        this.status = status;
    }

    public String getFailedReason() {
        return failedReason;
    }

    void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    /**
     * Bytes per second over the last measured second; 0 once nothing has arrived for 2 seconds.
     */
    public long getCurrentSpeed() {
        return System.currentTimeMillis() - lastSpeedTime > 2000 ? 0 : currentSpeed;
    }

    /**
     * Adds to the total on every call. The speed is recomputed only once at least 1000 ms have
     * passed since the window started, and then the window restarts.
     */
    synchronized void addDownloaded(long bytes) {
        totalDownloaded.addAndGet(bytes);
        speedWindowBytes += bytes;
        long now = System.currentTimeMillis();
        if (now - speedWindowStart >= 1000) {
            // Bytes per second over the real elapsed time. For example, 3,000,000 bytes in 1500 ms
            // gives 3,000,000 * 1000 / 1500 = 2,000,000.
            currentSpeed = speedWindowBytes * 1000 / (now - speedWindowStart);
            lastSpeedTime = now;
            speedWindowStart = now;
            speedWindowBytes = 0;
        }
    }

    boolean isCancelled() {
        return cancelled;
    }
}
