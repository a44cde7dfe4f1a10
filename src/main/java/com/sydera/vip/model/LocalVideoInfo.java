package com.sydera.vip.model;

/**
 * A finished download found on disk: display name, type ("m3u8", "files", or the file extension),
 * size in bytes and its local path.
 */
public class LocalVideoInfo {
    private String fileName;
    /**
     * Either "m3u8", "files" or the file extension, which decides how the entry is opened.
     */
    private String videoType;
    /**
     * In bytes.
     */
    private long size;
    private String localPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
