package com.sydera.vip.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Play-progress bar of the audio player. The bar runs from 0 to 100 by default: callers set and
 * read the progress as a percentage of the track.
 */
public class BubbleSeekBar extends SeekBar {

    private OnProgressChangedListener mProgressListener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is used because this class itself holds the one SeekBar listener. A caller's
        // setOnSeekBarChangeListener would replace it and end all OnProgressChangedListener calls.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mProgressListener != null) {
                    // progressFloat always carries the same whole number as progress.
                    mProgressListener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mProgressListener != null) {
                    int progress = getProgress();
                    mProgressListener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                    // Both calls come back to back with the same value, and only after a touch
                    // drag. A progress set from code reaches only onProgressChanged, with fromUser
                    // false.
                    mProgressListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, true);
                }
            }
        });
    }

    /**
     * A max other than 100 means the progress is no longer a percentage.
     */
    public void setmMax(int max) {
        setMax(max);
    }

    public void setProgress(float progress) {
        // Rounds to the nearest step, halves upward: 42.5 becomes 43.
        super.setProgress(Math.round(progress));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.mProgressListener = listener;
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        /**
         * Called when the finger leaves the bar, with the progress it was dropped at.
         */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /**
         * Called last, once the drag has settled.
         */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
