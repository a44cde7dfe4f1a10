/*
 * Feeds a grid with one cell per map in allData, labelled with its "sets" value. Tapping a cell
 * posts a ToPaseEvent on the default EventBus with that map's "url", "type" and "sets". The
 * adapter starts with an empty list, so getCount is 0 until setAllData hands it entries and
 * refreshes the grid.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.event.ToPaseEvent;
import com.sydera.vip.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Episode grid of the parsing popup. Each entry is a map with "url", "sets" (the label shown) and
 * "type"; a click posts ToPaseEvent with those three.
 */
public class ParsPlatfromAdapter1 extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> allData;

    public ParsPlatfromAdapter1(Context context) {
        this.context = context;
        this.allData = new ArrayList<>();
    }

    public void setAllData(List<HashMap<String, String>> allData) {
        // A null list becomes an empty one, so getCount and getView never see null. A non-null
        // list is kept by reference, so a caller's later edits show only after the next refresh.
        this.allData = allData == null ? new ArrayList<HashMap<String, String>>() : allData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; a recycled one is
            // relabelled below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pars_platfrom, parent, false);
        }
        TextView textView = ViewUtil.find(convertView, R.id.item_pars_text);
        final HashMap<String, String> map = allData.get(position);
        textView.setText(map.get("sets"));
        // The listener is replaced on every bind, so a recycled cell posts the map of its current
        // position. A key missing from the map reaches the event as null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ToPaseEvent(map.get("url"), map.get("type"), map.get("sets")));
            }
        });
        return convertView;
    }
}
