package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMWeb: a web link to share with its title and description.
 */
public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
