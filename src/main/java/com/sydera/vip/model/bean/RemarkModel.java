/*
 * Stores one bookmark as a greenDAO entity with the same five columns as HistoryModel, but in a
 * table of its own, so its ids are counted apart from the history ids.
 */
package com.sydera.vip.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One saved bookmark, shown with the history rows.
 */
@Entity
public class RemarkModel {

    /**
     * Leave id null when inserting so greenDAO assigns the next autoincrement value; after the
     * insert the id identifies the row for update or delete.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String url;
    private String image;
    private String time;

    public RemarkModel(Long id, String title, String url, String image, String time) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.image = image;
        this.time = time;
    }

    public RemarkModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
