package com.sydera.vip.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Head of the home view: address input, scan button and categories. Hidden in the news view.
 */
public class UCHeadLayout extends LinearLayout {

    /**
     * Inflated from XML only: no single-argument constructor is given.
     */
    public UCHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
