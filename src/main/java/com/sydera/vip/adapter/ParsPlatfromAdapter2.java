/*
 * Shows a fixed grid of seven platform names, one per cell, and reports a tap through
 * PlatInterface.platClick. The count and items come only from platNames, so the grid never
 * changes. For example, tapping 优酷 calls platClick("优酷", "VIP优酷").
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.util.ViewUtil;

/**
 * Source grid of the parsing popup: the video platforms an episode list can be looked up for.
 * parsurl is "VIP" + the platform name; the popup shows it without the first three characters.
 */
public class ParsPlatfromAdapter2 extends BaseAdapter {
    private Context context;
    private String[] platNames = {"腾讯视频", "爱奇艺", "优酷", "芒果TV", "乐视", "搜狐视频", "PPTV"};
    private PlatInterface platInterface;

    public interface PlatInterface {
        void platClick(String platName, String parsurl);
    }

    public ParsPlatfromAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Until a listener is set, taps on cells do nothing, because onClick checks for null first.
     */
    public void setPlatInterface(PlatInterface platInterface) {
        this.platInterface = platInterface;
    }

    @Override
    public int getCount() {
        return platNames.length;
    }

    @Override
    public Object getItem(int position) {
        return platNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pars_platfrom, parent, false);
        }
        TextView textView = ViewUtil.find(convertView, R.id.item_pars_text);
        // This is final so the click listener can capture it. Setting a new listener on each bind
        // keeps a recycled cell reporting its current name.
        final String platName = platNames[position];
        textView.setText(platName);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (platInterface != null) {
                    // The second argument is always "VIP" followed by the exact name shown in the
                    // cell.
                    platInterface.platClick(platName, "VIP" + platName);
                }
            }
        });
        return convertView;
    }
}
