/*
 * Rebuilds its rows from a list of items, keeping only shortcut entries. Each shortcut becomes an
 * inflated icon-and-title cell that reports taps to whatever listener is set at the moment of the
 * tap.
 */
package com.sydera.vip.widget.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.model.bean.favorite.FavoriteShortcutInfo;
import com.sydera.vip.model.bean.favorite.ItemInfo;

import java.util.List;

/**
 * Shows the favorite shortcuts (icon and title) in rows of four; a tap reports the shortcut.
 */
public class FavoriteWorkspace extends LinearLayout {

    private static final int COLUMNS = 4;

    private OnFavoriteClickListener mListener;

    public FavoriteWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnFavoriteClickListener(OnFavoriteClickListener listener) {
        mListener = listener;
    }

    /**
     * The list must be non-null. Each call discards every row from the previous call before
     * building new ones.
     */
    public void setFavorites(List<ItemInfo> infos) {
        removeAllViews();
        LinearLayout row = null;
        // Counts only the shortcuts placed, so skipped items leave no gaps. For example, 6
        // shortcuts give rows of 4 and 2.
        int count = 0;
        for (ItemInfo item : infos) {
            if (!(item instanceof FavoriteShortcutInfo)) {
                continue;
            }
            if (count % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // a short last row keeps the cell width of the full rows
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 gives each cell a quarter of the row.
            row.addView(createCell((FavoriteShortcutInfo) item),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            count++;
        }
    }

    private View createCell(final FavoriteShortcutInfo info) {
        // Inflated against this layout so the XML's layout attributes resolve, but not attached;
        // the row adds it with its own params.
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_home_site, this, false);
        ((ImageView) cell.findViewById(R.id.ivSiteIcon)).setImageBitmap(info.getIcon());
        ((TextView) cell.findViewById(R.id.tvSiteName)).setText(info.getDescription());
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after setFavorites still
                // receives taps.
                if (mListener != null) {
                    mListener.onFavoriteClick(info);
                }
            }
        });
        return cell;
    }

    public interface OnFavoriteClickListener {
        void onFavoriteClick(FavoriteShortcutInfo info);
    }
}
