package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;

/**
 * The news page for windows without hardware acceleration: the page drawn in software.
 */
public class NewsDetailNotHardwareActivity extends NewsDetailHardwareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
