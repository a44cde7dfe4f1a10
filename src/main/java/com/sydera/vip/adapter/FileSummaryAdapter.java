/*
 * Displays a list of FileSummary entries, each as an image, a name and a count. Row taps are
 * reported with the row's position and model to one OnItemClick listener set through
 * setOnItemClickListener.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.FileSummary;

import java.util.List;

public class FileSummaryAdapter extends RecyclerView.Adapter<FileSummaryAdapter.ViewHolder> {

    private Context context;
    private List<FileSummary> data;
    /**
     * Receiver for row taps, shared by all rows and read only at tap time, so it can be set after
     * the rows are bound.
     */
    private OnItemClick onItemClick;

    public FileSummaryAdapter(Context context, List<FileSummary> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_file_summary, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FileSummary model = data.get(position);
        Glide.with(context).load(model.getImage()).into(holder.imageView);
        holder.name.setText(model.getName());
        // The numeric size is concatenated with a fixed unit suffix, so a size of 12 shows as 12
        // followed by that suffix.
        holder.size.setText(model.getSize() + "项");

        // The position and model are captured when the row is bound, so the tap reports the values
        // from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name, size;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.summary_image);
            name = itemView.findViewById(R.id.summary_text);
            size = itemView.findViewById(R.id.summary_size);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position, FileSummary model);
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
