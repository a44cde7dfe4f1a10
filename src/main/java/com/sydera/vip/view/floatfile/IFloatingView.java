package com.sydera.vip.view.floatfile;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Controls the single floating view. Every mutator returns the FloatingView, so calls can be
 * chained.
 */
public interface IFloatingView {
    /**
     * add FloatingView on current activity.
     * 当前activity添加FloatingView
     * @return view itself 自身View
     */
    FloatingView add();

    /**
     * remove FloatingView on current activity.
     * 当前activity移除FloatingView
     * @return view itself 自身View
     */
    FloatingView remove();

    /**
     * attach FloatingView on one activity.
     * FloatingView附加到一个Activity
     * @return view itself 自身View
     */
    FloatingView attach(Activity activity);

    /**
     * detach FloatingView on one activity.
     * FloatingView从Activity移除
     * @return view itself 自身View
     */
    FloatingView detach(Activity activity);

    /**
     * attach FloatingView on one ViewGroup.
     * FloatingView附加到一个ViewGroup
     * @return view itself 自身View
     */
    FloatingView attach(FrameLayout container);

    /**
     * detach FloatingView from ViewGroup.
     * FloatingView从附加的ViewGroup移除
     * @return view itself 自身View
     */
    FloatingView detach(FrameLayout container);

    /**
     * set LayoutParams for magnet view,default:ViewGroup.LayoutParams(wrap_content,wrap_content)
     * 设置 磁力远布局参数，如果没有会默认创建宽高布局参数
     * @return view itself 自身View
     */
    FloatingView layoutParams(ViewGroup.LayoutParams params);
    /**
     * Sets the listener that is told when the floating window is removed or clicked.
     */
    FloatingView listener(MagnetViewListener magnetViewListener);
    /**
     * Returns the EnFloatingView being hosted.
     */
    EnFloatingView getView();
    /**
     * Passes book playback data. playIndex is the start offset in milliseconds, and proJindu is
     * the initial progress value.
     */
    FloatingView bookInfo(String img, String bookName, String mp3Url, int proJindu, int playIndex);
}
