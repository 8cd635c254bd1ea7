package com.oa.eastfirst.activity;

/**
 * Shows the chat's last row, after new replies were added.
 */
class ScrollToBottomRunnable implements Runnable {

    private final OfflineFeedbackActivity mActivity;

    ScrollToBottomRunnable(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        mActivity.mListView.setSelection(mActivity.mAdapter.getCount());
    }
}
