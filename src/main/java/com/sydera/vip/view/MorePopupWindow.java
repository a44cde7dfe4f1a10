/*
 * Bottom popup showing a second set of eight menu icons, labelled from R.array.menu_page_two, in a
 * four-column grid. newInstance returns one shared window. initView inflates the content, stores
 * the activity and configures the window; it must run before showPopupWindow, which reads that
 * activity. Every dismissal posts PopupDissEvent(true) on the default EventBus.
 */
package com.sydera.vip.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sydera.vip.R;
import com.sydera.vip.adapter.MoreRecycleAdapter;
import com.sydera.vip.event.PopupDissEvent;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多按钮弹出PopupWindow
 */

public class MorePopupWindow extends PopupWindow {

    /**
     * Single shared instance; each initView call replaces its content and stored activity.
     */
    private static MorePopupWindow morePopupWindow;
    private View conentView;
    private Activity activity;

    //更多Recycle
    private RecyclerView mMoreMenuRecy;
    private MoreRecycleAdapter moreRecycleAdapter;
    //第二页菜单icons图片源
    private int[] moreMenus = new int[]{R.mipmap.menu10, R.mipmap.menu17, R.mipmap.menu12, R.mipmap.menu3,
            R.mipmap.menu0, R.mipmap.menu13, R.mipmap.menu1, R.mipmap.menu20};

    /**
     * Creates the shared window on first call, checking the field again inside the class lock.
     */
    public static MorePopupWindow newInstance() {
        if (morePopupWindow == null) {
            synchronized (MorePopupWindow.class) {
                if (morePopupWindow == null) {
                    morePopupWindow = new MorePopupWindow();
                }
            }
        }
        return morePopupWindow;
    }


    public void initView(Activity mActivity) {
        activity = mActivity;
        // 通过布局实例化
        conentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_more, null);
        //更多
        mMoreMenuRecy = ViewUtil.find( conentView, R.id.more_recycle_view );
        // A plain GridLayoutManager, so unlike the first menu page this grid keeps vertical
        // scrolling.
        GridLayoutManager manager = new GridLayoutManager(activity,4);
        mMoreMenuRecy.setLayoutManager( manager );
        moreRecycleAdapter = new MoreRecycleAdapter(activity);
        mMoreMenuRecy.setAdapter( moreRecycleAdapter );
        moreRecycleAdapter.setMenuData( moreMenus,activity.getResources().getStringArray( R.array.menu_page_two ) );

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


        // No item handling is set here; the popup only reports its own dismissal.
        this.setOnDismissListener( new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new PopupDissEvent(true));

            }
        } );

    }



    /**
     * Toggles the window. The y offset from the bottom is the navigation bar height plus 20
     * pixels, so a 126-pixel bar places it 146 pixels up.
     */
    public void showPopupWindow(View parent) {
        if (!MorePopupWindow.this.isShowing()) {
            int statusHei = ScreenUtils.getNavigationBarHeight( activity )+20;
            MorePopupWindow.this.showAtLocation(parent, Gravity.BOTTOM, 0, statusHei);
        } else {
            MorePopupWindow.this.dismiss();
        }
    }

}
