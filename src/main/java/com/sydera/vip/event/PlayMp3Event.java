/*
 * Holds three strings: a location, a video type and a file name. All are set once in the
 * constructor and read through getters, with no checks. The same shape appears in PlayVideoEvent.
 */
package com.sydera.vip.event;

public class PlayMp3Event {
    private String location;
    private String videoType;
    private String fileName;

    public PlayMp3Event(String location, String videoType, String fileName) {
        this.location = location;
        this.videoType = videoType;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getLocation() {
        return location;
    }
}
