package com.sydera.vip.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * News section of the home view: the news tabs above the news pager.
 */
public class UCNewsLayout extends LinearLayout {

    /**
     * Inflated from XML only: no single-argument constructor exists.
     */
    public UCNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
