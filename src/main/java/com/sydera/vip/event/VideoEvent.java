/*
 * Holds a single int state, set at construction and read back unchanged.
 */
package com.sydera.vip.event;

public class VideoEvent {
    private int state;

    public VideoEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
