/*
 * Shows a centered two-button popup that closes and then reports which button was pressed through
 * a ToNextStepInterface callback: true for the left button, false for the right. One shared
 * instance comes from newInstance, and the callback is set separately through
 * setNextStepInterface. Each showDialog call builds a new Dialog for the given Activity.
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

public class GetVip2Dialog {
    /**
     * Must be set before either button is clicked, because both click handlers call it directly.
     */
    private ToNextStepInterface nextStepInterface;

    public interface ToNextStepInterface {
        void toNextInterface(boolean isFromChongZhi);
    }

    private static GetVip2Dialog vip2Dialog;
    private Dialog dialog;
    private TextView mLeftBtn, mRightBtn;

    public static GetVip2Dialog newInstance() {
        if (vip2Dialog == null) {
            synchronized (GetVip2Dialog.class) {
                if (vip2Dialog == null) {
                    vip2Dialog = new GetVip2Dialog();
                }
            }
        }
        return vip2Dialog;
    }

    private void initDialog(Activity activity) {

        dialog = new Dialog(activity, R.style.tt_custom_dialog);
        dialog.setContentView(R.layout.dialog_vip2);
        mLeftBtn = (TextView) dialog.findViewById(R.id.dialog_vip_left);
        mRightBtn = (TextView) dialog.findViewById(R.id.dialog_vip_right);

        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // This later call overrides the true set above, so touching outside does not close this
        // popup. Back still cancels it, and cancelling that way does not invoke the callback.
        dialog.setCanceledOnTouchOutside(false);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                nextStepInterface.toNextInterface(true);
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                nextStepInterface.toNextInterface(false);
            }
        });
    }

    public void showDialog(Activity activity) {
        initDialog(activity);
        dialog.show();
    }

    public void setNextStepInterface(ToNextStepInterface nextStepInterface) {
        this.nextStepInterface = nextStepInterface;
    }

}
