package com.sydera.vip.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One movie of the shared list. id is the server's id; cid is the local row key and playPer the
 * saved play position in seconds, both kept only on the device.
 */
@Entity
public class AllMovieModel {

    /**
     * Left null for a new row, so greenDAO assigns the next key on insert.
     */
    @Id(autoincrement = true)
    private Long cid;
    private String id;
    private String title;
    private String content;
    private String pic;
    /**
     * Comma-separated; the first one is played.
     */
    private String urls;
    /**
     * A Long, so it may be null for a movie that was never played.
     */
    private Long playPer;

    /**
     * All-fields constructor used by greenDAO when it reads rows.
     */
    public AllMovieModel(Long cid, String id, String title, String content, String pic, String urls, Long playPer) {
        this.cid = cid;
        this.id = id;
        this.title = title;
        this.content = content;
        this.pic = pic;
        this.urls = urls;
        this.playPer = playPer;
    }

    public AllMovieModel() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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
