/*
 * Keeps one movie request as a greenDAO entity: cid is the local autoincrement key, while id is a
 * separate string, so two rows can carry the same id under different cid values.
 */
package com.sydera.vip.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One movie request of this device (umid). status: 0 submitted, 1 found (urls set), 2 not found;
 * type: 0 film, 1 series, 2 variety show, 3 other. cid is the local row key and playPer the saved
 * play position in seconds.
 */
@Entity
public class MovieModel {

    @Id(autoincrement = true)
    private Long cid;
    private String id;
    private String umid;
    private String title;
    /**
     * type is a boxed Integer and may be null, unlike status; a MovieModel built with the empty
     * constructor has status 0, which the class comment reads as submitted, and type null.
     */
    private Integer type;
    private int status;
    private String urls;
    /**
     * playPer is boxed as well, so it is null until set; unboxing it to long before a null check
     * throws a NullPointerException.
     */
    private Long playPer;

    public MovieModel(Long cid, String id, String umid, String title, Integer type, int status, String urls, Long playPer) {
        this.cid = cid;
        this.id = id;
        this.umid = umid;
        this.title = title;
        this.type = type;
        this.status = status;
        this.urls = urls;
        this.playPer = playPer;
    }

    public MovieModel() {
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public Long getPlayPer() {
        return playPer;
    }

    public void setPlayPer(Long playPer) {
        this.playPer = playPer;
    }
}
