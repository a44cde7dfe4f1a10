package com.sydera.vip.event;

/**
 * Event carrying the page load progress, 0 to 100, as the WebView reports it.
 */
public class WebViewProgressUpdateEvent {
    private int progress;

    /**
     * The value is not clamped here.
     */
    public WebViewProgressUpdateEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
