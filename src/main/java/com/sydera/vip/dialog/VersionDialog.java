/*
 * Presents an update prompt with release notes and a progress bar. It asks the rest of the app to
 * start the download by posting a DownLoadEvent on the default EventBus. showDialog builds a fresh
 * Dialog each time and fills the notes from the VersionModel. While that dialog is showing,
 * setProBar moves the bar, and cancleDialog closes it. Only the cancel button or cancleDialog
 * close it, since outside touches are ignored.
 */
package com.sydera.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.event.DownLoadEvent;
import com.sydera.vip.model.VersionModel;
import com.sydera.vip.util.OtherUtil;

import org.greenrobot.eventbus.EventBus;

public class VersionDialog {
    private ProgressBar progressBar;
    private Dialog dialog;
    private TextView sure,cancel,titleView;
    private static VersionDialog versionDialog;

    public static VersionDialog newInstance() {
        if (versionDialog == null) {
            synchronized (VersionDialog.class) {
                if (versionDialog == null) {
                    versionDialog = new VersionDialog();
                }
            }
        }
        return versionDialog;
    }

    private void initDialogView(Activity activity) {
        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_version);
        cancel = dialog.findViewById(R.id.updata_dont);
        sure = dialog.findViewById(R.id.updata_do);
        progressBar = dialog.findViewById(R.id.update_progress);
        titleView = dialog.findViewById(R.id.tv_updata);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // A max of 100 makes setProBar values read as percentages; for example, 45 fills the bar
        // 45 percent.
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
        sure.setText("更新");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button posts an event and leaves the dialog open so progress can be
                // shown; each tap posts another event.
                EventBus.getDefault().post(new DownLoadEvent());
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // back key is swallowed so the update dialog stays open
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Acts on the most recently built dialog, and does nothing when OtherUtil.isNotEmpty rejects
     * it.
     */
    public void cancleDialog(){
        if(OtherUtil.isNotEmpty(dialog)){
            dialog.cancel();
        }
    }

    public void showDialog(Activity activity, VersionModel model) {
        initDialogView(activity);
        if(OtherUtil.isNotEmpty(model)){
            // Content is parsed as HTML, so tags in the release notes render as formatting; when
            // the model is rejected the layout's own text stays.
            titleView.setText(Html.fromHtml(model.getContent()), TextView.BufferType.SPANNABLE);
        }
        dialog.show();
    }

    /**
     * 设置进度
     */
    public void setProBar(int value) {
        // Updates are dropped when no dialog exists or it is not showing, so progress sent after
        // cancelling has no effect.
        if (OtherUtil.isNotEmpty(dialog)&&dialog.isShowing()) {
            progressBar.setProgress(value);
        }
    }
}
