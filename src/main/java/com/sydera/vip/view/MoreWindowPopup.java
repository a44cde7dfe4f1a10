/*
 * Bottom popup that lists windows through MoreWindowAdapter and has a button to open a new one;
 * windows are tracked in the static App.moreWindowModels list and App.currWindowIndex. Tapping a
 * row dismisses the popup, posts ClickNetEvent with the row's URL and makes that row current. The
 * add button appends a main-page model, makes it current and posts AddWindowEvent. Both events
 * carry the activityName given to initView, and every dismissal posts PopupDissEvent(true).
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.adapter.MoreWindowAdapter;
import com.sydera.vip.event.AddWindowEvent;
import com.sydera.vip.event.ClickNetEvent;
import com.sydera.vip.event.PopupDissEvent;
import com.sydera.vip.model.MoreWindowModel;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class MoreWindowPopup extends PopupWindow {

    /**
     * Single shared instance; initView must run before showPopupWindow, which reads the stored
     * activity.
     */
    private static MoreWindowPopup moreWindowPopup;
    private ListView mListView;
    private TextView mBtnAdd;
    private View conentView;
    private Activity activity;


    private MoreWindowAdapter moreWindowAdapter;

    public static MoreWindowPopup newInstance() {
        if (moreWindowPopup == null) {
            synchronized (MoreWindowPopup.class) {
                if (moreWindowPopup == null) {
                    moreWindowPopup = new MoreWindowPopup();
                }
            }
        }
        return moreWindowPopup;
    }


    /**
     * activityName is captured by both listeners; a later initView call replaces them with ones
     * carrying the new name.
     */
    public void initView(Activity mActivity, final String activityName) {
        activity = mActivity;
        // 通过布局实例化
        conentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_more_window, null);
        mListView = ViewUtil.find(conentView, R.id.all_window_recycle);
        mBtnAdd = ViewUtil.find(conentView, R.id.add_window);

        moreWindowAdapter = new MoreWindowAdapter(activity);
        mListView.setAdapter(moreWindowAdapter);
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

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);


        //设置可以点击的监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreWindowPopup.this.dismiss();
                // The row model comes from the adapter by list position, and that same position
                // becomes App.currWindowIndex after the event is posted.
                MoreWindowModel model = moreWindowAdapter.getItem(position);
                EventBus.getDefault().post(new ClickNetEvent( activityName,model.getNetUrl() ));
                App.currWindowIndex = position;
            }
        });
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreWindowPopup.this.dismiss();
                MoreWindowModel model = new MoreWindowModel();
                model.setMainPage( true );
                // The new model's index is one past the old size, while currWindowIndex is
                // zero-based: with two windows the new model gets index 3 and currWindowIndex
                // becomes 2.
                model.setIndex( App.moreWindowModels.size() + 1 );
                model.setNetTitle( "搜索或网址" );
                // Inserting at position size appends at the end, so the new window is always last.
                App.moreWindowModels.add( App.moreWindowModels.size(), model );
                // Computed after the add, so size - 1 points at the model just appended.
                App.currWindowIndex = App.moreWindowModels.size() - 1;
                // Posted after the list and index are updated, so receivers already see the new
                // window as current.
                EventBus.getDefault().post(new AddWindowEvent( activityName ));
            }
        });

        this.setOnDismissListener( new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new PopupDissEvent(true));
            }
        } );


    }


    /**
     * Toggles the window: shows it at the bottom of parent's window, lifted by the navigation bar
     * height, or dismisses it if it is already showing.
     */
    public void showPopupWindow(View parent) {
        if (!MoreWindowPopup.this.isShowing()) {
            int statusHei = ScreenUtils.getNavigationBarHeight( activity );

            ScreenUtils.isAllScreenDevice( activity );
            showAtLocation(parent, Gravity.BOTTOM, 0, statusHei);
        } else {
            MoreWindowPopup.this.dismiss();
        }
    }


}
