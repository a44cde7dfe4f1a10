/*
 * Backs a ListView with the MoreWindowModel list held in App.moreWindowModels, showing each entry
 * as its index and title. Rows are reused through the convertView pattern: a row is inflated only
 * when none is offered, and its WindowViewHolder is kept in the view's tag for later calls.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.model.MoreWindowModel;
import com.sydera.vip.util.ViewUtil;

import java.util.List;

public class MoreWindowAdapter extends BaseAdapter {

    private Context poCon;
    private LayoutInflater mInflater;
    private List<MoreWindowModel> moreWindowModels;

    public MoreWindowAdapter(Context context){
        this.poCon = context;
        mInflater = LayoutInflater.from(poCon);
        // Keeps the shared list itself, so changes other code makes to App.moreWindowModels show
        // up once the adapter is told to refresh.
        moreWindowModels = App.moreWindowModels;
    }

    @Override
    public int getCount() {
        return moreWindowModels.size();
    }

    @Override
    public MoreWindowModel getItem(int position) {
        return moreWindowModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        WindowViewHolder hodler = null;
        if(view == null){
            view = mInflater.inflate(R.layout.item_window,null);
            hodler = new WindowViewHolder(view);
            view.setTag(hodler);
        }else{
            hodler = (WindowViewHolder) view.getTag();
        }

        try{
            MoreWindowModel model = moreWindowModels.get(position);

            // Index and title are joined with two spaces; index 2 and title "Home" give "2  Home".
            hodler.mTitle.setText(model.getIndex()+"  "+model.getNetTitle());
        }catch (Exception e){
            // If reading the entry fails, the row is returned with whatever title a reused view
            // already showed.
            e.printStackTrace();
        }

        return view;
    }

    class WindowViewHolder{

        private TextView mTitle;

        private ImageView mNetImg;

        private ProgressBar progressBar;

        private ImageView mImageClose;

        public WindowViewHolder(@NonNull View itemView) {
            mTitle = ViewUtil.find(itemView,R.id.item_window_title);
            mNetImg = ViewUtil.find(itemView,R.id.item_window_img);
            progressBar = ViewUtil.find(itemView,R.id.item_window_loading);
            mImageClose = ViewUtil.find(itemView,R.id.item_close_window);
        }
    }
}
