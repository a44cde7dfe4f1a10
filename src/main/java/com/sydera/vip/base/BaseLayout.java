package com.sydera.vip.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Plain LinearLayout for the home page's bars and sections.
 */
public class BaseLayout extends LinearLayout {

    /**
     * There is only an XML constructor, so this layout is meant to be inflated.
     */
    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
