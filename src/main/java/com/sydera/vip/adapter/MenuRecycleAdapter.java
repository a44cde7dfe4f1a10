/*
 * Fills a menu grid from two parallel arrays, icon resources and titles, matched by index. Taps
 * are not handled here: each one posts a MenuClickEvent carrying the tapped position on the
 * default EventBus. The item count follows the icon array, so the title array must be at least as
 * long.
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
import com.sydera.vip.event.MenuClickEvent;
import com.sydera.vip.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class MenuRecycleAdapter extends RecyclerView.Adapter {

    private Context poCon;
    private int[] menuIcons;
    private String[] menuTitle;

    public MenuRecycleAdapter(Context context) {
        this.poCon = context;
    }

    /**
     * Both arrays are replaced together and the whole grid redrawn; a null icon array gives an
     * empty grid.
     */
    public void setMenuData(int[] imgItem, String[] menuTitle){
        this.menuIcons = imgItem;
        this.menuTitle = menuTitle;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(poCon, R.layout.item_menu, null);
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
        // The listener captures this bind's position, so it is set again each time a recycled view
        // is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MenuClickEvent(position));
            }
        });
        // Only items from index 4 onward show the view_height spacer; in an eight-item menu, items
        // 4 to 7 show it and 0 to 3 hide it. Both branches are needed because recycled holders
        // keep their previous visibility.
        if(position > 3){
            meunViewHolder.mHeight.setVisibility(View.VISIBLE);
        }else {
            meunViewHolder.mHeight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return menuIcons == null ? 0 : menuIcons.length;
    }

    class MeunViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView mMenutext;
        private View mHeight;

        public MeunViewHolder(@NonNull View itemView) {
            super(itemView);
            mHeight = ViewUtil.find(itemView, R.id.view_height);
            mIcon = ViewUtil.find(itemView, R.id.menu_icon);
            mMenutext = ViewUtil.find(itemView, R.id.menu_text);
        }
    }
}
