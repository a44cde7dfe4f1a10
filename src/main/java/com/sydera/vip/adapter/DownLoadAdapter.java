/*
 * Shows a download list that mixes file rows and time-divider rows in one RecyclerView, choosing
 * the row kind from whether an entry has a URL. File rows show a name, a size, a progress bar and
 * a delete button, and in multi-choice mode a checkbox whose taps add or remove the model in a
 * shared selection list. The adapter owns that selection: setMultiChoiceModeEnabled, selectAll and
 * cancelSelectAll change it and rebind all rows, and each change is reported to the
 * OnListItemClickListener. Row taps and delete taps go to the OnItemSlide listener.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.DownLoadModel;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DownLoadAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DownLoadModel> data;
    private boolean mIsMultiChoiceModeEnabled = false;
    /**
     * Selected models, matched by List.contains and remove through equals; shared by all view
     * holders, which toggle it directly from checkbox taps.
     */
    private List<DownLoadModel> mSelectedItems = new ArrayList<>();
    private OnItemSlide slide;
    private OnListItemClickListener mListener;


    public DownLoadAdapter(Context context, List<DownLoadModel> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 1 is a download row and any other value a time divider; the values come from
        // getItemViewType.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_download_item, parent, false);
            holder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_time_divider, parent, false);
            holder = new TimeDividerHolder(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DownLoadModel model = data.get(position);


        // The selection state is looked up on every bind, so a recycled holder shows the checkbox
        // state of its current row; a divider entry supplies only its time text.
        if (getItemViewType(position) == 1) {
            ((ViewHolder) holder).bind(model, mIsMultiChoiceModeEnabled, isItemSelected(position), mListener);
        } else {
            TimeDividerHolder holderItem = (TimeDividerHolder) holder;
            holderItem.time.setText(model.getFileTime());
        }
    }

    @Override
    public int getItemViewType(int position) {

        // An entry with a non-empty URL is a download row (1); an empty or null URL, or any
        // exception while reading it, such as from a null entry, makes it a divider (0).
        boolean result;
        try {
            result = TextUtils.isEmpty(data.get(position).getUrl()) ? false : true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result ? 1 : 0;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }






    public boolean isItemSelected(int position) {
        // The test uses the model's equals, so two distinct models that compare equal are both
        // shown as selected.
        return mSelectedItems.contains(getChildItem(position));
    }

    public DownLoadModel getChildItem(int i) {
        return data.get(i);
    }

    public void setMultiChoiceModeEnabled(boolean mIsMultiChoiceModeEnabled) {
        this.mIsMultiChoiceModeEnabled = mIsMultiChoiceModeEnabled;
        // Leaving multi-choice mode drops every selection, so re-entering starts empty;
        // notifyDataSetChanged rebinds all rows so the checkboxes appear or disappear together.
        if (!this.mIsMultiChoiceModeEnabled) {
            mSelectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public void setSlideListener(OnItemSlide slide) {
        this.slide = slide;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView fileName;
        TextView size;
        TextView status;
        ProgressBar progressBar;
        ImageView image;
        LinearLayout clickArea;
        Button delete;
        AppCompatCheckBox checkBox;
        /**
         * Per-holder copy of the adapter's listener, refreshed on every bind; the checkbox taps
         * read this field, not the adapter's own.
         */
        @Nullable
        private OnListItemClickListener mListener;


        public ViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.download_name);
            progressBar = itemView.findViewById(R.id.down_progress);
            size = itemView.findViewById(R.id.download_size);
            status = itemView.findViewById(R.id.download_status);
            image = itemView.findViewById(R.id.download_icon);
            clickArea = itemView.findViewById(R.id.click_area);
            delete = itemView.findViewById(R.id.btnDelete);
            checkBox = itemView.findViewById(R.id.check);
        }

        public void bind(@NonNull final DownLoadModel model, boolean isMultiChoiceModeEnabled, boolean isSelected, @Nullable OnListItemClickListener listener) {
            // Refreshed first so the checkbox handler below sees the listener that is current at
            // bind time.
            setOnListItemClickListener(listener);
            if (isMultiChoiceModeEnabled) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The checked state is set even when the box is hidden, so a recycled holder does not
            // carry a stale tick from its earlier row.
            checkBox.setChecked(isSelected);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection changes only when a listener is attached, and each toggle
                    // reports the whole current selection list, not just the changed item.
                    if (mListener != null) {
                        if (mSelectedItems.contains(model)) {
                            mSelectedItems.remove(model);
                        } else {
                            mSelectedItems.add(model);
                        }
                        mListener.onItemSelect(mSelectedItems);
                    }

                }
            });

            clickArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    slide.onItemClick(model);
                }
            });
            fileName.setText(model.getFileName());
            size.setText(model.getFileSize());
            // The icon is the same app launcher resource for every row, whatever the model holds.
            Glide.with(context).load(R.mipmap.ic_launcher_round).into(image);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slide.delete(model);
                }
            });

            // Status 0 shows the progress bar; any other status hides it.
            if (model.getStatus() == 0) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        }

        /**
         * The adapter position at call time, or RecyclerView.NO_POSITION when the holder is not
         * bound to a row.
         */
        int getItemPosition() {
            return getAdapterPosition();
        }

        void setOnListItemClickListener(@Nullable OnListItemClickListener listener) {
            this.mListener = listener;
        }

    }

    class TimeDividerHolder extends RecyclerView.ViewHolder {
        TextView time;

        public TimeDividerHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
        }
    }


    public interface OnItemSlide {
        void onItemClick(DownLoadModel model);

        void delete(DownLoadModel model);
    }

    public void setOnListItemClickListener(@Nullable OnListItemClickListener listener) {
        mListener = listener;
    }

    public interface OnListItemClickListener {
        void onItemSelect(List<DownLoadModel> SelectedModels);
    }


    public void selectAll() {
        mSelectedItems.clear();
        // Adds every entry, divider rows included, so with three entries of which one is a divider
        // the selection holds three models; the listener then receives that list.
        mSelectedItems.addAll(data);
        notifyDataSetChanged();
        mListener.onItemSelect(mSelectedItems);
    }

    public void cancelSelectAll() {
        // Empties the selection and rebinds so every checkbox clears; the listener receives the
        // empty list.
        mSelectedItems.clear();
        notifyDataSetChanged();
        mListener.onItemSelect(mSelectedItems);
    }



}
