/*
 * Shows a mixed list of HistoryModel, RemarkModel or FileModel entries as RecyclerView rows with a
 * title, a subtitle, an image, a delete button and a checkbox that appears only in multi-choice
 * mode. History and remark entries with a null URL get a time-divider row instead. Checkbox taps
 * in the holders, together with selectAll and cancelSelectAll, all change one shared
 * mSelectedItems list and pass it to the OnListItemClickListener. Row-body taps and delete taps go
 * to the OnItemSlide listener. The constructor's type code only decides which icon file rows get.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.FileModel;
import com.sydera.vip.model.bean.HistoryModel;
import com.sydera.vip.model.bean.RemarkModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter<T> extends RecyclerView.Adapter {

    private Context context;
    private List<T> data;
    private boolean mIsMultiChoiceModeEnabled = false;
    /**
     * Holds the selected entries themselves, not their positions. Lookups and removals use equals,
     * so two equal entries count as selected together.
     */
    private List<Object> mSelectedItems = new ArrayList<>();
    private OnItemSlide slide;
    private OnListItemClickListener mListener;
    /**
     * Icon code for FileModel rows, read in the file bind. The two-argument constructor leaves it
     * at 0, which means the APK-icon branch.
     */
    private int type = 0;

    /**
     * One options object is shared by every image load in this adapter: centre-crop, a fallback
     * image on error, high priority, and caching of both source and transformed images on disk.
     */
    RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.broswer)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public HistoryAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public HistoryAdapter(Context context, List<T> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    /**
     * View type 1 inflates a full entry row. Every other value inflates a divider row, so this
     * must agree with getItemViewType or the casts in onBindViewHolder fail.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
            holder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_time_divider, parent, false);
            holder = new TimeDividerHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A wrong holder cast or a bad position throws inside this try and is only printed, so the
        // row stays as it was last drawn.
        try{
            T model = data.get(position);
            if (model instanceof HistoryModel) {
                if (getItemViewType(position) == 1) {
                    ((ViewHolder) holder).bind((HistoryModel) model, mIsMultiChoiceModeEnabled,
                            isItemSelected(position), mListener);
                } else {
                    // A history entry with a null URL is drawn as a divider that shows only its
                    // time text.
                    TimeDividerHolder holderItem = (TimeDividerHolder) holder;
                    holderItem.time.setText(((HistoryModel) model).getTime());
                }
            } else if (model instanceof RemarkModel) {
                // A remark with a null URL also gets a divider holder, but no branch fills it, so
                // it shows the layout's own text.
                if (getItemViewType(position) == 1) {
                    ((ViewHolder) holder).bind((RemarkModel) model, mIsMultiChoiceModeEnabled,
                            isItemSelected(position), mListener);
                }
            } else if (model instanceof FileModel) {
                if (getItemViewType(position) == 1) {
                    ((ViewHolder) holder).bind((FileModel) model, mIsMultiChoiceModeEnabled,
                            isItemSelected(position), mListener);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the entry at this position is in the selection list. It does not track the
     * position itself, so the answer follows the entry if the list is reordered.
     */
    public boolean isItemSelected(int position) {
        return mSelectedItems.contains(getChildItem(position));
    }

    public T getChildItem(int i) {
        return data.get(i);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Example: a HistoryModel with a URL gives 1 (a row) and one with a null URL gives 0 (a
     * divider). A FileModel always gives 1, and any other object gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = null;
        try {
            // An out-of-range position is caught here and leaves object null, which falls through
            // to divider type 0.
            object = data.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object instanceof HistoryModel) {
            return ((HistoryModel) object).getUrl() == null ? 0 : 1;
        } else if (object instanceof RemarkModel) {
            return ((RemarkModel) object).getUrl() == null ? 0 : 1;
        } else if (object instanceof FileModel) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Turning the mode off empties the selection, but the listener is not told. Turning it on
     * keeps any earlier selection. The full refresh shows or hides every checkbox.
     */
    public void setMultiChoiceModeEnabled(boolean enabled) {
        mIsMultiChoiceModeEnabled = enabled;
        if (!mIsMultiChoiceModeEnabled) {
            mSelectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public void setSlideListener(OnItemSlide slide) {
        this.slide = slide;
    }

    public void setOnListItemClickListener(@Nullable OnListItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies every entry in data, divider entries included, into the selection. The listener is
     * dereferenced without a check, so it must be set before this is called.
     */
    public void selectAll() {
        mSelectedItems.clear();
        mSelectedItems.addAll(data);
        notifyDataSetChanged();
        mListener.onItemSelect(mSelectedItems);
    }

    /**
     * Also needs the listener to be set beforehand, since it reports the now-empty list to it.
     */
    public void cancelSelectAll() {
        mSelectedItems.clear();
        notifyDataSetChanged();
        mListener.onItemSelect(mSelectedItems);
    }

    /**
     * One holder type serves history, remark and file entries. A recycled holder is reconfigured
     * entirely by whichever bind overload matches the entry.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView url;
        Button delete;
        AppCompatCheckBox checkBox;
        ImageView image;
        LinearLayout clickArea;
        /**
         * Set again on every bind, so checkbox clicks report to the listener that was current at
         * bind time.
         */
        @Nullable
        private OnListItemClickListener mListener;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.web_title);
            url = itemView.findViewById(R.id.web_url);
            delete = itemView.findViewById(R.id.btnDelete);
            checkBox = itemView.findViewById(R.id.check);
            image = itemView.findViewById(R.id.history_image);
            clickArea = itemView.findViewById(R.id.click_area);
        }

        int getItemPosition() {
            return getAdapterPosition();
        }

        void setOnListItemClickListener(@Nullable OnListItemClickListener listener) {
            mListener = listener;
        }

        /**
         * Wires a history entry into the row. The checkbox, row-body and delete handlers all
         * capture this model, so they act on the entry the row shows now, not on its position.
         */
        public void bind(@NonNull final HistoryModel model,
                         final boolean isMultiChoiceModeEnabled,
                         final boolean isSelected,
                         @Nullable OnListItemClickListener listener) {
            setOnListItemClickListener(listener);
            if (isMultiChoiceModeEnabled) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setChecked(isSelected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // With no listener set, tapping the checkbox still flips the checkbox on
                        // screen, but the shared selection does not change.
                        if (ViewHolder.this.mListener != null) {
                            if (mSelectedItems.contains(model)) {
                                mSelectedItems.remove(model);
                            } else {
                                mSelectedItems.add(model);
                            }
                            ViewHolder.this.mListener.onItemSelect(mSelectedItems);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Log.d("historyFragment","adapter点击事件");
                        // slide is called without a null check. Any exception, including one from
                        // a listener that was never set, is caught and printed.
                        slide.onItemClick(model);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            title.setText(model.getTitle());
            url.setText(model.getUrl());
            // The image comes from the model through the shared options. A failed load shows the
            // options' error image.
            Glide.with(context).load(model.getImage()).apply(requestOptions).into(image);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        slide.delete(model);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Same wiring as the history bind. The only difference is that the image load below is
         * skipped when context is null.
         */
        public void bind(@NonNull final RemarkModel model,
                         final boolean isMultiChoiceModeEnabled,
                         final boolean isSelected,
                         @Nullable OnListItemClickListener listener) {
            setOnListItemClickListener(listener);
            if (isMultiChoiceModeEnabled) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setChecked(isSelected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (ViewHolder.this.mListener != null) {
                            if (mSelectedItems.contains(model)) {
                                mSelectedItems.remove(model);
                            } else {
                                mSelectedItems.add(model);
                            }
                            ViewHolder.this.mListener.onItemSelect(mSelectedItems);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Log.d("historyFragment","adapter点击事件");
                        slide.onItemClick(model);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            title.setText(model.getTitle());
            url.setText(model.getUrl());
            if(context!=null)Glide.with(context).load(model.getImage()).apply(requestOptions).into(image);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        slide.delete(model);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * File rows have no click-area handler, so tapping the row body does nothing; a handler
         * left from an earlier bind of a history or remark row is cleared.
         */
        public void bind(@NonNull final FileModel model,
                         final boolean isMultiChoiceModeEnabled,
                         final boolean isSelected,
                         @Nullable OnListItemClickListener listener) {
            setOnListItemClickListener(listener);
            if (isMultiChoiceModeEnabled) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setChecked(isSelected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (ViewHolder.this.mListener != null) {
                            if (mSelectedItems.contains(model)) {
                                mSelectedItems.remove(model);
                            } else {
                                mSelectedItems.add(model);
                            }
                            ViewHolder.this.mListener.onItemSelect(mSelectedItems);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // No new handler is installed, because file rows do nothing when the body is tapped.
            clickArea.setOnClickListener(null);
            title.setText(model.get_display_name());
            // The subtitle shows the raw size number with no unit formatting. For example, 2048 is
            // shown as "2048".
            url.setText(String.valueOf(model.get_size()));
            // Type 0 draws the icon stored inside the APK file. Types 1 to 6 each load one fixed
            // drawable; for example, type 3 loads the music icon. Any other value loads nothing,
            // so a recycled row keeps its previous image.
            switch (type) {
                case 0:
                    PackageManager pm = context.getPackageManager();
                    // Reads package data straight from the archive file on disk, without
                    // installing it. A file that is not a readable package gives null, and then no
                    // icon is loaded.
                    PackageInfo info = pm.getPackageArchiveInfo(model.getPath(), PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        ApplicationInfo appInfo = info.applicationInfo;
                        // Both source paths are pointed at the archive so that loadIcon can read
                        // the icon resources from that file.
                        appInfo.sourceDir = model.getPath();
                        appInfo.publicSourceDir = model.getPath();
                        try {
                            Glide.with(context).load(appInfo.loadIcon(pm)).apply(requestOptions).into(image);
                        } catch (OutOfMemoryError e) {
                            Log.e("ApkIconLoader", e.toString());
                        }
                    }
                    break;
                case 1:
                    Glide.with(context).load(R.mipmap.zip).apply(requestOptions).into(image);
                    break;
                case 2:
                    Glide.with(context).load(R.mipmap.video).apply(requestOptions).into(image);

                    break;
                case 3:
                    Glide.with(context).load(R.mipmap.music).apply(requestOptions).into(image);

                    break;
                case 4:
                    Glide.with(context).load(R.mipmap.picture).apply(requestOptions).into(image);

                    break;
                case 5:
                    Glide.with(context).load(R.mipmap.document).apply(requestOptions).into(image);

                    break;
                case 6:
                    Glide.with(context).load(R.mipmap.folder).apply(requestOptions).into(image);

                    break;
                default:
                    break;
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        slide.delete(model);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holder for divider rows. Its only view is the time label.
     */
    class TimeDividerHolder extends RecyclerView.ViewHolder {
        TextView time;

        public TimeDividerHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Gets the whole selection list after each change. It is the adapter's own live list, not a
     * copy.
     */
    public interface OnListItemClickListener {
        void onItemSelect(List<Object> selectedItems);
    }

    /**
     * Both methods get the row's model as a plain Object, so the receiver must check which of the
     * three model types it is.
     */
    public interface OnItemSlide{
        void delete(Object model);
        void onItemClick(Object model);
    }

}
