package com.sydera.vip.model.bean.favorite;

import android.graphics.Bitmap;

/**
 * A favorite site shortcut: its icon, the name shown under it and the url it opens.
 */
public class FavoriteShortcutInfo extends ItemInfo {

    /**
     * The bitmap is held directly, so its pixels stay in memory for as long as this shortcut is
     * referenced.
     */
    private Bitmap icon;
    private String description;
    /**
     * url is what gets opened; description is only the label.
     */
    private String url;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
