package com.sydera.vip.view.floatfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Floating view that follows the finger while dragged and, when let go, slides to the nearer
 * side edge of its container. A touch that does not move is reported as a click.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Gap kept between the view and the side edge, in px.
     */
    private static final int MARGIN_EDGE = 13;
    /**
     * A touch released within this many ms, without dragging, counts as a click.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;

    private MagnetViewListener mMagnetViewListener;

    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;
    private boolean mDragging;
    /**
     * The system touch slop in px: movement up to it is not a drag.
     */
    private final int mTouchSlop;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    /**
     * Tells the listener that the view has been taken off the screen.
     */
    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    /**
     * Takes the gesture over from the children (play area, close button) once the finger has
     * moved past the touch slop, so the whole view can be dragged by any part of it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here too, because a child may consume it and onTouchEvent
                // would then never see it.
                changeOriginalTouchParams(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the child gets a cancel and the rest of the gesture
                // comes to onTouchEvent.
                return isMoved(event);
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // mDragging keeps the drag going even if the finger returns within the slop.
                if (mDragging || isMoved(event)) {
                    mDragging = true;
                    updateViewPosition(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both no drag and a short press are needed, so a long press that did not move is
                // not a click.
                if (!mDragging && System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                }
                mDragging = false;
                // Runs after a click too, which keeps the view at an edge.
                moveToEdge();
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                moveToEdge();
                break;
            default:
                break;
        }
        // Always consumes, so this view receives the whole gesture.
        return true;
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        // getX and getY include translation, so the start matches where the view is drawn.
        mOriginalX = getX();
        mOriginalY = getY();
        // Raw coordinates are relative to the screen and do not shift as the view moves under the
        // finger.
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
        mDragging = false;
    }

    private boolean isMoved(MotionEvent event) {
        return Math.abs(event.getRawX() - mOriginalRawX) > mTouchSlop
                || Math.abs(event.getRawY() - mOriginalRawY) > mTouchSlop;
    }

    /**
     * Follows the finger, kept inside the parent's bounds.
     */
    private void updateViewPosition(MotionEvent event) {
        float x = mOriginalX + event.getRawX() - mOriginalRawX;
        float y = mOriginalY + event.getRawY() - mOriginalRawY;
        View parent = (View) getParent();
        if (parent != null) {
            // If the parent is narrower than the view, max wins and the view sits at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    /**
     * Slides to the left or right edge, whichever the view's centre is closer to.
     */
    private void moveToEdge() {
        View parent = (View) getParent();
        // Before layout the parent is 0 wide and there is no edge to move to yet.
        if (parent == null || parent.getWidth() == 0) {
            return;
        }
        boolean isNearLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        // Example: a parent 1080 wide and a view 200 wide give a right-edge x of 1080 - 200 - 13 =
        // 867.
        float destX = isNearLeft ? MARGIN_EDGE : parent.getWidth() - getWidth() - MARGIN_EDGE;
        // Animates the translation, so getX reads the in-between position during the 200 ms slide.
        animate().x(destX).setDuration(200).start();
    }
}
