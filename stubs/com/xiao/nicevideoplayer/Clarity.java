package com.xiao.nicevideoplayer;

/**
 * Stand-in for NiceVideoPlayer's Clarity: one source of a video, e.g. ("线路1", "1080P", url).
 */
public class Clarity {

    /** Label shown in the controller. */
    public final String grade;
    /** Resolution text, e.g. "1080P". */
    public final String p;
    public final String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
