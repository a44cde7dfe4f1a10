/*
 * Holds the stored look and target of one icon tile: a drawable resource id, a background color
 * string, a label and a url. isOpen has a setter but no getter, so within this class the flag can
 * only be written.
 */
package com.sydera.vip.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal-persisted home platform icon; DbOpterUtil matches rows on "text" and "isOpen"
 * (1 shown, 0 hidden).
 */
public class IconModel extends DataSupport {
    // 图标资源 id
    private int icon;
    // 图标背景色，如 "#4396F4"
    private String color;
    private String text;
    private int isOpen;
    private String url;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A model created without this call has isOpen 0, the int default.
     */
    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
