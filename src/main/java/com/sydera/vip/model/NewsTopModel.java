package com.sydera.vip.model;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * One site of the home grid. Server items come from the "one" list of NetPath.NEWS_TOP_INFO;
 * sites the user keeps are saved with LitePal and matched on "url" by DbOpterUtil.
 */
public class NewsTopModel extends DataSupport {
    // 图标地址，用户自定义的网站为空字符串
    private String icon;
    /**
     * setData fills these from the server; the setters serve sites the user adds.
     */
    private String name;
    /**
     * The key DbOpterUtil matches on, so one url is kept only once.
     */
    private String url;

    /**
     * Reads "icon", "name" and "url"; a missing key gives an empty string.
     */
    public void setData(JSONObject object) {
        // Every call overwrites all three fields.
        icon = object.optString("icon");
        name = object.optString("name");
        url = object.optString("url");
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
