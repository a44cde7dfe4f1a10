package com.sydera.vip.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal-persisted bookmark; DbOpterUtil matches rows on "url" and orders them by "time".
 * show and choose are the batch-edit flags of the bookmark list.
 */
public class BookTagModel extends DataSupport {
    /**
     * The key DbOpterUtil matches on, so saving a url that is already stored concerns the same
     * bookmark.
     */
    private String url;
    private String title;
    /**
     * Write-only here; it is used only as the sort column.
     */
    private long time;
    // 网页图标（Base64 字符串）
    private String iconStr;
    // 是否显示选择框
    private boolean show;
    // 是否已选中
    private boolean choose;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Shows the selection box for batch edit; choose holds the selection itself.
     */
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
