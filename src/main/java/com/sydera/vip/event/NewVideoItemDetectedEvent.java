/*
 * Wraps a SortedMap from String to VideoInfo. It stores the caller's map reference itself rather
 * than a copy, so later changes to that map show through getUrlMap.
 */
package com.sydera.vip.event;

import com.sydera.vip.model.VideoInfo;

import java.util.SortedMap;

public class NewVideoItemDetectedEvent {
    private SortedMap<String, VideoInfo> urlMap;

    public NewVideoItemDetectedEvent(SortedMap<String, VideoInfo> urlMap) {
        this.urlMap = urlMap;
    }

    public SortedMap<String, VideoInfo> getUrlMap() {
        return urlMap;
    }
}
