package com.sydera.vip.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal-persisted history entry; DbOpterUtil matches rows on "url" and orders them by "time".
 * show and choose are the batch-edit flags of the history list.
 */
public class HistoryRecordModel extends DataSupport {
    private String title;
    /**
     * The key DbOpterUtil matches on.
     */
    private String url;
    // 网页图标的图片字节，可为空
    private byte[] bitmapStr;
    /**
     * Write-only here; it is the sort column.
     */
    private long time;
    /**
     * Batch-edit flags: show shows the selection box, choose marks the row as selected.
     */
    private boolean show;
    private boolean choose;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBitmapStr() {
        return bitmapStr;
    }

    public void setBitmapStr(byte[] bitmapStr) {
        this.bitmapStr = bitmapStr;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
