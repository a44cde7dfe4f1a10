/*
 * Bottom menu popup showing eight icons, labelled from R.array.menu_page_one, in a four-column
 * grid that does not scroll. newInstance returns one shared window, and initView rebuilds its
 * content for an activity. Tapping the drop-down image dismisses the window and then calls the
 * MenuEventInterface given to setEventInterface. Each dismissal posts a PopupDissEvent whose flag
 * is true unless dissWindow passed another value for that one dismissal.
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
import com.sydera.vip.adapter.MenuRecycleAdapter;
import com.sydera.vip.event.PopupDissEvent;
import com.sydera.vip.util.ScreenUtils;
import com.sydera.vip.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 第一页菜单PopupWindow
 */

public class MenuPopupWindow extends PopupWindow {

    /**
     * Single shared instance; initView rebuilds its content.
     */
    private static MenuPopupWindow menuPopupWindow;

    private RecyclerView mRecycle;
    private View conentView;
    private RelativeLayout mDropDownImage;

    private MenuRecycleAdapter recycleAdapter;
    /**
     * Flag carried by the next PopupDissEvent; the dismiss listener resets it to true after
     * posting.
     */
    private boolean isAlpha = true;
    private MenuEventInterface eventInterface;

    /**
     * Creates the shared window on first call, checking the field again inside the class lock.
     */
    public static MenuPopupWindow newInstance() {
        if (menuPopupWindow == null) {
            synchronized (MenuPopupWindow.class) {
                if (menuPopupWindow == null) {
                    menuPopupWindow = new MenuPopupWindow();
                }
            }
        }
        return menuPopupWindow;
    }
    //第一页菜单icon
    private int[] menuIcons = new int[]{
            R.mipmap.menu4,R.mipmap.menu5,R.mipmap.menu6,R.mipmap.menu23,
            R.mipmap.menu8,R.mipmap.menu9,R.mipmap.menu28,R.mipmap.menu11
    };

    /**
     * The eight entries of menuIcons and the R.array.menu_page_one strings are handed to the
     * adapter together.
     */
    public void initView(final Activity activity) {
        // 通过布局实例化
        conentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_menu, null);
        mDropDownImage = ViewUtil.find( conentView,R.id.drop_down_image );
        mRecycle = ViewUtil.find( conentView, R.id.menu_recycle );
        //不可滑动
        mRecycle.setLayoutManager( new GridLayoutManager(activity,4){
            // Vertical scrolling is turned off; eight icons in four columns make two rows.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        } );
        recycleAdapter = new MenuRecycleAdapter(activity);
        mRecycle.setAdapter( recycleAdapter );

        recycleAdapter.setMenuData( menuIcons ,activity.getResources().getStringArray( R.array.menu_page_one ));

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

        mDropDownImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopupWindow.this.dismiss();
                // eventInterface is null until setEventInterface is called, so the callback must
                // be registered before this tap.
                eventInterface.closePop();
            }
        } );

        this.setOnDismissListener( new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Carries the value given to dissWindow, then goes back to true for a plain dismiss.
                EventBus.getDefault().post(new PopupDissEvent(isAlpha));
                isAlpha = true;
            }
        } );
    }

    /**
     * Toggles the window. It is anchored to the activity's decor view, so no caller view is
     * needed, and it is lifted by the navigation bar height.
     */
    public void showPopupWindow(Activity mActivity) {
        if (!MenuPopupWindow.this.isShowing()) {
             int statusHei = ScreenUtils.getNavigationBarHeight( mActivity );
                MenuPopupWindow.this.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, statusHei );
        } else {
            MenuPopupWindow.this.dismiss();
        }
    }


    /**
     * Example: dissWindow(false) makes the dismiss listener post PopupDissEvent(false) and then
     * set the flag back to true, so a later plain dismiss posts true again.
     */
    public void dissWindow(boolean isAlpha){
        this.isAlpha = isAlpha;
        MenuPopupWindow.this.dismiss();
    }

    public void setEventInterface(MenuEventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    /**
     * Callback for the drop-down image tap, called after the window is dismissed.
     */
    public interface MenuEventInterface{
        void closePop();
    }
}
