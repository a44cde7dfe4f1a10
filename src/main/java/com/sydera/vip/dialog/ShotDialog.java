/*
 * Previews a screenshot bitmap in a centred dialog and lets the user save it as a JPEG or close
 * it. showDialog rebuilds the dialog, stores the bitmap in bm and shows it. The save listener
 * reads bm when clicked and passes it to FileUtil.saveBitmap, treating a return of 0 as success.
 */
package com.sydera.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.util.FileUtil;
import com.sydera.vip.util.ToastUtils;

public class ShotDialog {

    private ImageView mShotImage;
    private TextView mSave;
    private TextView mCancle;
    private Dialog dialog;
    /**
     * Bitmap being previewed; set by showDialog and cleared only after a successful save.
     */
    private Bitmap bm;
    private static ShotDialog shotDialog;

    public static ShotDialog newInstance() {
        if (shotDialog == null) {
            synchronized (ShotDialog.class) {
                if (shotDialog == null) {
                    shotDialog = new ShotDialog();
                }
            }
        }
        return shotDialog;
    }

    private void initDialog(final Activity activity) {
        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_shot);
        mShotImage = dialog.findViewById(R.id.show_cut_screen_img);
        mSave = dialog.findViewById(R.id.btn_save);
        mCancle = dialog.findViewById(R.id.btn_cancel);
        Window window = dialog.getWindow();
        // Outside touches don't close it, so the buttons or the back key are the ways out.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Height is 80% of the display height, truncated by the int cast; a 1920 px screen gives
        // 1536 px.
        params.height = (int) (d.getHeight() * 0.8); //高度设置为屏幕的0.8
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The file name is the current epoch milliseconds plus ".jpg", so saves made in
                // different milliseconds get distinct names.
                int  result = FileUtil.saveBitmap(activity,bm,System.currentTimeMillis()+".jpg");
                // A nonzero result is shown as an error code and bm is kept; on 0 the bitmap is
                // recycled and dropped, so it must not be drawn again afterwards.
                if(result!=0){
                    ToastUtils.showNormalToast(activity,"保存失败，错误码:"+result);
                }else if(result==0){
                    ToastUtils.showNormalToast(activity,"保存成功");
                    bm.recycle();
                    bm=null;
                }
            }
        });

    }

    public void showDialog(AppCompatActivity activity, Bitmap bitmap) {
        initDialog(activity);
        // Assigned after initDialog; the save listener reads the field at click time, so it sees
        // this bitmap.
        bm=bitmap;
        mShotImage.setImageBitmap(bitmap);
        dialog.show();
    }
}
