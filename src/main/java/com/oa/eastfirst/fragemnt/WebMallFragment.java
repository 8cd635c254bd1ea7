/*
 * Shows the found_tab_mall string through TextPageFragment; newInstance just calls the
 * constructor, with no arguments.
 */
package com.oa.eastfirst.fragemnt;

import com.cyralin.eastnews.R;

/**
 * The discovery page's "活动" tab.
 */
public class WebMallFragment extends TextPageFragment {

    public static WebMallFragment newInstance() {
        return new WebMallFragment();
    }

    @Override
    protected int getTextRes() {
        return R.string.found_tab_mall;
    }
}
