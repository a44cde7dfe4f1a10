package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SHARE_MEDIA: the share targets the app names.
 */
public enum SHARE_MEDIA {
    /**
     * Only two targets here; the real SHARE_MEDIA lists many more.
     */
    QQ,
    WEIXIN
}
