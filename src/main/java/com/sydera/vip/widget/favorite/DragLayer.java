/*
 * A FrameLayout that adds no behavior and only passes context and XML attributes to its parent.
 */
package com.sydera.vip.widget.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the favorite workspace.
 */
public class DragLayer extends FrameLayout {

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
