/*
 * Shows a RecyclerView list of search hint strings, optionally topped by one header card built
 * from the first QiShiZhuShouModel. When qiShiList has entries, position 0 is the header and every
 * hint row shifts down by one, which onBindViewHolder, getItemCount and getItemViewType all
 * account for. Tapping a hint hands its text to the registered ItemClickInterface. Tapping the
 * header's download button queues a DownloadTask in App.downloadManager and opens
 * DownVideoActivity.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.activity.DownVideoActivity;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.QiShiZhuShouModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.UUIDUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HintInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> queryLists;
    private List<QiShiZhuShouModel> qiShiList;


    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void setQueryLists(List<String> queryLists) {
        this.queryLists = queryLists;
        notifyDataSetChanged();
    }

    public void setQiShiList(List<QiShiZhuShouModel> qiShiList) {
        this.qiShiList = qiShiList;
        notifyDataSetChanged();
    }

    /**
     * Both lists start empty so getItemCount and binding work before either setter runs.
     */
    public HintInfoAdapter(Context context) {
        this.context = context;
        this.queryLists = new ArrayList<>();
        this.qiShiList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 is the header (position 0 when qiShiList has entries); every other type gets
        // a hint row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_qishi, viewGroup, false);
            return new QiShiViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_hint, viewGroup, false);
            return new HintViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HintViewHolder) {
            // Undoes the header offset: with a header, adapter position 1 reads queryLists index
            // 0.
            if (OtherUtil.isListNotEmpty(qiShiList)) position = position - 1;
            final String itemInfo = queryLists.get(position);
            ((HintViewHolder) viewHolder).mHintText.setText(itemInfo);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the text captured for this row to the listener.
                    itemClickInterface.itemClick(itemInfo);
                }
            });
        }
        if (viewHolder instanceof QiShiViewHolder) {
            // Only the first model is shown.
            if (OtherUtil.isListNotEmpty(qiShiList)) {
                final QiShiZhuShouModel itemQiShi = qiShiList.get(0);
                QiShiViewHolder qiShiViewHolder = (QiShiViewHolder) viewHolder;
                qiShiViewHolder.mTitle.setText(itemQiShi.getTitle());
                qiShiViewHolder.mSize.setText(itemQiShi.getShowFileSize());
                qiShiViewHolder.mDes.setText(itemQiShi.getBriefContent());
                GlideUtil.show(context, itemQiShi.getIcon(), qiShiViewHolder.mIcon);
                qiShiViewHolder.mDownBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Always downloads the last URL in the model's download URL list.
                        String downUrl = itemQiShi.getDownUrl_arr().get(itemQiShi.getDownUrl_arr().size() - 1);
                        // Links ending in .xpk are not queued; a toast is shown and the click ends
                        // here.
                        if (downUrl.endsWith(".xpk")) {
                            ToastUtils.showNormalToast(context, "文件格式不支持，请下载骑士助手!");
                            return;
                        }
                        // The task gets a fresh UUID and the title with all spaces removed, and
                        // carries the model's display size.
                        DownloadTask task = new DownloadTask(UUIDUtil.genUUID(), itemQiShi.getTitle().replace(" ", "").trim(), "nosize", "apk", downUrl, "", itemQiShi.getShowFileSize(), 0L);
                        App.downloadManager.addTask(task);
                        // Opens the download screen right after the task is added.
                        ActivityUtil.startActivity(context, DownVideoActivity.class);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header, so 3 hints plus a header give 4 rows.
        return OtherUtil.isListNotEmpty(qiShiList) ? (queryLists.size()) + 1 : queryLists.size();
    }

    class HintViewHolder extends RecyclerView.ViewHolder {
        private TextView mHintText;

        public HintViewHolder(@NonNull View itemView) {
            super(itemView);
            mHintText = ViewUtil.find(itemView, R.id.item_hint);
        }
    }

    /**
     * Caches the header card's icon, title, description, size and download-button views for
     * binding.
     */
    class QiShiViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTitle, mDes, mSize, mDownBtn;

        public QiShiViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = ViewUtil.find(itemView, R.id.ic_icon_img);
            mTitle = ViewUtil.find(itemView, R.id.qishi_title);
            mDes = ViewUtil.find(itemView, R.id.file_des);
            mSize = ViewUtil.find(itemView, R.id.file_size);
            mDownBtn = ViewUtil.find(itemView, R.id.download_btn_text);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With a header, positions 0, 1, 2 give types 0, 1, 2. Without one they give 1, 2, 3, so
        // type 0, and thus the header layout, appears only at position 0 when qiShiList has
        // entries.
        return OtherUtil.isListNotEmpty(qiShiList) ? position : position + 1;
    }

    /**
     * Item的点击事件
     */
    public interface ItemClickInterface {
        void itemClick(String info);
    }

    public void setItemClickInterface(ItemClickInterface itemClickInterface) {
        this.itemClickInterface = itemClickInterface;
    }

    /**
     * Set through setItemClickInterface and used only by hint-row clicks.
     */
    private ItemClickInterface itemClickInterface;
}
