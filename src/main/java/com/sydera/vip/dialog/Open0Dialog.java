/*
 * Asks the user whether a web page may open an external app named by an intent string. There are
 * three choices: hand the intent to ActivityUtil, dismiss the popup, or move on to Open1Dialog.
 * The prompt text is picked from the intent's leading scheme, with a generic text for unknown
 * schemes. Every dismissal reports to the TtrInterface callback, whatever triggered it, so the
 * callback must be set before the dialog closes. One shared instance comes from newInstance, and
 * each showDialog builds a new Dialog.
 */
package com.sydera.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.OtherUtil;

public class Open0Dialog {
    private static Open0Dialog hintDialog;
    private Dialog dialog;
    private TextView mHint, mLeftBtn, mRightBtn, mLanJieView;
    private TtrInterface ttrInterface;

    public interface TtrInterface {
        void cancle();
    }

    public static Open0Dialog newInstance() {
        if (hintDialog == null) {
            synchronized (Open0Dialog.class) {
                if (hintDialog == null) {
                    hintDialog = new Open0Dialog();
                }
            }
        }
        return hintDialog;
    }

    private void initDialog(final Activity activity, final String intent) {

        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_lanjie_step1);
        mLanJieView = dialog.findViewById(R.id.to_lanjie);
        mHint = dialog.findViewById(R.id.open_hint);
        mLeftBtn = dialog.findViewById(R.id.to_cancle);
        mRightBtn = dialog.findViewById(R.id.to_open);

        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Opens the follow-up dialog with the same activity and intent first, then dismisses this
        // one, which still fires the dismiss listener and its callback.
        mLanJieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Open1Dialog.newInstance().showDialog(activity, intent);
                dialog.dismiss();
            }
        });
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityUtil.toAiqiyi(activity, intent);
            }
        });
        // The dismiss listener also covers the button paths, Back and outside touches, so the
        // callback runs on every close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ttrInterface.cancle();

            }
        });
    }

    /**
     * Dismisses only the most recently built dialog, since each showDialog replaces the field;
     * does nothing before the first show.
     */
    public void cancle() {
        if (OtherUtil.isNotEmpty(dialog)) {
            dialog.dismiss();
        }
    }

    public void showDialog(Activity activity, String intent) {
        initDialog(activity, intent);
        // The checks run in order on the raw string, so the first matching prefix wins. Two
        // prefixes share one text, and anything unmatched, including an empty string, gets the
        // generic prompt.
        if (intent.startsWith("iqiyi")) {
            mHint.setText("允许网页打开“爱奇艺”应用？");
        } else if (intent.startsWith("letvclient")) {
            mHint.setText("允许网页打开“乐视”应用？");
        } else if (intent.startsWith("tenvideo2")) {
            mHint.setText("允许网页打开“腾讯视频”应用？");
        } else if (intent.startsWith("pinduoduo")) {
            mHint.setText("允许网页打开“拼多多”应用？");
        } else if (intent.startsWith("alipays")) {
            mHint.setText("允许网页打开“支付宝”应用？");
        } else if (intent.startsWith("imgotv") || intent.startsWith("hntvmobile")) {
            mHint.setText("允许网页打开“芒果”应用？");
        } else {
            mHint.setText("允许网页打开应用？");

        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    public void setTtrInterface(TtrInterface ttrInterface) {
        this.ttrInterface = ttrInterface;
    }
}
