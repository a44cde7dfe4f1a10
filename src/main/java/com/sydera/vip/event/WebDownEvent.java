/*
 * Holds the four values that describe one download request: a URL, a content-disposition string, a
 * MIME type and a content length stored as a long. All four are assigned once in the constructor
 * and exposed only through getters, with no validation or defaults.
 */
package com.sydera.vip.event;

public class WebDownEvent {
    private String url;
    private String contentDisposition;
    private String mimetype;
    private long contentLength;

    public WebDownEvent(String url, String contentDisposition, String mimetype, long contentLength) {
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
    }

    public String getUrl() {
        return url;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public String getMimetype() {
        return mimetype;
    }
}
