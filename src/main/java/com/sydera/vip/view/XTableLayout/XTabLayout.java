package com.sydera.vip.view.XTableLayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Tab strip of the paged screens; the tabs come from the pager's adapter titles through
 * setupWithViewPager.
 */
public class XTabLayout extends TabLayout {

    /**
     * Only the XML constructor, taking the TabLayout attributes from the layout.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
