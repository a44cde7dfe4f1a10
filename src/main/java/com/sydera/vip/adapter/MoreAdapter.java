/*
 * Lists NewTopMoreModel entries, each with a round icon, a name, a subtitle and one button whose
 * role depends on the local database. On each bind it asks DbOpterUtil for saved NewsTopModel rows
 * with the entry's URL. If any exist, the button opens that URL in WebContentAtivity. Otherwise
 * the button saves a new NewsTopModel, sends a broadcast and redraws the list, so the lookup runs
 * again.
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

import com.sydera.vip.R;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.model.NewTopMoreModel;
import com.sydera.vip.model.NewsTopModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter {

    private Context poCon;
    private LayoutInflater mInflater;
    private ArrayList<NewTopMoreModel> newsTopModels;


    public MoreAdapter(Context context) {
        this.poCon = context;
        mInflater = LayoutInflater.from(context);
        newsTopModels = new ArrayList<>();
    }

    /**
     * Holds the given list itself and redraws all rows, so later changes the caller makes to that
     * list appear on the next redraw.
     */
    public void setNewsTopModels(ArrayList<NewTopMoreModel> topModels) {
        this.newsTopModels = topModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_more, parent, false);

        return new NewsTopViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof NewsTopViewHodler)) {
            return;
        }

        final NewTopMoreModel itemModel = newsTopModels.get(position);

        GlideUtil.showcircleImage(poCon, itemModel.getIcon(), ((NewsTopViewHodler) holder).mImageView);

        ((NewsTopViewHodler) holder).mTitle.setText(itemModel.getName());
        ((NewsTopViewHodler) holder).mSubTitle.setText(itemModel.getSubname());

        // The lookup runs on every bind, so the button follows the database as it stands at bind
        // time rather than any state kept in the adapter.
        List<NewsTopModel> modelList = DbOpterUtil.newInstance().hasTopModels(itemModel.getUrl());
        // A non-empty result means this URL is already saved, and the button reads "打开" (open).
        // With no result it reads "收藏" (save).
        if (OtherUtil.isNotEmpty(modelList) && modelList.size() > 0) {

            ((NewsTopViewHodler) holder).mTextBtn.setText("打开");

            ((NewsTopViewHodler) holder).mTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.startActivity(poCon, WebContentAtivity.class, "url", itemModel.getUrl());
                }
            });
        } else {
            ((NewsTopViewHodler) holder).mTextBtn.setText("收藏");

            ((NewsTopViewHodler) holder).mTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries without a URL do nothing on tap, so no row is saved that this URL
                    // lookup could not find.
                    if (OtherUtil.isNotEmpty(itemModel.getUrl())) {
                        NewsTopModel newsTopModel = new NewsTopModel();
                        newsTopModel.setIcon(itemModel.getIcon());
                        newsTopModel.setName(itemModel.getName());
                        newsTopModel.setUrl(itemModel.getUrl());

                        newsTopModel.save();
                        // The intent has only an action and no extras, so receivers registered for
                        // that action learn that a save happened but not what was saved.
                        Intent intent = new Intent();
                        intent.setAction("com.sydera.vip.fragment.MainFragment1");
                        poCon.sendBroadcast(intent);
                        // Rebinding every row reruns the database lookup, which now includes the
                        // row just saved.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return newsTopModels.size();
    }

    class NewsTopViewHodler extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTitle;
        private TextView mSubTitle;
        private TextView mTextBtn;

        public NewsTopViewHodler(@NonNull View itemView) {
            super(itemView);

            mImageView = ViewUtil.find(itemView, R.id.item_more_img);
            mTitle = ViewUtil.find(itemView, R.id.item_more_title);
            mSubTitle = ViewUtil.find(itemView, R.id.item_more_subtitle);
            mTextBtn = ViewUtil.find(itemView, R.id.item_more_btn);

        }
    }
}
