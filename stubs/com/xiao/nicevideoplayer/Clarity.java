package com.xiao.nicevideoplayer;

/**
 * Stand-in for NiceVideoPlayer's Clarity: one source of a video, e.g. ("线路1", "1080P", url).
 */
public class Clarity {

    /** Label shown in the controller. */
    public final String grade;
    public final String videoUrl;

    /** p, the resolution text (e.g. "1080P"), is not shown here and is ignored. */
    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.videoUrl = videoUrl;
    }
}
