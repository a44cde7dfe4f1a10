/*
 * Plain mutable holder for one entry of a page or window list: a page state number, a main-page
 * flag, an image address, a title, a target address and a position index. Each field has one
 * getter and one setter that store and return the value unchanged. There is no validation and no
 * persistence, and the class has no link to the other models here.
 */
package com.sydera.vip.model;

public class MoreWindowModel {
    /**
     * Starts at 1 instead of Java's default 0, so a new instance reports page state 1 until
     * setPageState is called.
     */
    private int pageState = 1;
    private boolean isMainPage;

    public int getPageState() {
        return pageState;
    }

    public void setPageState(int pageState) {
        this.pageState = pageState;
    }

    public boolean isMainPage() {
        return isMainPage;
    }

    public void setMainPage(boolean mainPage) {
        isMainPage = mainPage;
    }

    private String imgUrl;
    //标题
    private String netTitle;
    private String netUrl;
    private int index;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNetTitle() {
        return netTitle;
    }

    public void setNetTitle(String netTitle) {
        this.netTitle = netTitle;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
