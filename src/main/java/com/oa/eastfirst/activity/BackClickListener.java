package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.TitleBar;

/**
 * The feedback title bar's back button: leaves as the back key does.
 */
class BackClickListener implements TitleBar.LeftBtnOnClickListener {

    private final OfflineFeedbackActivity mActivity;

    BackClickListener(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick() {
        mActivity.onBackPressed();
    }
}
