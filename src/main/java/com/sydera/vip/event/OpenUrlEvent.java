/*
 * Holds a single URL string, set at construction and read back unchanged.
 */
package com.sydera.vip.event;

public class OpenUrlEvent {
    private String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
