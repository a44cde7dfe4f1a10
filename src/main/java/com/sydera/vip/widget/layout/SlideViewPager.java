/*
 * A ViewPager that watches every touch event before the pager itself handles it. The x position of
 * each press is remembered, and on release a travel of more than a quarter of the width is
 * reported to the one registered listener: leftward on the last page as onRightSide, rightward on
 * the first page as onLeftSide. The event is then passed on unchanged, so normal paging still
 * happens.
 */
package com.sydera.vip.widget.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that reports a swipe past its first page (onLeftSide) or its last page (onRightSide).
 */
public class SlideViewPager extends ViewPager {

    private onSideListener mOnSideListener;

    /**
     * X of the latest ACTION_DOWN, in view coordinates. It is read only by the ACTION_UP that ends
     * the same gesture, and it is 0 before the first press.
     */
    private float mDownX;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSideListener(onSideListener listener) {
        mOnSideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() keeps a pointer index in its value, so a second finger's down or up matches
        // neither case below and falls to default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // a quarter of the width counts as a swipe, a tap does not
                float distance = ev.getX() - mDownX;
                float threshold = getWidth() / 4f;
                if (mOnSideListener != null && getAdapter() != null) {
                    // For example, with a width of 400 the threshold is 100. On the last page, a
                    // finger going from 300 to 150 gives a distance of -150, and 150 > 100 fires
                    // onRightSide. With a single page, last is 0 and both checks can apply.
                    int last = getAdapter().getCount() - 1;
                    if (getCurrentItem() == last && -distance > threshold) {
                        mOnSideListener.onRightSide();
                    } else if (getCurrentItem() == 0 && distance > threshold) {
                        mOnSideListener.onLeftSide();
                    }
                }
                break;
            default:
                break;
        }
        // The listener runs before the pager sees the release, so the pager has not yet settled on
        // a page when the callback fires.
        return super.dispatchTouchEvent(ev);
    }

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }
}
