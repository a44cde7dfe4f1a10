/*
 * Holds a single int index, set at construction and read back unchanged.
 */
package com.sydera.vip.event;

public class ThemeClickEvent {
    private int index;

    public ThemeClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
