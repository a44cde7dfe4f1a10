/*
 * Lists downloads in a RecyclerView as one header row with an optional native ad, then the active
 * download tasks, then the locally saved files, in that order of adapter positions. prepareData
 * snapshots the keys of App.downloadManager's task map into an array, and each bind looks the live
 * task up again by key. File rows carry a selection flag in the chooses list, indexed by adapter
 * position, and a selection icon whose visibility follows isShow. Callers are expected to call
 * refushData after tasks or files change, since setLocalVideoInfoArrayList does not notify.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.event.PlayVideoEvent;
import com.sydera.vip.manager.DownloadTask;
import com.sydera.vip.model.LocalVideoInfo;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DownLoadingAdapter extends RecyclerView.Adapter {

    /**
     * Snapshot of task keys taken by prepareData; adapter position p in 1..length shows the task
     * under key p-1, and its length also offsets every file row.
     */
    private String[] allDownloadTaskKeyArray;
    private Context poCon;
    /**
     * Whether file rows show their selection icon; applied on the next bind only.
     */
    private boolean isShow=false;
    /**
     * Files shown after the task rows; file index = position - task count - 1.
     */
    private List<LocalVideoInfo> localVideoInfoArrayList;
    private LongClickListener longClickListener;
    /**
     * Selection flags indexed by adapter position, so entries for the header and task rows exist
     * but are never set by this class; refushData grows it and nothing here shrinks it.
     */
    private List<Boolean> chooses;
    /**
     * Native ad shown in the header row; null leaves the header with only its label.
     */
    private TTNativeAd advert;

    /**
     * Notifies the whole list because only the header binds the ad.
     */
    public void setAdvert(TTNativeAd advert) {
        this.advert = advert;
        notifyDataSetChanged();
    }

    /**
     * prepareData runs first so the key array exists before any getItemCount call; the list starts
     * empty.
     */
    public DownLoadingAdapter(Context poCon) {
        prepareData();
        localVideoInfoArrayList = new ArrayList<>();
        chooses = new ArrayList<>();
        this.poCon = poCon;
    }

    /**
     * Replaces the list by reference without notifying, so the change shows only after refushData
     * or another notify.
     */
    public void setLocalVideoInfoArrayList(List<LocalVideoInfo> localVideoInfoArrayList, boolean isShow){
        this.localVideoInfoArrayList = localVideoInfoArrayList;
        this.isShow=isShow;
    }
    public  void setShow(boolean isShow){
        this.isShow=isShow;
    }

    /**
     * Re-snapshots the task keys and then pads chooses, which must happen after prepareData
     * because the pad length depends on the new item count.
     */
    public void refushData(){
        prepareData();
        // Grows the list to the item count, so rows added by new tasks or files can be chosen.
        for (int i = chooses.size(); i < getItemCount(); i++) {
            chooses.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * getItemViewType returns the position, so only position 0 gets type 0 and the ad layout;
     * every other position gets the item layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==0){
            View view= LayoutInflater.from(poCon).inflate(R.layout.layout_down_advert,null,false);
            return  new AdvertViewHolder(view);
        }else {
            View view = LayoutInflater.from(poCon).inflate(R.layout.item_download, null, false);
            return new DownLoadViewHolder(view);
        }
    }

    private void prepareData() {
        // 正在下载列表
        Set<String> allDownloadTaskKeySet = App.downloadManager.getAllDownloadTaskMap().keySet();
        // Tasks whose videoType is "files" are left out, so they take no row and do not shift the
        // file rows.
        List<String> allDownloadTaskKeyList = new ArrayList<String>();
        for(String s :allDownloadTaskKeySet){
            if(!App.downloadManager.getAllDownloadTaskMap().get(s).getVideoType().equals("files")){
                allDownloadTaskKeyList.add(s);
            }
        }
        // Row order of tasks is whatever order the key set iterates in when the snapshot is taken.
        allDownloadTaskKeyArray = allDownloadTaskKeyList.toArray(new String[allDownloadTaskKeyList.size()]);
    }

   /**
    * Binds one of three row kinds: the header via AdvertViewHolder, a live task when 1 <= position
    * <= task count, otherwise a saved file; each branch resets the visibility of every view it
    * uses because holders are reused.
    */
   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
                if(viewHolder instanceof AdvertViewHolder){
                    AdvertViewHolder holder= (AdvertViewHolder) viewHolder;
                    holder.mTextView.setText("历史下载");
                    // The header label is set on every bind, but the ad image and click
                    // registration happen only when an ad with at least one image is present.
                    if(OtherUtil.isNotEmpty(advert)){
                        List<TTImage> imageList=advert.getImageList();
                        if (OtherUtil.isListNotEmpty(imageList)){
                            // Only the first image of the ad is shown, drawn circular.
                            String url=imageList.get(0).getImageUrl();
                            GlideUtil.showcircleImage(poCon,url,holder.mImageView);
                            // The whole header container is registered as the ad's click area and
                            // the image as its creative view.
                            List<View> clickViews = new ArrayList<>();
                            clickViews.add(holder.mFragment);
                            //设置可点击的视图列表
                            List<View> creativeViews = new ArrayList<>();
                            creativeViews.add(holder.mImageView);
                            //触发创意广告的view（点击下载或拨打电话）
                            advert.registerViewForInteraction(holder.mFragment, clickViews, creativeViews, null,
                                    new TTNativeAd.AdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, TTNativeAd ad) {
                                            if (ad != null) {
                                                Log.i("byl","----广告" + ad.getTitle() + "被点击");
                                            }
                                        }

                                        @Override
                                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                                            if (ad != null) {
                                                Log.i("byl","----广告" + ad.getTitle() + "被创意按钮被点击");
                                            }
                                        }

                                        @Override
                                        public void onAdShow(TTNativeAd ad) {

                                        }
                                    });
                        }
                    }
                }else if (viewHolder instanceof DownLoadViewHolder){

                    // Position 0 never reaches this branch because it binds an AdvertViewHolder;
                    // e.g. with 2 tasks, positions 1 and 2 are tasks and 3 onward are files.
                    if(position<allDownloadTaskKeyArray.length+1) {
                        DownLoadViewHolder holder = (DownLoadViewHolder) viewHolder;
                        holder.mDeleteImage.setVisibility(View.VISIBLE);
                        holder.mOptrolImage.setVisibility(View.GONE);
                        // A recycled file row's play handler does not carry over to the task.
                        holder.item_down_layout.setOnClickListener(null);
                        // Key index is position - 1 because position 0 is the header.
                        final DownloadTask downloadTask = App.downloadManager.getAllDownloadTaskMap().get(allDownloadTaskKeyArray[position-1]);
                        // A task removed since the snapshot leaves a blank row without buttons
                        // until the next refushData.
                        if (downloadTask == null) {
                            holder.mDeleteImage.setVisibility(View.GONE);
                            holder.mInstallApkBtn.setVisibility(View.GONE);
                            holder.mFileName.setText("");
                            holder.mDownSize.setText("");
                            holder.mDownSpeed.setText("");
                            return;
                        } else {
                            // The extension picks the icon; only apk tasks show the button,
                            // labelled as a cancel action, and "files" shows the folder marker.
                            if (downloadTask.getFileExtension().equals("apk")) {
                                holder.mFilesImg.setVisibility(View.GONE);
                                holder.mInstallApkBtn.setVisibility(View.VISIBLE);
                                holder.mInstallApkBtn.setText("取消");
                                holder.mDownImage.setImageResource(R.drawable.icon_apk);
                            } else if (downloadTask.getFileExtension().equals("files")) {
                                holder.mFilesImg.setVisibility(View.VISIBLE);
                                holder.mInstallApkBtn.setVisibility(View.GONE);
                                holder.mDownImage.setImageResource(R.drawable.icon_files);
                            } else if (downloadTask.getFileExtension().equals("mp3") || downloadTask.getFileExtension().equals("m4a")) {
                                holder.mFilesImg.setVisibility(View.GONE);
                                holder.mInstallApkBtn.setVisibility(View.GONE);
                                holder.mDownImage.setImageResource(R.drawable.icon_mp3);
                            } else {
                                holder.mFilesImg.setVisibility(View.GONE);
                                holder.mInstallApkBtn.setVisibility(View.GONE);
                                holder.mDownImage.setImageResource(R.mipmap.icon_logo);
                            }
                            // Uses the source page title when the file name is empty, then always
                            // appends "." and the extension.
                            holder.mFileName.setText((TextUtils.isEmpty(downloadTask.getFileName()) ? (downloadTask.getSourcePageTitle() + "") : (downloadTask.getFileName() + "")) + "." + downloadTask.getFileExtension());
                            String downloaded = "";
                            // Tasks of type "nosize" show the downloaded amount in kilobytes
                            // followed by the source page title, since no total size is shown for
                            // them.
                            if (downloadTask.getVideoType().equals("nosize")) {
                                downloaded = FileUtil.bytes2kb((downloadTask.getTotalDownloaded().get()));
                                String sourses = downloadTask.getSourcePageTitle();
                                if (downloadTask.getTotalDownloaded().get() != 0) {
                                    holder.mDownSize.setText(downloaded + "/" + sourses);
                                } else {
                                    holder.mDownSize.setText(downloaded);
                                }
                            } else {
                                // Downloaded is capped at the total, e.g. 120 bytes downloaded of
                                // a 100-byte size shows as 100 bytes over 100 bytes; with nothing
                                // downloaded only the downloaded amount is shown.
                                downloaded = FileUtil.getFormatedFileSize((downloadTask.getTotalDownloaded().get() > downloadTask.getSize().get() ? (downloadTask.getSize().get()) : (downloadTask.getTotalDownloaded().get())));
                                String size = FileUtil.getFormatedFileSize((downloadTask.getSize().get()));
                                if (downloadTask.getTotalDownloaded().get() != 0) {
                                    holder.mDownSize.setText(downloaded + "/" + size);

                                } else {
                                    holder.mDownSize.setText(downloaded);
                                }

                            }
                            String status = downloadTask.getStatus();
                            // "--" stays for any status not matched below; the checks are
                            // independent, and at most one can match since they compare the same
                            // string.
                            holder.mDownSpeed.setText("--");
                            if ("ready".equals(status)) {
                                holder.mDownSpeed.setText("队列中");
                            }
                            if ("loading".equals(status)) {
                                holder.mDownSpeed.setText("计算文件大小");
                            }
                            if ("running".equals(status)) {
                                long currentSpeed = downloadTask.getCurrentSpeed();
                                holder.mDownSpeed.setText(FileUtil.getFormatedFileSize(currentSpeed) + "/s");
                            }
                            if ("saving".equals(status)) {
                                holder.mDownSpeed.setText("保存中");
                            }
                            if ("error".equals(status)) {
                                holder.mDownSpeed.setText("失败:" + downloadTask.getFailedReason());
                            }

                        }
                        // The task is stored in the tag so the cancel handler uses the task bound
                        // to this row at click time; the delete icon cancels like the apk button.
                        holder.mInstallApkBtn.setTag(downloadTask);
                        holder.mDeleteImage.setTag(downloadTask);
                        View.OnClickListener cancel = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final DownloadTask tag = (DownloadTask) v.getTag();
                                // Cancels through the download manager by task id; the key array
                                // is not updated here, so the row remains until the next
                                // refushData.
                                App.downloadManager.cancelTask(tag.getTaskId());
                            }
                        };
                        holder.mInstallApkBtn.setOnClickListener(cancel);
                        holder.mDeleteImage.setOnClickListener(cancel);

                    }else {
                        // File index subtracts the task count and the header; e.g. 2 tasks and
                        // position 4 give file index 1.
                        final LocalVideoInfo itemData = localVideoInfoArrayList.get(position - allDownloadTaskKeyArray.length - 1);
                        final DownLoadViewHolder holder = (DownLoadViewHolder) viewHolder;
                        holder.mDeleteImage.setVisibility(View.GONE);
                        holder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.mOptrolImage.setSelected(!holder.mOptrolImage.isSelected());
                                boolean selected = holder.mOptrolImage.isSelected();
                                DownloadTask tag = (DownloadTask) v.getTag();
                                if (selected) {
                                    App.downloadManager.cancelTask(tag.getTaskId());
                                }
                            }
                        });


                        // isShow is read at bind time, so toggling it needs a notify to reach rows
                        // already on screen.
                        if (isShow) {
                            holder.mOptrolImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.mOptrolImage.setVisibility(View.GONE);
                        }
                        // Selection state and background are reset to white before applying
                        // chooses, otherwise a reused holder would keep the previous row's grey
                        // highlight.
                        holder.mOptrolImage.setSelected(false);
                        holder.mChangeBgLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                        // The size check keeps positions beyond the flag list unselected instead
                        // of failing.
                        if (OtherUtil.isListNotEmpty(chooses) && position < chooses.size()) {
                            if (chooses.get(position)) {
                                holder.mOptrolImage.setSelected(true);
                                holder.mChangeBgLayout.setBackgroundColor(Color.parseColor("#cccccc"));
                            }
                        }

                        holder.mOptrolImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Needs chooses to hold an entry for this position, which
                                // refushData provides; the full notify redraws the highlight from
                                // the flipped flag.
                                boolean select = chooses.get(position);
                                chooses.set(position, !select);
                                notifyDataSetChanged();
                            }
                        });


                        // The file's videoType picks the icon; the button is shown only for apk
                        // files.
                        if (itemData.getVideoType().equals("apk")) {
                            holder.mFilesImg.setVisibility(View.GONE);
                            holder.mInstallApkBtn.setVisibility(View.VISIBLE);
                            holder.mInstallApkBtn.setText("安装");
                            holder.mDownImage.setImageResource(R.drawable.icon_apk);
                        } else if (itemData.getVideoType().equals("files")) {

                            holder.mFilesImg.setVisibility(View.VISIBLE);
                            holder.mInstallApkBtn.setVisibility(View.GONE);
                            holder.mDownImage.setImageResource(R.drawable.icon_files);
                        } else if (itemData.getVideoType().equals("mp3") || itemData.getVideoType().equals("m4a")) {
                            holder.mFilesImg.setVisibility(View.GONE);
                            holder.mInstallApkBtn.setVisibility(View.GONE);
                            holder.mDownImage.setImageResource(R.drawable.icon_mp3);
                        } else {
                            holder.mFilesImg.setVisibility(View.GONE);
                            holder.mInstallApkBtn.setVisibility(View.GONE);
                            holder.mDownImage.setImageResource(R.mipmap.icon_logo);
                        }
                        holder.mFileName.setText(itemData.getFileName());
                        long size = itemData.getSize();
                        String filesize = FileUtil.getFormatedFileSize(size);
                        // A saved file is complete, so the same formatted size is shown as both
                        // downloaded and total, and the speed text is cleared.
                        holder.mDownSize.setText(filesize + "/" + filesize);
                        holder.mDownSpeed.setText("");
                        // The item view carries its file so other code holding the view can read
                        // it back.
                        viewHolder.itemView.setTag(itemData);
                        // Posts the file's local path, type and name on the default EventBus; this
                        // button is visible only for apk files.
                        holder.mInstallApkBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new PlayVideoEvent(itemData.getLocalPath(), itemData.getVideoType(), itemData.getFileName()));
                            }
                        });

                        // A tap on the row plays any non-apk file through the same event; apk rows
                        // rely on the button instead.
                        holder.item_down_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!itemData.getVideoType().equals("apk")) {
                                    EventBus.getDefault().post(new PlayVideoEvent(itemData.getLocalPath(), itemData.getVideoType(),itemData.getFileName()));
                                }
                            }
                        });

                    }

                    ((DownLoadViewHolder)viewHolder).item_down_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Forwards the position of task and file rows to the listener, which
                            // must have been set with setLongClickListener; the long press is
                            // consumed in both branches.
                            if (position>=1&&position<=getItemCount()){
                                Log.i("byl","-------"+position);
                                longClickListener.longClick(position);
                                return true;
                            }else {
                                return true;
                            }
                        }
                    });
                }
    }
    /**
     * Replaces the flag list by reference, so later toggles write into the caller's list.
     */
    public  void setChooses(List<Boolean> chooses){
        this.chooses = chooses;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change what the next bind shows.
     */
    public List<Boolean>getChooses(){
        return chooses;
    }


    /**
     * Holds the views of a task or file row, found once when the row is inflated.
     */
    class DownLoadViewHolder extends RecyclerView.ViewHolder{

        private TextView mFileName;
        private ImageView mDownImage;
        private TextView mDownSize;
        private TextView mDownSpeed;
        private ImageView mDeleteImage, mOptrolImage;
        private TextView mInstallApkBtn;
        private ImageView mFilesImg;
        private LinearLayout item_down_layout;
        private RelativeLayout mChangeBgLayout;


        public DownLoadViewHolder(@NonNull View itemView) {
            super(itemView);
            mDownImage=ViewUtil.find(itemView,R.id.down_load_image);
            mFileName=ViewUtil.find(itemView,R.id.down_file_name);
            item_down_layout=ViewUtil.find(itemView,R.id.item_down_layout);
            mChangeBgLayout=ViewUtil.find(itemView,R.id.change_bag_layout);
            mDownSize=ViewUtil.find(itemView,R.id.down_load_size);
            mDownSpeed=ViewUtil.find(itemView,R.id.down_load_speed);
            mDeleteImage=ViewUtil.find(itemView,R.id.down_delete_image);
            mOptrolImage=ViewUtil.find(itemView,R.id.down_optrol_image);
            mInstallApkBtn=ViewUtil.find(itemView,R.id.install_apk_text);
            mFilesImg=ViewUtil.find(itemView,R.id.files_img);
        }
    }


    /**
     * Maps an adapter position to its saved file, or null for the header, task rows and
     * out-of-range positions.
     */
    public LocalVideoInfo getPath(int position){
        int len=0;
        if(allDownloadTaskKeyArray!=null){
            len=allDownloadTaskKeyArray.length;
        }
        // E.g. with 2 tasks, position 3 becomes file index 0 and position 0 becomes -3, which
        // returns null.
        position=position-len-1;

        // getItemCount() - 1 - len equals the file list size, so this is the file index range.
        if(position>=0&&position<getItemCount()-1-len){
            return localVideoInfoArrayList.get(position);
        }else {
            return null;
        }

    }


    /**
     * One header row plus every snapshotted task plus every file; with 2 tasks and 3 files that is
     * 6.
     */
    @Override
    public int getItemCount() {

        return localVideoInfoArrayList.size() + allDownloadTaskKeyArray.length+1;
    }

    public void setLongClickListener( LongClickListener longClickListener){
        this.longClickListener=longClickListener;
    }

    /**
     * Returning the position gives each position its own view type, which onCreateViewHolder
     * splits only into 0 and everything else.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the header label, the ad image and the container registered for ad clicks.
     */
    class AdvertViewHolder extends  RecyclerView.ViewHolder{

        private TextView mTextView;
        private ImageView mImageView;
        private RelativeLayout mFragment;

        public AdvertViewHolder(@NonNull View view) {
            super(view);
            mFragment=ViewUtil.find(view,R.id.advert_frameLayout);
            mTextView=ViewUtil.find(view,R.id.mine_shoucang_text);
            mImageView=ViewUtil.find(view,R.id.advert_img);
        }
    }

    /**
     * Receives the adapter position of a long-pressed task or file row.
     */
    public interface LongClickListener{
        void longClick(int position);
    }

}
