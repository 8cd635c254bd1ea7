/*
 * Shows the found_tab_user_rank string through TextPageFragment; newInstance just calls the
 * constructor, with no arguments.
 */
package com.oa.eastfirst.fragemnt;

import com.cyralin.eastnews.R;

/**
 * The discovery page's "红人" tab.
 */
public class UserRankFragment extends TextPageFragment {

    public static UserRankFragment newInstance() {
        return new UserRankFragment();
    }

    @Override
    protected int getTextRes() {
        return R.string.found_tab_user_rank;
    }
}
