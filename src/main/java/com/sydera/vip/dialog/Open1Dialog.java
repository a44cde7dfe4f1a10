/*
 * Second-step popup opened from Open0Dialog. One button closes it; the other saves the intent's
 * scheme as a LanJieModel record, closes the popup and posts a success toast message on the
 * default EventBus. One shared instance comes from newInstance, and showDialog rebuilds the Dialog
 * on each call.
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
import com.sydera.vip.event.ShowToastMessageEvent;
import com.sydera.vip.model.LanJieModel;

import org.greenrobot.eventbus.EventBus;

public class Open1Dialog {
    private static Open1Dialog hintDialog;
    private Dialog dialog;
    private TextView mLeftBtn, mRightBtn;
    public static Open1Dialog newInstance() {
        if (hintDialog == null) {
            synchronized (Open1Dialog.class) {
                if (hintDialog == null) {
                    hintDialog = new Open1Dialog();
                }
            }
        }
        return hintDialog;
    }

    private void initDialog(Activity activity, final String intent) {
        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_lanjie_step2);
        mLeftBtn = dialog.findViewById(R.id.cancle_lanjie);
        mRightBtn = dialog.findViewById(R.id.zongshi_lanjie);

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
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanJieModel model = new LanJieModel();
                model.setIntent(intent.substring(0,intent.indexOf(":")));
                model.save();
                dialog.cancel();
                // The toast request goes out after the record is saved and the popup is closed.
                EventBus.getDefault().post(new ShowToastMessageEvent("设置成功"));
            }
        });
    }

    public void showDialog(Activity activity, String intent) {
        initDialog(activity, intent);
        dialog.show();
    }
}
