/*
 * Shows download tasks from the app-wide download manager followed by finished local audio files,
 * all in one list. prepareData copies the manager's task keys into an array. Rows 0 to length - 1
 * are tasks looked up by key at bind time, and the remaining rows index into the local file list.
 * Tapping a file row posts a PlayMp3Event on the default EventBus. A file row's checkbox adds or
 * removes its path in the selection returned by getLocationPath, and a long press on any row calls
 * the LongClickListener. setLocalVideoInfoArrayList does not notify, so refushData or another
 * notify must follow it before the change shows.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.event.PlayMp3Event;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.LocalVideoInfo;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DownLoadMP3Adapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Only prepareData assigns this, from the constructor and refushData, so task rows and
     * getItemCount follow that snapshot even while the manager's map changes.
     */
    private String[] allDownloadTaskKeyArray;  //downloadManager 所有任务key的集合

    private List<LocalVideoInfo> localVideoInfoArrayList;  //本地视频信息集合
    /**
     * Selected files are identified by path rather than index, and the toggle adds a path only if
     * it is absent, so each path appears at most once.
     */
    private List<String> locationPath;  //所有选中的视频路径
    private boolean isShow = false;  //是否显示选择框

    /**
     * prepareData runs first and reads App.downloadManager, so that manager must exist before this
     * adapter is built.
     */
    public DownLoadMP3Adapter(Context context) {
        prepareData();
        this.localVideoInfoArrayList = new ArrayList<>();
        this.locationPath = new ArrayList<>();
        this.context = context;
    }

    //获取所有选中的视频路径
    public List<String> getLocationPath() {
        return locationPath;
    }

    /**
     * The list is kept by reference, so later edits the caller makes to it change what later binds
     * read.
     */
    public void setLocalVideoInfoArrayList(List<LocalVideoInfo> localVideoInfoArrayList, boolean isShow) {
        this.localVideoInfoArrayList = localVideoInfoArrayList;
        this.isShow = isShow;
    }

    /**
     * Re-reads the task keys before notifying, so tasks added or removed since the last snapshot
     * gain or lose their rows.
     */
    public void refushData() {
        prepareData();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download, null, false);
        return new DownLoadViewHolder(view);
    }

    private void prepareData() {
        Set<String> keySet = App.downloadManager.getAllDownloadTaskMap().keySet();
        // The iteration order of the map's key set fixes the order of the task rows.
        allDownloadTaskKeyArray = keySet.toArray(new String[keySet.size()]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof DownLoadViewHolder) {
            // Example: with 2 task keys and 3 files, rows 0 and 1 are tasks, and row 4 reads file
            // index 4 - 2 = 2.
            if (i < allDownloadTaskKeyArray.length) {//下载中视频
                DownLoadViewHolder holder = (DownLoadViewHolder) viewHolder;
                holder.mDeleteImage.setVisibility(View.VISIBLE);
                holder.mOptrolImage.setVisibility(View.GONE);
                // A recycled file row's choice and play handler do not carry over to the task.
                holder.mOptrolImage.setSelected(false);
                viewHolder.itemView.setOnClickListener(null);
                DownloadTask task = (DownloadTask) App.downloadManager.getAllDownloadTaskMap().get(allDownloadTaskKeyArray[i]);
                // The key may belong to a task removed since the snapshot; the row is then blank,
                // without a delete button, until the next refushData.
                if (task == null) {
                    holder.mDeleteImage.setVisibility(View.GONE);
                    holder.mFileName.setText("");
                    holder.mDownSize.setText("");
                    holder.mDownSpeed.setText("");
                    return;
                }

                // An empty file name falls back to the source page title, so a task with no name,
                // title Song and extension mp3 reads Song.mp3.
                holder.mFileName.setText((TextUtils.isEmpty(task.getFileName()) ? task.getSourcePageTitle() : task.getFileName()) + "." + task.getFileExtension());
                // Caps the downloaded count at the total: 12 MB downloaded of a 10 MB task shows
                // the 10 MB total on both sides of the slash.
                long dSize = task.getTotalDownloaded().get() > task.getSize().get() ? task.getSize().get() : task.getTotalDownloaded().get();

                String downloaded = FileUtil.getFormatedFileSize(dSize);

                String total = FileUtil.getFormatedFileSize(task.getSize().get());


                holder.mDownSize.setText(downloaded + "/" + total);
                // Stays for any status not matched below; each matching check overwrites it.
                holder.mDownSpeed.setText("--");

                if ("ready".equals(task.getStatus())) {
                    holder.mDownSpeed.setText("队列中");
                }
                if ("loading".equals(task.getStatus())) {
                    holder.mDownSpeed.setText("计算文件大小");
                }
                // Only a running task shows a live speed, formatted like a file size with /s
                // appended.
                if ("running".equals(task.getStatus())) {
                    holder.mDownSpeed.setText(FileUtil.getFormatedFileSize(task.getCurrentSpeed()) + "/s");
                }
                if ("saving".equals(task.getStatus())) {
                    holder.mDownSpeed.setText("保存中");
                }
                if ("error".equals(task.getStatus())) {
                    holder.mDownSpeed.setText("失败:" + task.getFailedReason());
                }

                // The task is stored on the button, and the listener reads it back from the
                // clicked view.
                holder.mDeleteImage.setTag(task);
                holder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the hidden checkbox's selected state, and only a tap that
                        // leaves it selected cancels the task. The bind clears that state, so the
                        // first tap after a bind cancels.
                        holder.mOptrolImage.setSelected(!holder.mOptrolImage.isSelected());
                        boolean isSelect = holder.mOptrolImage.isSelected();
                        DownloadTask task = (DownloadTask) v.getTag();
                        if (isSelect) {
                            App.downloadManager.cancelTask(task.getTaskId());
                        }
                    }
                });

            } else {
                final LocalVideoInfo itemData = localVideoInfoArrayList.get(i - allDownloadTaskKeyArray.length);
                final DownLoadViewHolder holder = (DownLoadViewHolder) viewHolder;
                holder.mDeleteImage.setVisibility(View.GONE);
                holder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.mOptrolImage.setSelected(!holder.mOptrolImage.isSelected());
                        boolean isSelect = holder.mOptrolImage.isSelected();
                        DownloadTask task = (DownloadTask) v.getTag();
                        if (isSelect) {
                            App.downloadManager.cancelTask(task.getTaskId());
                        }
                    }
                });

                // The checkbox's visibility follows the isShow flag passed in with the file list.
                if (isShow) {
                    holder.mOptrolImage.setVisibility(View.VISIBLE);

                } else {
                    holder.mOptrolImage.setVisibility(View.GONE);
                }

                boolean isAdd = false;

                // Scans the selected paths so the checkbox state is recomputed from this file's
                // path on every bind and never left from another file.
                for (int j = 0; j < locationPath.size(); j++) {
                    if (locationPath.get(j).equals(itemData.getLocalPath())) {
                        isAdd = true;
                    }
                }
                if (isAdd) {
                    holder.mOptrolImage.setSelected(true);
                } else {
                    holder.mOptrolImage.setSelected(false);
                }

                // Toggles the path in the selection and shows the checkbox's new state.
                holder.mOptrolImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String path = itemData.getLocalPath();
                        if (locationPath.contains(path)) {
                            locationPath.remove(path);
                        }else {
                            locationPath.add(path);
                        }
                        v.setSelected(locationPath.contains(path));

                    }
                });

                holder.mFileName.setText(itemData.getFileName());
                String size = FileUtil.getFormatedFileSize(itemData.getSize());
                holder.mDownSize.setText(size + "/" + size);
                holder.mDownSpeed.setText("已完成");
                // The item is stored on the row so the tap handler plays the file this row
                // currently shows.
                viewHolder.itemView.setTag(itemData);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalVideoInfo tag = (LocalVideoInfo) v.getTag();
                        // The event carries the file's path, video type and name to whichever
                        // EventBus subscriber handles PlayMp3Event.
                        EventBus.getDefault().post(new PlayMp3Event(tag.getLocalPath(), tag.getVideoType(),tag.getFileName()));
                    }
                });
            }

            // Registered on task and file rows alike; the listener gets no position, so the
            // receiver cannot tell which row was pressed.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.longClick();
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Local files plus the task keys from the last snapshot, with no header row.
        return localVideoInfoArrayList.size() + allDownloadTaskKeyArray.length;
    }

    /**
     * 长按
     */
    private LongClickListener longClickListener;

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface LongClickListener {
        void longClick();
    }


    class DownLoadViewHolder extends RecyclerView.ViewHolder {
        private ImageView mDownImage;
        private TextView mFileName;
        private TextView mDownSize;
        private TextView mDownSpeed;
        private ImageView mDeleteImage;
        private ImageView mOptrolImage;

        public DownLoadViewHolder(@NonNull View view) {
            super(view);
            mDownImage = ViewUtil.find(view, R.id.down_load_image);
            // The audio icon is set once per holder, and no bind step changes it.
            mDownImage.setImageResource(R.drawable.icon_mp3);
            mFileName = ViewUtil.find(view, R.id.down_file_name);
            mDownSize = ViewUtil.find(view, R.id.down_load_size);
            mDownSpeed = ViewUtil.find(view, R.id.down_load_speed);
            mDeleteImage = ViewUtil.find(view, R.id.down_delete_image);
            mOptrolImage = ViewUtil.find(view, R.id.down_optrol_image);

        }
    }
}
