/*
 * Shows the found_tab_subscribt string through TextPageFragment; newInstance just calls the
 * constructor, with no arguments.
 */
package com.oa.eastfirst.fragemnt;

import com.cyralin.eastnews.R;

/**
 * The discovery page's "精选" tab.
 */
public class SubscribtFragment extends TextPageFragment {

    public static SubscribtFragment newInstance() {
        return new SubscribtFragment();
    }

    @Override
    protected int getTextRes() {
        return R.string.found_tab_subscribt;
    }
}
