/*
 * Shows a centered confirmation popup about leaving the app. The exit button closes it and posts
 * an ExitHintEvent on the default EventBus, while the other button or a touch outside just closes
 * it. newInstance hands out one shared instance, and showDialog builds a fresh Dialog for the
 * given Activity on each call.
 */
package com.sydera.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.event.ExitHintEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出应用的提醒
 */
public class ExitHintDialog {
    private static ExitHintDialog hintDialog;
    private Dialog dialog;
    private TextView mHint, mLeftBtn, mRightBtn;

    public static ExitHintDialog newInstance() {
        if (hintDialog == null) {
            synchronized (ExitHintDialog.class) {
                if (hintDialog == null) {
                    hintDialog = new ExitHintDialog();
                }
            }
        }
        return hintDialog;
    }

    private void initDialog(Activity activity) {

        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_exit_hint);
        mHint = dialog.findViewById(R.id.text_hint);
        mLeftBtn = dialog.findViewById(R.id.dialog_down_exit);
        mRightBtn = dialog.findViewById(R.id.dialog_down_close_btn);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventBus.getDefault().post(new ExitHintEvent());
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
    }

    /**
     * Builds a new Dialog every time, so the views held in the fields belong to the dialog most
     * recently shown.
     */
    public void showDialog(Activity activity) {
        initDialog(activity);
        dialog.show();
    }

    /**
     * Only works after showDialog, since mHint is assigned inside initDialog; text set here lasts
     * until the next showDialog replaces the layout.
     */
    public void setTextHint(String hint) {
        mHint.setText(hint);
    }
}
