/*
 * Shows a centered popup for choosing between day and night display. It marks the current choice
 * from a stored integer and reports the user's pick as a ThemeClickEvent on the default EventBus.
 * newInstance hands out one lazily created shared instance. Each showDialog call rebuilds the
 * Dialog, its views and its listeners for the given Activity before showing it, so the marker
 * follows the stored value at show time. The stored setting is only read here; writing it back is
 * left to whoever receives the event.
 */
package com.sydera.vip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.event.ThemeClickEvent;
import com.sydera.vip.util.theme.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 白天与夜间模式切换
 */
public class DayNeightDialog {
    /**
     * Shared instance handed out by newInstance; the dialog and view fields below are overwritten
     * on every showDialog.
     */
    private static DayNeightDialog dayNeightDialog;
    private Dialog dialog;
    private RelativeLayout mLineOne, mLineTwo;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private ImageView mDayImage, mNeightImage;
    public static DayNeightDialog newInstance() {
        if (dayNeightDialog == null) {
            synchronized (DayNeightDialog.class) {
                if (dayNeightDialog == null) {
                    dayNeightDialog = new DayNeightDialog();
                }
            }
        }
        return dayNeightDialog;
    }

    @SuppressLint("SetTextI18n")
    private void initDialog(final Activity activity) {
        // Reads the theme setting, 0 when absent: 0 shows the day marker, 1 shows the night
        // marker, and any other value leaves both images as the layout defines them.
        int state=PreferenceUtils.getInstance(activity).getIntParam(activity.getString(R.string.change_theme_key),0);
        dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_day_night);
        mLineOne = dialog.findViewById(R.id.layout_one_day);
        mLineTwo = dialog.findViewById(R.id.layout_two_night);
        mLeftBtn = dialog.findViewById(R.id.start_btn);
        mRightBtn = dialog.findViewById(R.id.close_btn);
        mDayImage = dialog.findViewById(R.id.day_image);
        mNeightImage = dialog.findViewById(R.id.neight_image);
        if (state == 0) {
            mDayImage.setVisibility(View.VISIBLE);
            mNeightImage.setVisibility(View.GONE);
        } else if (state == 1) {
            mDayImage.setVisibility(View.GONE);
            mNeightImage.setVisibility(View.VISIBLE);
        }

        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Each row closes the dialog and posts its code, 0 for day and 1 for night. The marker
        // swap only affects the dialog that is closing, because the next show rebuilds the markers
        // from the stored value.
        mLineOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                mDayImage.setVisibility(View.VISIBLE);
                mNeightImage.setVisibility(View.GONE);
                EventBus.getDefault().post(new ThemeClickEvent(0));
            }
        });
        mLineTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                mDayImage.setVisibility(View.GONE);
                mNeightImage.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new ThemeClickEvent(1));
            }
        });
        // The left button posts code 2, a value the rows never send, before closing; the right
        // button only closes and posts nothing.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ThemeClickEvent(2));
                dialog.cancel();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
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
