package com.sydera.vip.model;

import java.util.List;

/**
 * One app found by the app search (NetPath.QUERY_INFO), filled by Gson from the reply; field names
 * are the reply's keys. downUrl_arr holds the download addresses, the last one is used.
 */
public class QiShiZhuShouModel {
    private String title;
    private String icon;
    private String briefContent;
    private String showFileSize;
    /**
     * Filled by Gson; null if the reply has no such key. The last entry is the one used.
     */
    private List<String> downUrl_arr;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getBriefContent() {
        return briefContent;
    }

    public String getShowFileSize() {
        return showFileSize;
    }

    public List<String> getDownUrl_arr() {
        return downUrl_arr;
    }
}
