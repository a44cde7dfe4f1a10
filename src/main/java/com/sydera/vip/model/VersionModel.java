package com.sydera.vip.model;

/**
 * Update information from the "items" object of NetPath.NEW_VERION: version code, download url and
 * the HTML release notes shown by VersionDialog.
 */
public class VersionModel {
    private String content;
    /**
     * Set but never read here.
     */
    private String title;
    private String url;
    /**
     * The version code from the reply.
     */
    private int version;
    // 更新类型
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }
}
