package com.sydera.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the browser page: holds the visible X5WebView and the hidden one used for audio
 * lookups.
 */
public class WebLayout extends FrameLayout {

    /**
     * Inflated from XML only; there is no code-only constructor.
     */
    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
