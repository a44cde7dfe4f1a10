/*
 * Holds a single int index, set at construction and read back unchanged.
 */
package com.sydera.vip.event;

public class MoreMenuClickEvent {
    private int index;

    public MoreMenuClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
