/*
 * Shows history records read from DbOpterUtil once, when the adapter is built, with each row's
 * stored image bytes, title and URL. Taps go to the ClickNetUrlInterface set through
 * setNetUrlInterface, so the adapter's owner decides what opening a record means. Nothing reloads
 * the list afterwards, so newer history needs a new adapter.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.model.HistoryRecordModel;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.List;

public class MoreSmallAdapter extends RecyclerView.Adapter {

    private Context poCon;
    private LayoutInflater mInflater;
    private List<HistoryRecordModel> historyRecordModels;
    private ClickNetUrlInterface netUrlInterface;

    public interface ClickNetUrlInterface{
        void clickInfo(HistoryRecordModel historyRecordModel);
    }

    /**
     * Must be called before any row is tapped, since the click handler calls this listener without
     * a null check.
     */
    public void setNetUrlInterface(ClickNetUrlInterface netUrlInterface){
        this.netUrlInterface = netUrlInterface;
    }

    public MoreSmallAdapter(Context context) {
        this.poCon = context;
        mInflater = LayoutInflater.from(context);
        historyRecordModels = hisDatas();

    }

    /**
     * Passes 50 to getAllHistory and uses the returned list as it is; getItemCount calls size() on
     * it, so it must not be null.
     */
    private List<HistoryRecordModel> hisDatas() {
        return DbOpterUtil.newInstance().getAllHistory(50);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_more_small, parent, false);

        return new NewsTopViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof NewsTopViewHodler)) {
            return;
        }

        final HistoryRecordModel itemModel = historyRecordModels.get(position);

        // Stored image bytes are decoded into a Bitmap on every bind, and records without bytes
        // get the icon_net placeholder. Bytes that fail to decode give a null Bitmap, which leaves
        // the image view empty.
        if (itemModel.getBitmapStr() != null) {
            Bitmap  bitmap = BitmapFactory.decodeByteArray(itemModel.getBitmapStr() ,0,itemModel.getBitmapStr().length);
            ((NewsTopViewHodler) holder).mImageView.setImageBitmap(bitmap);
        }else {
            ((NewsTopViewHodler) holder).mImageView.setImageResource(R.mipmap.icon_net);
        }

        ((NewsTopViewHodler) holder).mTitle.setText(itemModel.getTitle());
        ((NewsTopViewHodler) holder).mSubTitle.setText(itemModel.getUrl());

        // The click captures this row's record, so the callback receives the record itself rather
        // than a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netUrlInterface.clickInfo(itemModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return historyRecordModels.size();
    }

    class NewsTopViewHodler extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTitle;
        private TextView mSubTitle;

        public NewsTopViewHodler(@NonNull View itemView) {
            super(itemView);

            mImageView = ViewUtil.find(itemView, R.id.item_more2_img);
            mTitle = ViewUtil.find(itemView, R.id.item_more2_title);
            mSubTitle = ViewUtil.find(itemView, R.id.item_more2_subtitle);

        }
    }

}
