/*
 * Holds one boolean flag, set at construction and read through isAlpha.
 */
package com.sydera.vip.event;

public class PopupDissEvent {
    private boolean isAlpha;

    public PopupDissEvent(boolean isAlpha) {
        this.isAlpha = isAlpha;
    }

    public boolean isAlpha() {
        return isAlpha;
    }
}
