/*
 * initView finds the views, turns on JavaScript and DOM storage, hooks the header to the page
 * title and loads the url extra; when that extra is missing, nothing is loaded and the page stays
 * blank. The back button closes the screen at once, while the back key first walks the web view's
 * history. The web view is destroyed together with the activity.
 */
package com.sydera.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.util.ViewUtil;

/**
 * Shows one news page, the extra "url", in a web view; links open in the same view and the back
 * key steps back through them before leaving.
 */
public class NewsDetailActivity extends BaseActivity {
    private TextView mBackBtn;
    private TextView mTitle;
    private WebView mWebView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mBackBtn = ViewUtil.find(this, R.id.act_back);
        mTitle = ViewUtil.find(this, R.id.news_detail_title);
        mWebView = ViewUtil.find(this, R.id.news_detail_web);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Fires again for each page reached through links, so the header always follows
                // the page being shown.
                mTitle.setText(title);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back key, this button leaves without stepping back through the pages
                // already visited.
                finish();
            }
        });

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; mWebView must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
