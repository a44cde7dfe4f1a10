/*
 * Shows a full-width popup offering to watch a video ad and reports the outcome through a
 * VideoInterface. The ad button calls toVideoAdvert, while any other way of cancelling calls
 * dissmissMethod. The isToAdvertClose flag, set by the clicked button and read by the cancel
 * listener, tells the two cases apart. One shared instance comes from newInstance, and the
 * callback is supplied through setVideoInterface before showing. showDialog only builds and shows
 * a new Dialog when none is currently visible.
 */
package com.sydera.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sydera.vip.R;
import com.sydera.vip.util.OtherUtil;

public class GetVipDialog {
    private VideoInterface videoInterface;

    public interface VideoInterface {
        void toVideoAdvert();

        void dissmissMethod();
    }

    private static GetVipDialog getVipDialog;
    private Dialog dialog;
    private ImageView getVipImg, mCancleBtn;
    /**
     * Set to true by the ad button so that the following cancel skips dissmissMethod; the cancel
     * listener puts it back to false.
     */
    private boolean isToAdvertClose = false;//默认关闭该dialog的方式不是是去看广告

    public static GetVipDialog newInstance() {
        if (getVipDialog == null) {
            synchronized (GetVipDialog.class) {
                if (getVipDialog == null) {
                    getVipDialog = new GetVipDialog();
                }
            }
        }
        return getVipDialog;
    }

    private void initDialog(Activity activity) {

        dialog = new Dialog(activity, R.style.tt_custom_dialog);
        dialog.setContentView(R.layout.dialog_get_vip);
        getVipImg = (ImageView) dialog.findViewById(R.id.btn_to_getvip);
        mCancleBtn = (ImageView) dialog.findViewById(R.id.btn_close_getvip);

        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Clearing the flag here keeps a close-button press on the dissmissMethod path.
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isToAdvertClose = false;
                dialog.cancel();
            }
        });
        getVipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isToAdvertClose = true;
                dialog.cancel();
                videoInterface.toVideoAdvert();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Every cancel except the ad button, including Back, outside touch and
                // diassDialog, reports dissmissMethod; the flag is cleared for the next close.
                if (!isToAdvertClose) {
                    videoInterface.dissmissMethod();
                }
                isToAdvertClose = false;

            }
        });
    }

    public void showDialog(Activity activity) {
        // A dialog already on screen is left as it is, so repeated calls neither stack popups nor
        // replace its listeners.
        if (OtherUtil.isNotEmpty(dialog) && dialog.isShowing()) {

        } else {
            initDialog(activity);
            dialog.show();
        }

    }

    /**
     * Goes through cancel, so the cancel listener fires and dissmissMethod is called.
     */
    public void diassDialog() {
        if (OtherUtil.isNotEmpty(dialog)) {
            dialog.cancel();
        }
    }

    public void setVideoInterface(VideoInterface videoInterface) {
        this.videoInterface = videoInterface;
    }
}
