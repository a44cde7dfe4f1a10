/*
 * Fills a grid from parallel icon and title arrays matched by index. Each tap posts a
 * MoreMenuClickEvent with the tapped position on the default EventBus, so other code acts on it.
 * The count follows the icon array, so the title array needs at least that many entries; until
 * data is set, the grid is empty.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.event.MoreMenuClickEvent;
import com.sydera.vip.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class MoreRecycleAdapter extends RecyclerView.Adapter {

    private Context poCon;
    private int[] menuIcons;
    private String[] menuTitle;

    public MoreRecycleAdapter(Context context) {
        this.poCon = context;
    }

    /**
     * Replaces both arrays at once and redraws every item. A title array shorter than the icon
     * array makes binding the extra positions throw ArrayIndexOutOfBoundsException.
     */
    public void setMenuData(int[] imgItem, String[] menuTitle){
        this.menuIcons = imgItem;
        this.menuTitle = menuTitle;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(poCon, R.layout.item_more_menu, null);
        return new MeunViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof MeunViewHolder)) {
            return;
        }
        MeunViewHolder meunViewHolder = (MeunViewHolder) holder;
        meunViewHolder.mIcon.setImageResource(menuIcons[position]);
        meunViewHolder.mMenutext.setText(menuTitle[position]);
        // The event carries the position captured at this bind; the listener is set again each
        // time a recycled view is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MoreMenuClickEvent(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuIcons == null ? 0 : menuIcons.length;
    }

    class MeunViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView mMenutext;

        public MeunViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = ViewUtil.find(itemView, R.id.menu_icon);
            mMenutext = ViewUtil.find(itemView, R.id.menu_text);
        }
    }
}
