package com.sydera.vip.event;

/**
 * Event asking the screen with the given name to open a url, both stored as given.
 */
public class ClickNetEvent {
    private String name;
    private String url;

    /**
     * Neither value is checked; either may be null.
     */
    public ClickNetEvent(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
