package com.sydera.vip.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One recommended site of the "more" list from NetPath.NEWS_TOP_INFO. Serializable because the
 * list travels to MoreActivity as the extra "data" and on to MoreFragment1 as an argument.
 */
public class NewTopMoreModel implements Serializable {
    private String icon;
    private String name;
    private String subname;
    private String url;

    /**
     * Reads "icon", "name", "subname" and "url"; a missing key gives an empty string.
     */
    public void setData(JSONObject object) {
        // All four fields stay null until setData is called, and each one is overwritten on every
        // call.
        icon = object.optString("icon");
        name = object.optString("name");
        subname = object.optString("subname");
        url = object.optString("url");
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }

    public String getUrl() {
        return url;
    }
}
