/*
 * Holds one file row read from the media store as plain fields that are filled through setters;
 * only the path, display name and size can be read back out, so the document id, mime type, last
 * modified time and flags are stored but not exposed by this class.
 */
package com.sydera.vip.model.bean;

/**
 * One row of the media store files table; field names follow its columns.
 */
public class FileModel {

    private String document_id;
    private String mime_type;
    private String path;
    private String _display_name;
    private long last_modified;
    private int flags;
    private long _size;

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String get_display_name() {
        return _display_name;
    }

    public void set_display_name(String _display_name) {
        this._display_name = _display_name;
    }

    public void setLast_modified(long last_modified) {
        this.last_modified = last_modified;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long get_size() {
        return _size;
    }

    public void set_size(long _size) {
        this._size = _size;
    }
}
