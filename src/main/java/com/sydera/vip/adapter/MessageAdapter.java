/*
 * Sets up a RecyclerView adapter over a MessageModel list, inflating item_message rows whose
 * holder looks up an image and four text views. The list starts empty, so the item count is zero
 * until setMessageModels supplies data.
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

import com.sydera.vip.R;
import com.sydera.vip.model.MessageModel;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context poCon;
    private LayoutInflater mInflater;
    private List<MessageModel> messageModels;


    public MessageAdapter(Context context){
        this.poCon = context;
        mInflater = LayoutInflater.from(context);
        messageModels = new ArrayList<>();
    }

    /**
     * Swaps in the caller's list without notifying the RecyclerView, so the rows change only when
     * the adapter is next notified or rebinds. A null list would make getItemCount throw.
     */
    public void setMessageModels(List<MessageModel> messageModels) {
        this.messageModels = messageModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the row takes layout parameters suited
        // to the RecyclerView, which adds the view itself.
        View view = mInflater.inflate(R.layout.item_message,parent,false);

        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {



    }

    class MessageViewHolder extends RecyclerView.ViewHolder{

        private ImageView mImg;
        private TextView mTypeText;
        private TextView mTimeText;
        private TextView mTitleText;
        private TextView mSubText;

         public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            mImg = ViewUtil.find(itemView,R.id.item_msg_img);
            mTypeText = ViewUtil.find(itemView,R.id.type_text);
            mTimeText = ViewUtil.find(itemView,R.id.time_text);
            mTitleText = ViewUtil.find(itemView,R.id.title_text);
            mSubText = ViewUtil.find(itemView,R.id.sub_title_text);

         }
    }
}
