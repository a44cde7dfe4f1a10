package com.sydera.vip.model;

import java.util.List;

/**
 * A video container format: its name (also the file extension, e.g. "mp4", "m3u8") and the MIME
 * types a server may send for it.
 */
public class VideoFormat {
    private String name;
    private List<String> mimeList;

    /**
     * The list is kept as given, not copied, so the caller and this object share it.
     */
    public VideoFormat(String name, List<String> mimeList) {
        this.name = name;
        this.mimeList = mimeList;
    }

    public String getName() {
        return name;
    }

    public List<String> getMimeList() {
        return mimeList;
    }
}
