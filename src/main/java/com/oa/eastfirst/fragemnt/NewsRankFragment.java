/*
 * Shows the found_tab_news_rank string through TextPageFragment; newInstance just calls the
 * constructor, with no arguments.
 */
package com.oa.eastfirst.fragemnt;

import com.cyralin.eastnews.R;

/**
 * The discovery page's "热文" tab.
 */
public class NewsRankFragment extends TextPageFragment {

    public static NewsRankFragment newInstance() {
        return new NewsRankFragment();
    }

    @Override
    protected int getTextRes() {
        return R.string.found_tab_news_rank;
    }
}
