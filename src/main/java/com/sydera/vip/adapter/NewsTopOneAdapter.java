/*
 * Positions in one grid come from three sources in order: topModels first, then locationModes, and
 * the last position is always the "more" cell. The setters turn null into an empty list, so
 * getItemCount and the index math never meet null. setTopMoreModels does not notify, because that
 * list is read only when "more" is tapped. Taps on a site go to the ToUrlNetInterface set through
 * setUrlNetInterface, read at tap time.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.vip.R;
import com.sydera.vip.activity.MoreActivity;
import com.sydera.vip.model.NewTopMoreModel;
import com.sydera.vip.model.NewsTopModel;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home site grid: the server's sites, then the sites the user saved, then one "more" cell that
 * opens MoreActivity with the recommended list as the extra "data".
 */
public class NewsTopOneAdapter extends RecyclerView.Adapter {
    private Context poCon;
    private LayoutInflater mInflater;
    private List<NewsTopModel> topModels;
    private List<NewsTopModel> locationModes;
    private ArrayList<NewTopMoreModel> topMoreModels;
    private ToUrlNetInterface urlNetInterface;

    public interface ToUrlNetInterface {
        void openUrl(String url);
    }

    public NewsTopOneAdapter(Context context) {
        this.poCon = context;
        mInflater = LayoutInflater.from(context);
        topModels = new ArrayList<>();
        locationModes = new ArrayList<>();
        topMoreModels = new ArrayList<>();
    }

    public void setUrlNetInterface(ToUrlNetInterface urlNetInterface) {
        this.urlNetInterface = urlNetInterface;
    }

    /**
     * 服务器下发的网站
     */
    public void setTopModels(List<NewsTopModel> topModels) {
        this.topModels = topModels == null ? new ArrayList<NewsTopModel>() : topModels;
        notifyDataSetChanged();
    }

    /**
     * 本地收藏的网站; the list is kept by reference, so getLocationModes returns the same list.
     */
    public void setLocationModes(List<NewsTopModel> locationModes) {
        // After a null, getLocationModes returns the new empty list rather than null, and edits to
        // it show once the adapter is notified.
        this.locationModes = locationModes == null ? new ArrayList<NewsTopModel>() : locationModes;
        notifyDataSetChanged();
    }

    public List<NewsTopModel> getLocationModes() {
        return locationModes;
    }

    /**
     * 更多推荐网站，点击“更多”时传给 MoreActivity
     */
    public void setTopMoreModels(ArrayList<NewTopMoreModel> topMoreModels) {
        // No notify is needed, since the grid does not show this list.
        this.topMoreModels = topMoreModels == null ? new ArrayList<NewTopMoreModel>() : topMoreModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_news_top_one, parent, false);
        return new TopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopViewHolder viewHolder = (TopViewHolder) holder;
        // Checked first, so the index math below never runs for the "more" cell; with both lists
        // empty the only position, 0, is "more".
        if (position == getItemCount() - 1) {
            // Clearing cancels any image request left from the view's earlier use, so a late load
            // cannot overwrite the placeholder icon.
            Glide.with(poCon).clear(viewHolder.mIcon);
            viewHolder.mIcon.setImageResource(R.mipmap.home_icon_add);
            viewHolder.mTitle.setText("更多");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(poCon, MoreActivity.class);
                    // Sends the list held at tap time, so a later setTopMoreModels reaches
                    // MoreActivity on the next tap.
                    intent.putExtra("data", topMoreModels);
                    poCon.startActivity(intent);
                }
            });
            return;
        }
        // With 3 server sites and 2 saved ones the count is 6: positions 0 to 2 are server sites,
        // position 4 gives locationModes.get(4 - 3), that is index 1, and position 5 is "more".
        final NewsTopModel model = position < topModels.size()
                ? topModels.get(position) : locationModes.get(position - topModels.size());
        viewHolder.mTitle.setText(model.getName());
        // Sites the user added have no icon.
        if (OtherUtil.isEmpty(model.getIcon())) {
            // The earlier request is cancelled here too, so a reused cell does not end up with
            // another site's icon.
            Glide.with(poCon).clear(viewHolder.mIcon);
            viewHolder.mIcon.setImageResource(R.mipmap.icon_net);
        } else {
            GlideUtil.show(poCon, model.getIcon(), viewHolder.mIcon);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A site with an empty url, or a tap before any listener is set, does nothing.
                if (urlNetInterface != null && OtherUtil.isNotEmpty(model.getUrl())) {
                    urlNetInterface.openUrl(model.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The last cell is always "more".
        return topModels.size() + locationModes.size() + 1;
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTitle;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = ViewUtil.find(itemView, R.id.item_top_icon);
            mTitle = ViewUtil.find(itemView, R.id.item_top_title);
        }
    }
}
