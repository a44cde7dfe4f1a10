/*
 * Holds a single int size, set at construction and read back unchanged.
 */
package com.sydera.vip.event;

public class FontSizeEvent {
    private int size;

    public FontSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
