/*
 * initView sets up a two-column grid and sends one request for the image list. Each entry with a
 * url becomes a WallModel; when the request fails, or no entry yields a url, the empty text is
 * shown instead of the grid. Tapping a cell goes from the inner adapter straight to chooseWall on
 * this activity, which stores the choice, announces it and closes the screen. WallAdapter is a
 * non-static inner class, which is what lets its click handler reach chooseWall.
 */
package com.sydera.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.base.Constans;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.model.WallModel;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.http.HttpCallBack;
import com.sydera.vip.util.http.HttpUtil;
import com.sydera.vip.util.theme.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper picker over the Bing image archive. The picked image's url is saved in pref "photo"
 * and the "wall" broadcast tells the home screen to reload it.
 */
public class WallActivity extends BaseActivity {
    private TextView mBackBtn;
    private TextView mEmptyText;
    private RecyclerView mRecycle;
    private WallAdapter wallAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_wall;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mBackBtn = ViewUtil.find(this, R.id.act_back);
        mEmptyText = ViewUtil.find(this, R.id.wall_empty_text);
        mRecycle = ViewUtil.find(this, R.id.wall_recycle);

        mRecycle.setLayoutManager(new GridLayoutManager(this, 2));
        wallAdapter = new WallAdapter(this);
        mRecycle.setAdapter(wallAdapter);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The request is made once per creation; there is no refresh.
        netWall();
    }

    private void netWall() {
        HttpUtil.Get(NetPath.WALL_DATA, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Created before the try, so a parse failure partway through still shows the
                // entries read up to that point.
                List<WallModel> models = new ArrayList<>();
                try {
                    JSONArray images = new JSONObject(result).optJSONArray("images");
                    for (int i = 0; images != null && i < images.length(); i++) {
                        JSONObject image = images.optJSONObject(i);
                        // optString gives "" for a missing key, so entries without a url are
                        // skipped by the next check.
                        String url = image.optString("url");
                        if (url.isEmpty()) continue;
                        WallModel model = new WallModel();
                        // The archive gives addresses relative to its host.
                        model.setUrl(url.startsWith("http") ? url : "https://cn.bing.com" + url);
                        model.setTitle(image.optString("copyright"));
                        models.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so the grid or the empty text is updated even when parsing
                // fails.
                showWalls(models);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request looks the same to the user as an empty reply.
                showWalls(new ArrayList<WallModel>());
            }
        }, new String[]{"format", "js", "idx", "0", "n", "8"});
    }

    private void showWalls(List<WallModel> models) {
        // The list is kept by reference and the whole grid is redrawn.
        wallAdapter.setModels(models);
        if (models.isEmpty()) {
            mEmptyText.setText("暂无壁纸");
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
        }
    }

    private void chooseWall(WallModel model) {
        // The url is stored before the broadcast goes out, so a receiver that reads it back finds
        // the new choice.
        PreferenceUtils.getInstance(this).saveParam("photo", model.getUrl());
        sendBroadcast(new Intent(Constans.ACTION3));
        ToastUtils.showNormalToast(this, "壁纸设置成功");
        finish();
    }

    class WallAdapter extends RecyclerView.Adapter<WallAdapter.WallViewHolder> {
        private Context context;
        private List<WallModel> models = new ArrayList<>();

        WallAdapter(Context context) {
            this.context = context;
        }

        void setModels(List<WallModel> models) {
            this.models = models;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public WallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wall, parent, false);
            return new WallViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WallViewHolder holder, int position) {
            // Final so the click handler passes the model bound at this position.
            final WallModel model = models.get(position);
            GlideUtil.show(context, model.getUrl(), holder.mImage);
            holder.mTitle.setText(model.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the enclosing activity, which saves, broadcasts and closes.
                    chooseWall(model);
                }
            });
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        class WallViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImage;
            private TextView mTitle;

            WallViewHolder(@NonNull View itemView) {
                super(itemView);
                mImage = ViewUtil.find(itemView, R.id.item_wall_img);
                mTitle = ViewUtil.find(itemView, R.id.item_wall_title);
            }
        }
    }
}
