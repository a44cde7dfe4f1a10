package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's UMWeb: a web link to share. Sharing goes nowhere here
 * (ShareAction.withMedia ignores it), so it keeps nothing it is given.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
