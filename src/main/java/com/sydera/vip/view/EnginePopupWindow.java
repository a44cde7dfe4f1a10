/*
 * Bottom popup that lets the user choose which search URL prefix Constans.QUERY_TYPE holds.
 * newInstance hands out one shared window, and initView must run before showPopupWindow because it
 * inflates the content and stores the activity that showPopupWindow reads. initView marks the
 * button whose prefix matches the current value. Each button dismisses the window and then
 * overwrites the prefix. Every dismissal, whether by button, outside tap or toggle, posts
 * PopupDissEvent(true) on the default EventBus.
 */
package com.sydera.vip.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.base.Constans;
import com.sydera.vip.event.PopupDissEvent;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索引擎选择PopupWindow
 */

public class EnginePopupWindow extends PopupWindow {

    /**
     * Single shared instance; each initView call rebuilds its content and listeners for the given
     * activity.
     */
    private static EnginePopupWindow enginePopupWindow;

    private TextView mBaiDu,mQiHu,mSouGou,mGoogle;
    private TextView[] btns;
    private View conentView;
    private Activity activity;

    /**
     * Creates the shared window on first call, checking the field again inside the class lock
     * before creating it.
     */
    public static EnginePopupWindow newInstance() {
        if (enginePopupWindow == null) {
            synchronized (EnginePopupWindow.class) {
                if (enginePopupWindow == null) {
                    enginePopupWindow = new EnginePopupWindow();
                }
            }
        }
        return enginePopupWindow;
    }


    public void initView(Activity mActivity) {
        activity = mActivity;

        // 通过布局实例化
        conentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_engine, null);

        mBaiDu = ViewUtil.find( conentView, R.id.baidu_text_btn );
        mQiHu = ViewUtil.find( conentView, R.id.qihu_text_btn );
        mSouGou = ViewUtil.find( conentView, R.id.sougou_text_btn );
        mGoogle = ViewUtil.find( conentView, R.id.google_text_btn );
        // The array order is not the field order: index 2 is mGoogle and index 3 is mSouGou, and
        // state(id) selects by this index.
        btns = new TextView[]{mBaiDu,mQiHu,mGoogle,mSouGou};


        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        //刷新状态
        this.update();

        // A background drawable, even a transparent one, lets the focusable, outside-touchable
        // window close on touches outside it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);


        //状态
        if (( Constans.QUERY_TYPE).equals("https://m.so.com/s?q=")){
            // Constans.QUERY_TYPE must be non-null, as equals is called on it. A value matching
            // the second prefix gives state(1), which selects mQiHu. A value matching none of the
            // three listed prefixes falls to state(0), which selects mBaiDu.
            state(1);
        }else if ((Constans.QUERY_TYPE).equals("https://www.google.com/search?q=")){
            state(2);
        }else if ((Constans.QUERY_TYPE).equals("https://m.sogou.com/web/searchList.jsp?pid=sogou-clse-2996962656838a97&e=1427&g_f=123&keyword=")){
            state(3);
        }else {
            state(0);
        }

        // The selection marks are not refreshed on click; they change only when initView runs
        // again.
        mBaiDu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnginePopupWindow.this.dismiss();
                Constans.QUERY_TYPE="https://m.baidu.com/s?word=";
            }
        } );

        mQiHu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnginePopupWindow.this.dismiss();
                Constans.QUERY_TYPE="https://m.so.com/s?q=";
            }
        } );

        mSouGou.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnginePopupWindow.this.dismiss();
                Constans.QUERY_TYPE="https://m.sogou.com/web/searchList.jsp?pid=sogou-clse-2996962656838a97&e=1427&g_f=123&keyword=";
            }
        } );

        mGoogle.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnginePopupWindow.this.dismiss();
                Constans.QUERY_TYPE="https://www.google.com/search?q=";
            }
        } );

        this.setOnDismissListener( new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new PopupDissEvent(true));
            }
        } );


    }


    /**
     * Sets selected on btns[id] alone and clears the rest; an id outside 0..3 clears every button.
     */
    private void state(int id){
        for (int i = 0; i < btns.length; i++) {
            if (id==i){
                btns[i].setSelected(true);
            } else{
                btns[i].setSelected(false);
            }

        }

    }


    /**
     * Toggles the window: shows it at the bottom of parent's window, lifted by the navigation bar
     * height from ScreenUtils, or dismisses it if it is already showing.
     */
    public void showPopupWindow(View parent) {
        if (!EnginePopupWindow.this.isShowing()) {
            int statusHei = ScreenUtils.getNavigationBarHeight( activity );
            EnginePopupWindow.this.showAtLocation(parent, Gravity.BOTTOM, 0,statusHei);
        } else {
            EnginePopupWindow.this.dismiss();
        }
    }


}
