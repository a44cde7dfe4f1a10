/*
 * Plain mutable bean filled through setters. There is only the default constructor, so every
 * reference field starts null and size and duration start at 0 until a setter runs. Nothing here
 * checks that url or videoFormat were set before use.
 */
package com.sydera.vip.model;

/**
 * A video the sniffer confirmed: its address, format, size in bytes and duration in seconds
 * (0 when unknown), plus the page it was found on.
 */
public class VideoInfo {
    private String fileName;
    private String url;
    /**
     * Holds a VideoFormat reference; setting it does not touch fileName or url.
     */
    private VideoFormat videoFormat;
    /**
     * long, so sizes above 2 GB fit without overflow.
     */
    private long size;
    /**
     * A double, so fractional seconds such as 12.5 are kept rather than truncated.
     */
    private double duration;
    private String sourcePageUrl;
    private String sourcePageTitle;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public void setSourcePageUrl(String sourcePageUrl) {
        this.sourcePageUrl = sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public void setSourcePageTitle(String sourcePageTitle) {
        this.sourcePageTitle = sourcePageTitle;
    }
}
