package com.sydera.vip.model;

/**
 * One wallpaper of the Bing image archive (NetPath.WALL_DATA): full image address and its caption.
 */
public class WallModel {
    private String url;
    private String title;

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
}
