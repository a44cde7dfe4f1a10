package com.sydera.vip.model.bean;

/**
 * Answer of the update check. type: 0 up to date, 1 a newer version to offer, 2 a newer version
 * that is downloaded at once; version names the apk file and url is where it is fetched from.
 */
public class UpdateBean {

    private int type;
    private String version;
    private String url;

    /**
     * No setters: these values come only from the parsed reply.
     */
    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
