/*
 * Unlike the library's manager, this stub lacks suspend, resume and back-press handling.
 */
package com.xiao.nicevideoplayer;

/**
 * Stand-in for NiceVideoPlayer's NiceVideoPlayerManager: tracks the one player that is playing;
 * starting another player releases it.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;

    private NiceVideoPlayer mCurrentNiceVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mCurrentNiceVideoPlayer;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        NiceVideoPlayer old = mCurrentNiceVideoPlayer;
        mCurrentNiceVideoPlayer = player;
        if (old != null && old != player) {
            old.release();
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = mCurrentNiceVideoPlayer;
        mCurrentNiceVideoPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
