package com.oa.eastfirst.activity;

import android.view.View;

/**
 * A tap on the feedback screen's fail layout loads the conversation again.
 */
class RetryClickListener implements View.OnClickListener {

    private final OfflineFeedbackActivity mActivity;

    RetryClickListener(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.mLoading = true;
        mActivity.mLoadOffset = 0;
        mActivity.mPresenter.loadMessages();
    }
}
