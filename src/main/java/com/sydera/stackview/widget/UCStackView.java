/*
 * Rebuilds a vertical column of single-line text rows, one per title, each time setWindows is
 * called. The row whose position equals current is bold, and a tap passes the row's position to
 * whichever listener is set when the tap happens, so the listener may be set before or after
 * setWindows.
 */
package com.sydera.stackview.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.vip.util.BylUtil;

import java.util.List;

/**
 * Lists the open windows by title, the current one in bold; a tap reports the window's index.
 */
public class UCStackView extends LinearLayout {

    private OnWindowClickListener mListener;

    public UCStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnWindowClickListener(OnWindowClickListener listener) {
        mListener = listener;
    }

    public void setWindows(List<String> titles, int current) {
        // Clearing first keeps repeated calls from stacking old rows under new ones.
        removeAllViews();
        int padding = BylUtil.dip2px(getContext(), 16);
        for (int i = 0; i < titles.size(); i++) {
            // The loop variable is copied into a final local so each click handler keeps its own
            // position.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(titles.get(i));
            item.setSingleLine(true);
            item.setPadding(padding, padding, padding, padding);
            // A current outside 0 to size minus 1 leaves every row in the normal typeface.
            if (i == current) {
                item.setTypeface(Typeface.DEFAULT_BOLD);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onWindowClick(index);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnWindowClickListener {
        void onWindowClick(int index);
    }
}
