/*
 * Contract for a pull-to-refresh header: state codes 0 to 3, and hooks for drag, release and
 * refresh completion.
 */
package com.sydera.vip.view.libxrecycle;

interface BaseRefreshHeader {
    /**
     * 下拉，刷新
     */
    int STATE_NORMAL = 0;
    /**
     * 释放刷新
     */
    int STATE_RELEASE_TO_REFRESH = 1;
    /**
     * 正在刷新中
     */
    int STATE_REFRESHING = 2;
    /**
     * 刷新完成。--
     */
    int STATE_DONE = 3;

    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();
}
