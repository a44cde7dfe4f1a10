package com.sydera.vip.web;

/**
 *  文件描述: 在webviewcontroller的基础上增加了点击改变的一些回调接口
 */
public interface UiController extends WebViewController {

    /**
     * Called when a new Tab is selected.
     */
    public void selectTab(Tab tab);
    /**
     * Called when an existing Tab is destroyed.
     */
    public void closeTab(Tab tab);
    /**
     * Called whenever the data for a Tab changes.
     */
    public void onTabDataChanged(Tab tab);

    /**
     * Carries no Tab argument, so implementers must read the current count themselves.
     */
    public void onTabCountChanged();

    /**
     * 当收藏夹里面的图标点击的时候回调这个工程
     */
    public void onWebsiteIconClicked(String sitesurl);

}
