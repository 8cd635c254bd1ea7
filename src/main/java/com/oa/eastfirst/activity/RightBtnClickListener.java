/*
 * On each tap, resolves FeedbackPresenter.COMMON_PROBLEM_URL through HttpHelper and hands it, with
 * the feedback activity as the starting context, to the activity's openCommonProblem.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.activity.presenter.FeedbackPresenter;
import com.oa.eastfirst.ui.widget.TitleBar;
import com.oa.eastfirst.util.HttpHelper;

/**
 * The feedback title bar's right button: opens the common problems page.
 */
class RightBtnClickListener implements TitleBar.RightBtnOnClickListener {

    private final OfflineFeedbackActivity mActivity;

    RightBtnClickListener(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick() {
        mActivity.openCommonProblem(mActivity, HttpHelper.resolve(FeedbackPresenter.COMMON_PROBLEM_URL));
    }
}
