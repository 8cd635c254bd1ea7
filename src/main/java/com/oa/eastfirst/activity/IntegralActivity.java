package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.util.HttpHelper;

/**
 * The points page at the "url" extra ("source" tells whether the url carries the account).
 */
public class IntegralActivity extends BaseActivity {

    public static final int SOURCE_NEED_USER_INFO = 1;
    public static final int SOURCE_WITH_ACCOUNT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.loadUrl(HttpHelper.resolve(getIntent().getStringExtra("url")));
        setContentView(R.string.integral, webView);
    }
}
