package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: page statistics are not collected or sent
 * anywhere, so the page calls do nothing.
 */
public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
