/*
 * A horizontal LinearLayout that reports every touch event reaching its own onTouchEvent as
 * handled.
 */
package com.sydera.vip.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BottomBarLayout extends LinearLayout{

    public BottomBarLayout(Context context) {
        this(context,null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes touches that no child took, so they are not passed on to the
        // parent view.
        return true;
    }
}
