/*
 * Lets the user pick a font size percentage on a seek bar in a centered popup and, on confirm,
 * posts a FontSizeEvent with the chosen value on the default EventBus. The bar starts at the value
 * stored in preferences, and its label follows the bar as it moves. One shared instance comes from
 * newInstance, and showDialog rebuilds the Dialog and its listeners each time. Saving the new size
 * is left to whoever handles the event.
 */
package com.sydera.vip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.event.FontSizeEvent;
import com.sydera.vip.util.theme.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class FontSizeDialog {
    private static FontSizeDialog fontSizeDialog;
    private Dialog dialog;
    private SeekBar mSeekbar;
    private TextView mProShow, mSureToChange, mCancle;

    public static FontSizeDialog newInstance() {
        if (fontSizeDialog == null) {
            synchronized (FontSizeDialog.class) {
                if (fontSizeDialog == null) {
                    fontSizeDialog = new FontSizeDialog();
                }
            }
        }
        return fontSizeDialog;
    }

    @SuppressLint("SetTextI18n")
    private void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_fontsize);
        mSeekbar = dialog.findViewById(R.id.dialog_seekbar);
        mProShow = dialog.findViewById(R.id.progress_show);
        mSureToChange = dialog.findViewById(R.id.sure_to_change);
        mCancle = dialog.findViewById(R.id.sure_to_cancle);
        // The stored size seeds both the bar and its label; for example, a stored 80 places the
        // bar at 80 and shows "80%". The change listener is attached afterwards, so this initial
        // setProgress does not go through it.
        int size=PreferenceUtils.getInstance(activity).getIntParam(activity.getString(R.string.font_size));
        mSeekbar.setProgress(size);
        mProShow.setText(size+"%");
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every later progress change, e.g. moving the bar to 90 shows "90%";
                // nothing is posted until the confirm button is pressed.
                mProShow.setText(progress+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        mSureToChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The value is read from the bar at click time, so the event carries the position
                // the bar holds when confirm is pressed.
                int progress=mSeekbar.getProgress();
                /*发布事件，更换字体*/
                EventBus.getDefault().post(new FontSizeEvent(progress));
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    public void showDialog(Activity activity) {
        initDialog(activity);
        dialog.show();
    }
}
