/*
 * Holds a single int index, set at construction and read back unchanged.
 */
package com.sydera.vip.event;

public class MenuClickEvent {
    private int index;

    public MenuClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
