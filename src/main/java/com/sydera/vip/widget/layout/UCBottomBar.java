package com.sydera.vip.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom toolbar of the home page: back, forward, menu, windows and home.
 */
public class UCBottomBar extends LinearLayout {

    /**
     * Inflated from XML only: no single-argument constructor exists.
     */
    public UCBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
