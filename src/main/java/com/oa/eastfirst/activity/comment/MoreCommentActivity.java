package com.oa.eastfirst.activity.comment;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.SimplePageActivity;

/**
 * All comments of an article (started with "topNewsInfo", "reviewInfo", "index" and "type").
 */
public class MoreCommentActivity extends SimplePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.more_comment;
    }
}
