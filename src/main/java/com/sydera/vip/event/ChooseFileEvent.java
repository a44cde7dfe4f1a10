/*
 * Holds one LocalVideoInfo reference, set at construction and read through getTag.
 */
package com.sydera.vip.event;

import com.sydera.vip.model.LocalVideoInfo;

public class ChooseFileEvent {
    private LocalVideoInfo tag;

    public ChooseFileEvent(LocalVideoInfo tag) {
        this.tag = tag;
    }

    public LocalVideoInfo getTag() {
        return tag;
    }
}
