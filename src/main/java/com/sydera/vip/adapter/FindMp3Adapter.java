/*
 * Shows a list of audio entries in a ListView-style adapter, one row per map of strings. getView
 * reuses the given row view and the holder stored in its tag, then fills the image and four text
 * fields from fixed map keys. setHashMaps swaps the data and refreshes the list.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FindMp3Adapter extends BaseAdapter {

    private Context poCon;
    private LayoutInflater mInflater;//填充器
    /**
     * Each map is one row; the keys read are "img", "title", "boyin", "zuozhe" and "jiehsao".
     */
    private ArrayList<HashMap<String,String>> hashMaps;
    /**
     * Keeps the caller's list by reference and redraws at once.
     */
    public void setHashMaps(ArrayList<HashMap<String,String>> hashMaps){
        this.hashMaps=hashMaps;
        notifyDataSetChanged();
    }

    public FindMp3Adapter(Context poCon) {
        this.poCon = poCon;
        mInflater = LayoutInflater.from(poCon);
        hashMaps=new ArrayList<>();
    }
    @Override
    public int getCount() {
        return hashMaps.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return hashMaps.get(position);
    }

    /**
     * Ids are just positions, so they are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Mp3ViewHolder holder;

        // A new row stores its holder in the tag, so reused rows skip the view lookups.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_find_mp3, null);
            holder = new Mp3ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Mp3ViewHolder) view.getTag();
        }
        // Any exception while filling the row is printed and the row is still returned, possibly
        // only partly updated.
        try {
            HashMap<String,String>  itemData=getItem(position);
            String mp3Img=itemData.get("img");
            GlideUtil.show(poCon,mp3Img,holder.mImg);
            holder.bookTitle.setText(itemData.get("title"));
            holder.mBoYin.setText(itemData.get("boyin"));
            holder.mZuoZhe.setText(itemData.get("zuozhe"));
            holder.mMiaoShu.setText(itemData.get("jiehsao"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    class Mp3ViewHolder {
        private ImageView mImg ;
        private TextView bookTitle ;
        private TextView mZuoZhe ;
        private TextView mBoYin ;
        private TextView mMiaoShu ;

        public Mp3ViewHolder(View view) {
            mImg=ViewUtil.find(view,R.id.item_find_img);
            bookTitle=ViewUtil.find(view,R.id.item_find_title);
            mZuoZhe=ViewUtil.find(view,R.id.item_find_zuozhe);
            mBoYin=ViewUtil.find(view,R.id.item_find_boyin);
            mMiaoShu=ViewUtil.find(view,R.id.item_find_jiejian);

        }
    }
}
