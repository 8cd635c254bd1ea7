/*
 * Fills the window with a WebView and loads the news page named by the "url" extra, preferring
 * HTML that the application's news preloader already holds for that url.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.HttpHelper;

/**
 * Shows the news page at the "url" extra: the preloaded copy when there is one.
 */
public class NewsDetailHardwareActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        String url = getIntent().getStringExtra("url");
        String page = ((BaseApplication) getApplication()).getNewsPreloader().getPage(this, url);
        if (page != null) {
            // The raw url serves as the base, so relative links in the cached HTML resolve against
            // the article's address; only the network fallback goes through HttpHelper.resolve.
            mWebView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
        } else {
            mWebView.loadUrl(HttpHelper.resolve(url));
        }
    }
}
