/*
 * Single callback that receives a tag string through onJsFunctionCalled.
 */
package com.sydera.vip.interfaces;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
