/*
 * Gates both touch entry points of the pager on one flag. While the flag is false, ViewPager gets
 * none of the events, so drags go to the children or are dropped, and only code can change the
 * page.
 */
package com.sydera.vip.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose finger swiping can be switched off; setCurrentItem keeps working either way.
 */
public class CustomScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super call is skipped when paging is off, so ViewPager never starts tracking a drag.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
