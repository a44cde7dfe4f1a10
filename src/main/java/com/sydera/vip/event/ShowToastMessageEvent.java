package com.sydera.vip.event;

/**
 * Event carrying a message for the app to show as a toast.
 */
public class ShowToastMessageEvent {
    private String message;

    /**
     * The message is stored as given; null is not replaced.
     */
    public ShowToastMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
