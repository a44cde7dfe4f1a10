package com.sydera.vip.view.floatfile;

/**
 * Callbacks fired when the floating magnet view is removed or clicked.
 */
public interface MagnetViewListener {
    /**
     * callback--when floating-window (FloatingMagnetView)is removed
     * floating-window (FloatingMagnetView)被移除
     * @param magnetView
     */
    void onRemove(FloatingMagnetView magnetView);

    /**
     * callback--when floating-window (FloatingMagnetView)is clicked
     * floating-window (FloatingMagnetView)被点击,返回当前FloatingMagnetView实例
     * @param magnetView
     */
    void onClick(FloatingMagnetView magnetView);

}
