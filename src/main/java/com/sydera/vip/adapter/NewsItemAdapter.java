/*
 * Turns a list of NewsItem into item_news_list rows: each bind fills the topic, a source-and-date
 * line and the first small picture, and hides the picture view when the item has none. Taps go to
 * the OnItemClick set through setOnItemClick, which is read at tap time, so a listener set after
 * binding still gets clicks. The list is kept by reference, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.news.NewsItem;

import java.util.List;

/**
 * News rows: topic, source and date, and the first small picture when the item has one.
 */
public class NewsItemAdapter extends RecyclerView.Adapter<NewsItemAdapter.ViewHolder> {

    private List<NewsItem> data;
    private Context context;
    private OnItemClick onItemClick;

    public NewsItemAdapter(List<NewsItem> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // parameters while the RecyclerView adds it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewsItem item = data.get(position);
        holder.title.setText(item.getTopic());
        // A null source or date shows as the word "null", since string concatenation writes null
        // that way.
        holder.info.setText(item.getSource() + "  " + item.getDate());
        List<NewsItem.MiniImg> images = item.getMiniimg();
        // Visibility is set in both branches because rows are reused; without the GONE branch a
        // reused row would keep showing an earlier item's picture view.
        if (images != null && !images.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            // Only the first picture is shown, however many the item has.
            Glide.with(context).load(images.get(0).getSrc()).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (onItemClick != null) {
                    onItemClick.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(NewsItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, info;
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvNewsTitle);
            info = itemView.findViewById(R.id.tvNewsInfo);
            image = itemView.findViewById(R.id.ivNewsImage);
        }
    }
}
