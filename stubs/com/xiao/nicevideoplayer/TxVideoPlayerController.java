/*
 * Unlike the library's controller, which extends NiceVideoPlayerController and inflates a layout
 * with a seek bar and top and bottom bars, this stub puts only a cover image and four labels on a
 * plain FrameLayout.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for NiceVideoPlayer's TxVideoPlayerController: the layer over a NiceVideoPlayer with a
 * cover image, title, length, the current source's label and a play mark. Tapping it plays or
 * pauses; tapping the label switches to the next source. A playback error is reported to the
 * OnStatusChange.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mLength;
    private final TextView mClarityView;
    private final TextView mCenter;

    private NiceVideoPlayer mNiceVideoPlayer;
    private OnStatusChange mOnStatusChange;
    private List<Clarity> mClarities;
    private int mClarityIndex;

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = label(context, Gravity.TOP | Gravity.START);
        mClarityView = label(context, Gravity.TOP | Gravity.END);
        mLength = label(context, Gravity.BOTTOM | Gravity.END);
        mCenter = label(context, Gravity.CENTER);
        mCenter.setTextSize(32);
        mClarityView.setVisibility(GONE);
        // In this stub, tapping the clarity label steps to the next source and wraps around to the
        // first, whereas the library opens a dialog that lists the sources.
        mClarityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClarities != null && mClarities.size() > 1) {
                    onClarityChanged((mClarityIndex + 1) % mClarities.size());
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    private TextView label(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(2, 1, 1, Color.BLACK);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows the length (ms) as m:ss or h:mm:ss; 0 or less shows nothing.
     */
    public void setLenght(long length) {
        mLength.setText(length > 0 ? formatTime(length) : "");
    }

    /**
     * The cover shown until playback starts.
     */
    public ImageView imageView() {
        return mImage;
    }

    public void setOnStatusChange(OnStatusChange onStatusChange) {
        mOnStatusChange = onStatusChange;
    }

    /**
     * Sets the sources the user can switch between and shows the label of the current one. The
     * player itself is set up by the caller.
     */
    public void setClarity(List<Clarity> clarities, int defaultClarityIndex) {
        mClarities = clarities;
        mClarityIndex = defaultClarityIndex;
        showClarity();
    }

    /**
     * Switches playback to the source at clarityIndex, continuing from the position reached.
     */
    public void onClarityChanged(int clarityIndex) {
        if (mClarities == null || clarityIndex < 0 || clarityIndex >= mClarities.size()) {
            return;
        }
        mClarityIndex = clarityIndex;
        showClarity();
        if (mNiceVideoPlayer == null) {
            return;
        }
        long position = mNiceVideoPlayer.getProgress();
        mNiceVideoPlayer.release();
        mNiceVideoPlayer.setUp(mClarities.get(clarityIndex).videoUrl, null);
        mNiceVideoPlayer.start(position);
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    void onPlayStateChanged(int state) {
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(VISIBLE);
                showCenter("…");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mCenter.setVisibility(GONE);
                setLenght(mNiceVideoPlayer.getDuration());
                break;
            case NiceVideoPlayer.STATE_PAUSED:
            case NiceVideoPlayer.STATE_COMPLETED:
                showCenter("▶");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                mImage.setVisibility(VISIBLE);
                showCenter("!");
                // Last, so a source switch made by the listener is not undone here.
                if (mOnStatusChange != null) {
                    mOnStatusChange.onError();
                }
                break;
            default:
                mImage.setVisibility(VISIBLE);
                showCenter("▶");
                break;
        }
    }

    private void togglePlay() {
        if (mNiceVideoPlayer == null) {
            return;
        }
        int state = mNiceVideoPlayer.getState();
        if (state == NiceVideoPlayer.STATE_IDLE || state == NiceVideoPlayer.STATE_ERROR) {
            mNiceVideoPlayer.start();
        } else if (state == NiceVideoPlayer.STATE_PLAYING) {
            mNiceVideoPlayer.pause();
        } else if (state == NiceVideoPlayer.STATE_PAUSED || state == NiceVideoPlayer.STATE_COMPLETED) {
            mNiceVideoPlayer.resume();
        }
    }

    private void showCenter(String mark) {
        mCenter.setText(mark);
        mCenter.setVisibility(VISIBLE);
    }

    private void showClarity() {
        if (mClarities == null || mClarityIndex < 0 || mClarityIndex >= mClarities.size()) {
            mClarityView.setVisibility(GONE);
        } else {
            mClarityView.setText(mClarities.get(mClarityIndex).grade);
            mClarityView.setVisibility(VISIBLE);
        }
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Told when playback of the current source fails.
     */
    public interface OnStatusChange {

        void onError();
    }
}
