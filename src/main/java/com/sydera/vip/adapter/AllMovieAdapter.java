/*
 * Binds a list of AllMovieModel items to RecyclerView rows, inflating one layout per row and
 * filling a title, a text and an image loaded through Glide. Rows alternate between two side
 * panels by position. Taps are forwarded to a single OnClick listener that callers set with
 * setListener.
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

import com.bumptech.glide.Glide;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.AllMovieModel;

import java.util.List;

public class AllMovieAdapter extends RecyclerView.Adapter<AllMovieAdapter.ViewHolder> {
    private Context context;
    private List<AllMovieModel> datas;

    public AllMovieAdapter(Context context, List<AllMovieModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_all_movie_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AllMovieModel model = datas.get(position);
        // Odd positions show the left panel and hide the right, even positions the reverse, so
        // rows 0, 1, 2 show right, left, right; both branches set both views because a recycled
        // holder keeps the visibility of the row it showed before.
        if (position % 2 == 1) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.GONE);
        } else {
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.VISIBLE);
        }
        holder.title.setText(model.getTitle());
        holder.content.setText(model.getContent());
        Glide.with(context).load(model.getPic()).into(holder.img);

        // The handler is recreated on every bind and captures this row's model, so a recycled
        // holder reports the item it currently shows; the listener is read at tap time, so it must
        // be set before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(model);

            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View leftView;
        private View rightView;
        private ImageView img;
        private TextView title;
        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            leftView = itemView.findViewById(R.id.left_lay);
            rightView = itemView.findViewById(R.id.right_lay);
            img = itemView.findViewById(R.id.movie_img);
            title = itemView.findViewById(R.id.movie_name);
            content = itemView.findViewById(R.id.movie_content);
        }
    }


    /**
     * Single receiver for row taps, shared by all rows and replaced by setListener.
     */
    private OnClick listener;

    public void setListener(OnClick listener) {
        this.listener = listener;
    }

    public interface OnClick {
        void onClick(AllMovieModel model);
    }

}
