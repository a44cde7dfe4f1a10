package com.sydera.vip.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the home view: head, favorites and news.
 */
public class BezierLayout extends LinearLayout {

    /**
     * Inflated from XML only: no single-argument constructor exists.
     */
    public BezierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
