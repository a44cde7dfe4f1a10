package com.sydera.vip.widget.root;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the home page: the home view, the page area and the window manager are stacked in it.
 */
public class UCRootView extends FrameLayout {

    /**
     * Inflated from XML only: no single-argument constructor is given.
     */
    public UCRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
