/*
 * Lists movie entries as rows. Each row shows the title, a one-character label for the numeric
 * type, and a status text whose colour depends on the numeric status. Taps on the row body hand
 * the whole model to the OnClick listener, and delete taps hand over only its id. The listener is
 * called without a null check, so setListener must run before any row can be tapped.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.model.bean.MovieModel;

import java.util.List;

public class MyMovieAdapter extends RecyclerView.Adapter<MyMovieAdapter.ViewHolder> {

    private List<MovieModel> datas;
    private Context context;
    /**
     * Set through setListener. It is left null until then.
     */
    private OnClick listener;


    public MyMovieAdapter(Context context, List<MovieModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_movie_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MovieModel model = datas.get(position);
        holder.title.setText(model.getTitle());
        // Codes 0 to 3 each map to one character. Any other code leaves the text from the row's
        // previous bind.
        switch (model.getType()) {
            case 0:
                holder.type.setText("影");
                break;
            case 1:
                holder.type.setText("剧");
                break;
            case 2:
                holder.type.setText("综");
                break;
            case 3:
                holder.type.setText("其");
                break;
        }
        // Status 0 is shown in black, 1 in green and 2 in red. Any other value keeps the recycled
        // row's earlier text and colour.
        switch (model.getStatus()) {
            case 0:
                holder.status.setText("已提交");
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
            case 1:
                holder.status.setText("已下发");
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.google_green));
                break;
            case 2:
                holder.status.setText("无资源");
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.google_red));
                break;
        }
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures this row's model, so the listener receives the entry that
                // was bound, not a position.
                listener.onClick(model);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("onDelete","删除点击事件" + model.getId());
                // Only the id string is passed on. Removing the entry from datas and refreshing
                // the list is up to the listener.
                listener.onDelete(model.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView type, title, status;
        private LinearLayout clickArea;
        private Button delete;

        public ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.movie_type);
            title = itemView.findViewById(R.id.movie_title);
            status = itemView.findViewById(R.id.movie_status);
            clickArea = itemView.findViewById(R.id.click_area);
            delete = itemView.findViewById(R.id.btnDelete);
        }
    }

    public void setListener(OnClick listener) {
        this.listener = listener;
    }

    public interface OnClick{
        void onClick(MovieModel model);
        void onDelete(String id);
    }
}
