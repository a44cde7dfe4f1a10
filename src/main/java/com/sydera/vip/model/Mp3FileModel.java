/*
 * Holds one stored audio file entry: a file index, a time value, the owning name, the file name,
 * its suffix and tagged name, and the file's address and size. Because it extends LitePal's
 * DataSupport, each instance maps to a table row, and each field maps to a column. DbOpterUtil
 * reads these rows ordered by fileIndex and deletes them by bookName, and also by the combination
 * of bookName, fileNameTag and fileIndex. The getters and setters only copy values.
 */
package com.sydera.vip.model;

import org.litepal.crud.DataSupport;

public class Mp3FileModel extends DataSupport {
    /**
     * Acts as the queue order and part of the row identity: DbOpterUtil.downMp3Models returns the
     * row with the lowest fileIndex, and deleteItemMap3 matches this value, sent as a string,
     * together with bookName and fileNameTag.
     */
    private int fileIndex;
    private long time;
    // 录音名称
    private String bookName;
    // 录音文件
    private String fileName;
    //文件后缀名
    private String houzhui;
    //文件加前后的后缀
    private String fileNameTag;


    // 录音文件
    private String mp3Url;
    // 录音大小
    private long mp3Size;


    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public String getFileNameTag() {
        return fileNameTag;
    }

    public void setFileNameTag(String fileNameTag) {
        this.fileNameTag = fileNameTag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getHouzhui() {
        return houzhui;
    }

    public void setHouzhui(String houzhui) {
        this.houzhui = houzhui;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public long getMp3Size() {
        return mp3Size;
    }

    public void setMp3Size(long mp3Size) {
        this.mp3Size = mp3Size;
    }
}
