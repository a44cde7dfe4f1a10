package com.sydera.vip.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal-persisted record of a download: the saved file's name, the address it came from and
 * when it was made. DbOpterUtil matches rows on "filename" and orders them by "time".
 */
public class DownInfoModel extends DataSupport {
    /**
     * The key DbOpterUtil matches on, so two downloads saved under the same name concern the same
     * row.
     */
    private String filename;
    private String playUrl;
    /**
     * Used as the sort column for the list order.
     */
    private long time;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
