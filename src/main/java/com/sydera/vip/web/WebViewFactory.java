/*
 * Declares one method that returns a WebView from the Tencent smtt SDK.
 */
package com.sydera.vip.web;

import com.tencent.smtt.sdk.WebView;

/**
 *  文件描述: webview工厂接口
 */
public interface WebViewFactory {
    public WebView createWebView();
}
