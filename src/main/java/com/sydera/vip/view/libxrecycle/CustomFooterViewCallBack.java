package com.sydera.vip.view.libxrecycle;

import android.view.View;

/**
 * Hooks that let a custom footer view reflect load-more progress.
 */
public interface CustomFooterViewCallBack {

    /**
     * 进行加载更多的操作
     */
    void onLoadingMore(View yourFooterView);

    /**
     * 加载更多完成，可以更新一些ui
     */
    void onLoadMoreComplete(View yourFooterView);

    /**
     * @param loadingViewHolder
     * @param more              当等于true时  有加载更多
     *                          当等于false时 无加载更多
     */
    void onSetNoMore(View loadingViewHolder, boolean more);
}
