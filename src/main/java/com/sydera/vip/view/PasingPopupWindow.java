/*
 * A bottom-anchored popup, shared through one instance, that switches between a platform grid, a
 * loading spinner and an episode grid, and reports clicks and dismissal through EventBus. Callers
 * get it from newInstance and must call initView with an Activity before showing it. They then
 * drive its state with showLoading, showInitState and showVideoData. Picking a platform stores its
 * URL string in platStr and posts ItemPlatClickEvent, and showVideoData later reads platStr for
 * the title. The refresh button posts PopupChongxinEvent, and every dismissal posts
 * PopupDissEvent(true).
 */
package com.sydera.vip.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sydera.vip.R;
import com.sydera.vip.adapter.ParsPlatfromAdapter1;
import com.sydera.vip.adapter.ParsPlatfromAdapter2;
import com.sydera.vip.event.ItemPlatClickEvent;
import com.sydera.vip.event.PopupChongxinEvent;
import com.sydera.vip.event.PopupDissEvent;
import com.sydera.vip.util.BylUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PasingPopupWindow extends PopupWindow {
    private View conentView;
    private ViewFlipper viewFlipper;
    private GridView mPasePlatList1;
    private GridView mPasePlatList2;
    private RelativeLayout mDataLayout1;
    private RelativeLayout mDataLayout2;
    private ImageView mBtnToClose;
    private TextView mBtntext;
    private TextView mTitle;
    private Activity activity;
    private ParsPlatfromAdapter1 parsPlatfromAdapter1;
    private ParsPlatfromAdapter2 parsPlatfromAdapter2;
    private ProgressBar mqueryVideo;
    /**
     * Held statically, so every caller of newInstance shares the same window and the views built
     * by the last initView.
     */
    private static PasingPopupWindow pasingPopupWindow = null;

    public static PasingPopupWindow newInstance() {
        // The second null check inside the class lock stops two threads that both saw null from
        // each creating an instance.
        if (pasingPopupWindow == null) {
            synchronized (PasingPopupWindow.class) {
                if (pasingPopupWindow == null) {
                    pasingPopupWindow = new PasingPopupWindow();
                }
            }
        }
        return pasingPopupWindow;
    }
    /**
     * Starts as "VIP视频" and is replaced by the URL from each platform click. showVideoData drops
     * its first three characters for the title, so the default gives "视频".
     */
    private String platStr = "VIP视频";
    /**
     * Inflates a fresh content view and sets every listener on each call. The show and state
     * methods use the views assigned here, so it must run first.
     */
    public void initView(Activity context) {
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_pasing, null);
        viewFlipper = ViewUtil.find(conentView, R.id.notice_viewfliper);
        //定义View
        mBtntext = ViewUtil.find(conentView, R.id.chognxin_btn);
        mTitle = ViewUtil.find(conentView, R.id.title_hint);
        mBtnToClose = ViewUtil.find(conentView, R.id.btn_close_parsing);
        mPasePlatList1 = ViewUtil.find(conentView, R.id.parsing_list1);
        mPasePlatList2 = ViewUtil.find(conentView, R.id.parsing_list2);
        mDataLayout1 = ViewUtil.find(conentView, R.id.data_layout1);
        mDataLayout2 = ViewUtil.find(conentView, R.id.data_layout2);
        mqueryVideo = ViewUtil.find(conentView, R.id.query_video_progress);
        // The starting state matches showInitState: spinner and data_layout1 hidden, data_layout2
        // shown.
        mqueryVideo.setVisibility(View.GONE);
        mDataLayout1.setVisibility(View.GONE);
        mDataLayout2.setVisibility(View.VISIBLE);
        parsPlatfromAdapter1 = new ParsPlatfromAdapter1(activity);
        mPasePlatList1.setAdapter(parsPlatfromAdapter1);
        parsPlatfromAdapter2 = new ParsPlatfromAdapter2(activity);
        mPasePlatList2.setAdapter(parsPlatfromAdapter2);
        parsPlatfromAdapter2.setPlatInterface(new ParsPlatfromAdapter2.PlatInterface() {
            @Override
            public void platClick(String platName, String parsurl) {
                // Stored before the event is posted, so handlers that go on to call showVideoData
                // see this platform in the title.
                platStr = parsurl;
                EventBus.getDefault().post(new ItemPlatClickEvent());

            }
        });
        mBtnToClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PopupChongxinEvent());
            }
        });

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不获取焦点，外部点击不消失
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //窗口消失监听方法
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Fires on every dismissal, whether it comes from the close button, dissPopWindow or
            // any other dismiss call.
            public void onDismiss() {
                EventBus.getDefault().post(new PopupDissEvent(true));
            }
        });
        // Each notice line becomes one page of the flipper. Because initView inflates a new layout
        // each time, pages don't pile up across calls.
        List<String> views = new ArrayList<>();
        views.add("神经网络自主生成全网选集列表仅供学习研究使用");
        views.add("选集错误或者集数不对可优先选择“智能选集”");
        notice(activity, views);
    }

    //切换信息
    private void notice(Activity context, List<String> infos) {
        // Without an Activity no pages are inflated and the flipper stays empty.
        if (context == null) {
            return;
        }

        for (int i = 0; i < infos.size(); i++) {
            String info = infos.get(i);
            View view = View.inflate(context, R.layout.item_text_hint, null);
            TextView textTitle = ViewUtil.find(view, R.id.item_text_hint);
            textTitle.setText(info);
            viewFlipper.addView(view);
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {

            // The popup sits above the bottom edge by 45.5dp plus the navigation bar height. On
            // all-screen devices whose navigation bar is absent, the bar height is set to zero so
            // no extra gap is left.
            int marginLow = BylUtil.dip2px(activity, 45.5f);
            int navigationBarHeight = ScreenUtils.getNavigationBarHeight(activity);
            boolean allDevice = ScreenUtils.isAllScreenDevice(activity);
            boolean isNavigationBarExist = ScreenUtils.isNavigationBarExist(activity);
            if (allDevice) {
                if (!isNavigationBarExist) {
                    navigationBarHeight = 0;
                }
            }

            this.showAtLocation(parent, Gravity.BOTTOM, 0, marginLow + navigationBarHeight);
        }
        // Runs even when the popup is already showing, so a repeated call resets it to the
        // platform grid.
        showInitState();
    }

    /**
     * 销毁弹出框
     */
    public void dissPopWindow() {
        dismiss();
    }

    //显示加载状态
    public void showLoading() {
        // Hides both data layouts behind the spinner and resets the button label.
        mBtntext.setText("智能选集");
        mqueryVideo.setVisibility(View.VISIBLE);
        mDataLayout1.setVisibility(View.GONE);
        mDataLayout2.setVisibility(View.GONE);
    }


    public void showInitState() {
        if (OtherUtil.isNotEmpty(mTitle)) {
            mTitle.setText("选择资源");
            mBtntext.setText("智能选集");
            mqueryVideo.setVisibility(View.GONE);
            mDataLayout1.setVisibility(View.GONE);
            mDataLayout2.setVisibility(View.VISIBLE);
        }
    }

    public void showVideoData(List<HashMap<String, String>> lists) {
        // Does nothing while the popup is hidden, so data arriving after dismissal changes neither
        // the views nor the adapter.
        if (isShowing()) {
            mBtntext.setText("智能选集");
            mTitle.setText("选集观看~" + platStr.substring(3, platStr.length()));
            mqueryVideo.setVisibility(View.GONE);
            mDataLayout1.setVisibility(View.VISIBLE);
            mDataLayout2.setVisibility(View.GONE);
            parsPlatfromAdapter1.setAllData(lists);
        }
    }
}
