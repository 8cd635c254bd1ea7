package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.TitleBar;

/**
 * The common problems page (its "url" extra). The close button answers result code 3, which
 * closes the feedback screen too; back returns to it.
 */
public class FeedbackCommonProblemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.loadUrl(getIntent().getStringExtra("url"));
        TitleBar titleBar = setContentView(R.string.common_problem, webView);
        titleBar.showLeftSecondBtn(true);
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                setResult(3);
                finish();
            }
        });
    }
}
