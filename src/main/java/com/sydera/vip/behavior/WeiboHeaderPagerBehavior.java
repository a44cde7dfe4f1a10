package com.sydera.vip.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Behavior of the news header. Scrolling a news list up slides the header up and out, and the
 * views below it (tabs and pages) follow; once fully out the pager is closed and the lists scroll
 * on their own. openPager brings the header back.
 * Layout: the header's siblings start below it (top margin = header height, bottom margin = minus
 * the header height, so they fill the screen once the header is out).
 */
public class WeiboHeaderPagerBehavior extends CoordinatorLayout.Behavior<View> {

    private static final int STATE_OPENED = 0;
    private static final int STATE_CLOSED = 1;
    private static final int DURATION_SHORT = 300;

    /**
     * Changes only through changeState, so the listener hears each transition once.
     */
    private int mCurState = STATE_OPENED;
    private OnPagerStateListener mPagerStateListener;
    /**
     * These are weak references, so the behavior does not keep the views alive; every use checks
     * for null.
     */
    private WeakReference<CoordinatorLayout> mParent;
    private WeakReference<View> mChild;
    private ValueAnimator mAnimator;

    public WeiboHeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerStateListener(OnPagerStateListener pagerStateListener) {
        mPagerStateListener = pagerStateListener;
    }

    public boolean isClosed() {
        return mCurState == STATE_CLOSED;
    }

    /**
     * Slides the header back in; the pager counts as open from now on.
     */
    public void openPager() {
        // The state flips before the animation, so the listener fires when the slide starts, not
        // when it ends.
        changeState(STATE_OPENED);
        animateTo(0);
    }

    /**
     * Slides the header out; the pager counts as closed from now on.
     */
    public void closePager() {
        changeState(STATE_CLOSED);
        View child = mChild == null ? null : mChild.get();
        if (child != null) {
            animateTo(getClosedOffset(child));
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // The child is laid out normally; the header offset is translation only, so layout
        // positions stay untouched.
        parent.onLayoutChild(child, layoutDirection);
        // The references are refreshed on every layout pass.
        mParent = new WeakReference<>(parent);
        mChild = new WeakReference<>(child);
        // A closed header stays out after a new layout (the header may have changed height)
        applyOffset(isClosed() ? getClosedOffset(child) : child.getTranslationY());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical scrolls, and only while open; once closed, the lists scroll without the
        // header.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && !isClosed();
    }

    /**
     * While the pager is open the finger's vertical travel moves the header first, between fully
     * in (0) and fully out (minus its height); only the rest reaches the list.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Only finger scrolls move the header; fling-driven scrolls pass straight to the list.
        if (type != ViewCompat.TYPE_TOUCH || isClosed()) {
            return;
        }
        // A running snap animation stops so the finger takes over from where it is.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float cur = child.getTranslationY();
        // With height 300 and translation -100: dy 50 gives -150 and consumes 50. dy 250 gives
        // -300 and consumes 200, and the remaining 50 scrolls the list. dy -150 gives 0 and
        // consumes -100.
        float next = MathUtils.constrain(cur - dy, getClosedOffset(child), 0);
        consumed[1] = (int) (cur - next);
        applyOffset(next);
        // Reaching the bound closes the pager; onStartNestedScroll then refuses further nested
        // scrolls.
        if (next == getClosedOffset(child)) {
            changeState(STATE_CLOSED);
        }
    }

    /**
     * A header left half way snaps out when more than a third of it is gone, otherwise back in.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        if (type != ViewCompat.TYPE_TOUCH || isClosed()) {
            return;
        }
        float cur = child.getTranslationY();
        // Already fully in, so there is nothing to snap.
        if (cur == 0) {
            return;
        }
        // With height 300, the header snaps out once more than 100 px of it is hidden.
        if (-cur > child.getHeight() / 3f) {
            closePager();
        } else {
            openPager();
        }
    }

    /**
     * No fling while the header is between in and out; it snaps instead.
     */
    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                    @NonNull View target, float velocityX, float velocityY) {
        float cur = child.getTranslationY();
        // Returning true consumes the fling so the list does not fling while the header is partly
        // out. At either end the list flings normally.
        return !isClosed() && cur != 0 && cur != getClosedOffset(child);
    }

    private float getClosedOffset(View child) {
        // With height 300 this gives -300.
        return -child.getHeight();
    }

    private void animateTo(float dest) {
        View child = mChild == null ? null : mChild.get();
        if (child == null) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The animation starts from the current translation, so reversing mid-slide continues
        // without a jump.
        mAnimator = ValueAnimator.ofFloat(child.getTranslationY(), dest);
        mAnimator.setDuration(DURATION_SHORT);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * Moves the header and every other child of the CoordinatorLayout by the same offset.
     */
    private void applyOffset(float offset) {
        CoordinatorLayout parent = mParent == null ? null : mParent.get();
        View child = mChild == null ? null : mChild.get();
        if (parent == null || child == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            // The header and its siblings move together, which keeps the siblings directly under
            // the header.
            parent.getChildAt(i).setTranslationY(offset);
        }
    }

    private void changeState(int newState) {
        // Setting the same state again is a no-op, so the listener is not called twice.
        if (mCurState == newState) {
            return;
        }
        mCurState = newState;
        if (mPagerStateListener == null) {
            return;
        }
        if (newState == STATE_OPENED) {
            mPagerStateListener.onPagerOpened();
        } else {
            mPagerStateListener.onPagerClosed();
        }
    }

    public interface OnPagerStateListener {

        void onPagerClosed();

        void onPagerOpened();
    }
}
