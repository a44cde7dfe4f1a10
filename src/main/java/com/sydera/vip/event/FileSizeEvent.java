/*
 * Holds a title, a URL and a long mp3Size. The constructor takes them in the order size, url,
 * title, which is the reverse of the field order, so callers must match that order.
 */
package com.sydera.vip.event;

public class FileSizeEvent {
    private String title;
    private String url;
    private long mp3Size;

    public FileSizeEvent(long mp3Size, String url,String title) {
        this.title = title;
        this.url = url;
        this.mp3Size = mp3Size;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getMp3Size() {
        return mp3Size;
    }
}
