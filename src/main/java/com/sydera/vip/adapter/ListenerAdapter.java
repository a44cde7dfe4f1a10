/*
 * Shows a list of string maps as rows in a list view, using each map's "text" value as the label.
 * A tap on a row passes that map's "playUrl" and "text" values and the row position to the
 * ClickItemInterface, so setItemInterface must be called before rows can be tapped.
 * setListenerDatas swaps in the caller's list object itself, and getListenerDatas returns the one
 * in use.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ListenerAdapter extends BaseAdapter {

    private Context poCon;
    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> listenerDatas;

    public ArrayList<HashMap<String, String>> getListenerDatas() {
        return listenerDatas;
    }

    public ListenerAdapter(Context context) {
        this.poCon = context;
        mInflater = LayoutInflater.from(poCon);
        listenerDatas = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, then asks the list view to redraw.
     */
    public void setListenerDatas(ArrayList<HashMap<String, String>> listenerDatas) {
        this.listenerDatas = listenerDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listenerDatas.size();
    }

    @Override
    public HashMap<String, String> getItem(int i) {
        return listenerDatas.get(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ListenerViewHolder holder;
        // New rows are inflated once and carry their holder as the view tag; recycled rows reuse
        // that holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_listener_adapter, null);
            holder = new ListenerViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ListenerViewHolder) view.getTag();
        }
        if (holder instanceof ListenerViewHolder) {
            final HashMap<String, String> itemData = listenerDatas.get(i);
            holder.mTextView.setText(itemData.get("text"));
            // The listener captures this row's map and position, so each rebind of a recycled view
            // replaces it with the current row's values.
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemInterface.clickItemListener(itemData.get("playUrl"), itemData.get("text"), i);
                }
            });
        }
        return view;
    }

    private ClickItemInterface itemInterface;

    public void setItemInterface(ClickItemInterface itemInterface) {
        this.itemInterface = itemInterface;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever the list is replaced.
        return i;
    }

    public interface ClickItemInterface {
        void clickItemListener(String path, String name, int position);
    }

    /**
     * Holds the label and the clickable row layout found once per inflated view.
     */
    class ListenerViewHolder {
        private TextView mTextView;
        private RelativeLayout mItemLayout;

        public ListenerViewHolder(@NonNull View view) {
            mTextView = ViewUtil.find(view, R.id.listener_index);
            mItemLayout = ViewUtil.find(view, R.id.item_listener_info);
        }
    }
}
