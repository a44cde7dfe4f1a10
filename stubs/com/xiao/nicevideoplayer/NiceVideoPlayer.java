package com.xiao.nicevideoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for NiceVideoPlayer's NiceVideoPlayer: a small video view over android.media.MediaPlayer
 * drawing into a TextureView, with the controller laid over it. Positions and durations are in
 * milliseconds. Unless continueFromLastPosition(false) was called, playback resumes where the
 * same url was left when its player was last released.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * The real player also has prepared and buffering states, so its numbers do not match these.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_COMPLETED = 4;

    private static final String PREFS_POSITIONS = "nice_video_player_positions";
    private static final int TICK_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mContainer;
    private TextureView mTextureView;
    private Surface mSurface;
    private volatile MediaPlayer mMediaPlayer;
    private TxVideoPlayerController mController;

    private String mUrl;
    private Map<String, String> mHeaders;
    private volatile int mState = STATE_IDLE;
    private boolean mContinueFromLastPosition = true;
    /** Position to seek to once prepared, or -1. */
    private long mPendingSeek = -1;
    /** Last position reached by playback of the current source. */
    private volatile long mProgress;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            getProgress();
            if (mState == STATE_PLAYING) {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the source to play on the next start(); headers may be null.
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        controller.setNiceVideoPlayer(this);
        mContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(mState);
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        mContinueFromLastPosition = continueFromLastPosition;
    }

    /**
     * Opens and plays the source set by setUp; does nothing while it is already open.
     */
    public void start() {
        if (mState != STATE_IDLE && mState != STATE_ERROR) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        releaseMediaPlayer();
        mProgress = 0;
        addTextureView();
        // Always android.media.MediaPlayer here, while the real player can also play through an
        // IjkPlayer, which is its default.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMediaPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getProgress();
                setKeepScreenOn(false);
                setState(STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setKeepScreenOn(false);
                setState(STATE_ERROR);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    /**
     * Like start(), then seeks to position (ms) once the source is ready.
     */
    public void start(long position) {
        mPendingSeek = position;
        start();
    }

    /**
     * Seeks to position (ms); before the source is ready the seek is kept until it is.
     */
    public void seekTo(long position) {
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null && isPrepared()) {
            mediaPlayer.seekTo((int) position);
            mProgress = position;
        } else {
            mPendingSeek = position;
        }
    }

    /**
     * Length of the source in ms, or 0 while it is not ready.
     */
    public long getDuration() {
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer == null || !isPrepared()) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Playback position in ms, or 0 while the source is not ready. May be called from any thread.
     */
    public long getCurrentPosition() {
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer == null || !isPrepared()) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return mProgress;
        }
    }

    /**
     * The position (ms) playback of the current source has reached; it is kept after an error, and
     * is 0 when the source never played.
     */
    public long getProgress() {
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null && isPrepared()) {
            try {
                mProgress = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                // keeps the last known position
            }
        }
        return mProgress;
    }

    /**
     * Stops playback, remembers the position for the url and frees the MediaPlayer; the player is
     * idle afterwards and can be set up and started again.
     */
    public void release() {
        savePosition();
        releaseMediaPlayer();
        mPendingSeek = -1;
        setState(STATE_IDLE);
        NiceVideoPlayerManager manager = NiceVideoPlayerManager.instance();
        if (manager.getCurrentNiceVideoPlayer() == this) {
            manager.setCurrentNiceVideoPlayer(null);
        }
    }

    /**
     * Package-private here, while the real player's pause is public and it plays on again through
     * restart rather than resume.
     */
    void pause() {
        if (mState == STATE_PLAYING) {
            getProgress();
            mMediaPlayer.pause();
            setKeepScreenOn(false);
            setState(STATE_PAUSED);
        }
    }

    /**
     * Continues after pause, or plays again from the start after completion.
     */
    void resume() {
        if (mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            if (mState == STATE_COMPLETED) {
                mMediaPlayer.seekTo(0);
            }
            mMediaPlayer.start();
            setKeepScreenOn(true);
            setState(STATE_PLAYING);
        }
    }

    int getState() {
        return mState;
    }

    private void onMediaPrepared(MediaPlayer mp) {
        long seek = mPendingSeek;
        mPendingSeek = -1;
        if (seek < 0 && mContinueFromLastPosition) {
            seek = positions().getLong(mUrl, 0);
        }
        mp.start();
        if (seek > 0) {
            mp.seekTo((int) seek);
            mProgress = seek;
        }
        setKeepScreenOn(true);
        setState(STATE_PLAYING);
    }

    private boolean isPrepared() {
        int state = mState;
        return state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    private void setState(int state) {
        mState = state;
        mHandler.removeCallbacks(mTick);
        if (state == STATE_PLAYING) {
            mHandler.postDelayed(mTick, TICK_MS);
        }
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private SharedPreferences positions() {
        return getContext().getSharedPreferences(PREFS_POSITIONS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps where the url was left: 0 after it played to the end; nothing if it never got ready.
     */
    private void savePosition() {
        if (mUrl == null || mMediaPlayer == null || !isPrepared()) {
            return;
        }
        long position = mState == STATE_COMPLETED ? 0 : getProgress();
        positions().edit().putLong(mUrl, position).apply();
    }

    private void addTextureView() {
        if (mTextureView != null) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void releaseMediaPlayer() {
        mHandler.removeCallbacks(mTick);
        MediaPlayer mediaPlayer = mMediaPlayer;
        mMediaPlayer = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        setKeepScreenOn(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
