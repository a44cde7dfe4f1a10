/*
 * Backs a RecyclerView of platform shortcuts. Each IconModel becomes a tile with a coloured
 * background, an icon and a label, and tapping it opens the model's URL in WebContentAtivity. One
 * extra tile always follows the list and starts OpenPlatformActivity for a result. setHashMaps
 * must run before insertItemMap or removeItemMap, since both edit the stored list in place. That
 * list is the caller's own object, so the caller's edits and the adapter's change the same data.
 */
package com.sydera.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.activity.OpenPlatformActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.model.IconModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.BylUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.List;

public class MainPlatfromAdapter extends RecyclerView.Adapter {
    private Context poCon;
    private List<IconModel> hashMaps;

    /**
     * Keeps the list reference rather than a copy and redraws every cell. Passing null leaves only
     * the add tile, because getItemCount then returns 1.
     */
    public void setHashMaps(List<IconModel> hashMaps) {
        this.hashMaps = hashMaps;
        this.notifyDataSetChanged();
    }

    public void insertItemMap(IconModel maps) {
        hashMaps.add(maps);
        // the new item sits just before the trailing "add" entry
        this.notifyItemRangeInserted(hashMaps.size() - 1, 1);
    }

    /**
     * Finds the index by comparing labels and keeps the last match, then removes the object with
     * List.remove(Object), which matches by equals. For labels [A, B, C], removing B records 1,
     * drops B and animates slot 1 away, and the add tile slides from 3 to 2. When no label
     * matches, nothing is animated.
     */
    public void removeItemMap(IconModel maps) {
        int position = -1;
        for (int i = 0; i < hashMaps.size(); i++) {
            IconModel model = hashMaps.get(i);
            if (maps.getText().equals(model.getText())) {
                position = i;
            }
        }
        hashMaps.remove(maps);
        if (position != -1) {
            this.notifyItemRangeRemoved(position, 1);
        }
    }


    public MainPlatfromAdapter(Context poCon) {
        this.poCon = poCon;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(poCon).inflate(R.layout.item_main_platfrom, parent, false);
        return new PlatformViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof PlatformViewHolder)) {
            return;
        }
        try {
            // Positions past the list belong to the trailing add tile. RecyclerView reuses holders
            // across both kinds, so each branch resets every property the other sets, including
            // the icon size: 24dp for platform tiles and 32dp for the add tile.
            if (position < hashMaps.size()) {
                final IconModel model = hashMaps.get(position);
                ((PlatformViewHolder) holder).mIconText.setText(model.getText());

                // Mutated, so setColor recolours this cell only and not the state shared by other
                // users of the same resource.
                GradientDrawable localObject = (GradientDrawable) poCon.getResources().getDrawable(R.drawable.icon_bg_color).mutate();
                // Color.parseColor throws on a string it cannot parse. The catch below then leaves
                // this tile with its new label but with the background, icon and click a recycled
                // holder already had.
                localObject.setColor(Color.parseColor(model.getColor()));
                ((PlatformViewHolder) holder).mBgRecycle.setBackgroundDrawable(localObject);

                ((PlatformViewHolder) holder).mIcon.setImageResource(model.getIcon());

                ((PlatformViewHolder) holder).mIcon.getLayoutParams().width = BylUtil.dip2px(poCon, 24);
                ((PlatformViewHolder) holder).mIcon.getLayoutParams().height = BylUtil.dip2px(poCon, 24);

                ((PlatformViewHolder) holder).mBgRecycle.setOnClickListener(new WebPageActListener(model.getUrl()));
            } else {
                ((PlatformViewHolder) holder).mBgRecycle.setBackgroundColor(0);

                ((PlatformViewHolder) holder).mIcon.setImageResource(R.mipmap.home_icon_add);

                ((PlatformViewHolder) holder).mIcon.getLayoutParams().width = BylUtil.dip2px(poCon, 32);
                ((PlatformViewHolder) holder).mIcon.getLayoutParams().height = BylUtil.dip2px(poCon, 32);

                ((PlatformViewHolder) holder).mIconText.setText("");

                ((PlatformViewHolder) holder).mBgRecycle.setOnClickListener(new NextActListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, the extra slot being the add tile; with a null list the add
        // tile is the only item.
        return hashMaps != null ? hashMaps.size() + 1 : 1;
    }

    class PlatformViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mBgRecycle;
        private ImageView mIcon;
        private TextView mIconText;

        public PlatformViewHolder(@NonNull View itemView) {
            super(itemView);
            mBgRecycle = ViewUtil.find(itemView, R.id.icon_bg_layout);
            mIcon = ViewUtil.find(itemView, R.id.platfrom_icon);
            mIconText = ViewUtil.find(itemView, R.id.platfrom_name);
        }

    }

    /**
     * Captures one URL per bind, so each tile's click opens WebContentAtivity with its own address
     * under the "url" key.
     */
    class WebPageActListener implements View.OnClickListener {

        private String url;

        public WebPageActListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            ActivityUtil.startActivity(poCon, WebContentAtivity.class, "url", url);
        }
    }

    class NextActListener implements View.OnClickListener {

        public NextActListener() {

        }

        @Override
        public void onClick(View v) {
            // poCon is cast to Activity, so the adapter must be built with an Activity context for
            // this click to work. The result comes back to that Activity's onActivityResult with
            // request code 10389.
            Intent intent = new Intent(poCon, OpenPlatformActivity.class);
            ((Activity) poCon).startActivityForResult(intent, 10389);
        }
    }

}
