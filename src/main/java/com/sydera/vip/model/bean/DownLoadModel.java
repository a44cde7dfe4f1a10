/*
 * GreenDAO entity whose annotations let greenDAO generate a DAO for these six columns. The DAO
 * builds rows it reads back through the all-argument constructor, so that constructor's parameters
 * must stay in field order.
 */
package com.sydera.vip.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One download. status 0 is still running; a row with no url is a date divider that
 * DownLoadFragment builds and never stores.
 */
@Entity
public class DownLoadModel {

    /**
     * A null id means not yet inserted. On insert, greenDAO assigns an increasing key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String fileName;
    private String url;
    /**
     * Kept as ready-formatted text, so the database compares and sorts these two columns as
     * strings, not as numbers or times.
     */
    private String fileSize;
    private String fileTime;
    /**
     * The int default makes a model built with the no-argument constructor start at status 0, the
     * still-running state.
     */
    private int status;

    public DownLoadModel(Long id, String fileName, String url, String fileSize, String fileTime, int status) {
        this.id = id;
        this.fileName = fileName;
        this.url = url;
        this.fileSize = fileSize;
        this.fileTime = fileTime;
        this.status = status;
    }

    /**
     * Leaves every field null or 0, so the url is null as well.
     */
    public DownLoadModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
