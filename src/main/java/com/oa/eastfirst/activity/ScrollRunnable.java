package com.oa.eastfirst.activity;

/**
 * Shows the row of the picture just sent, the chat's last.
 */
class ScrollRunnable implements Runnable {

    private final OfflineFeedbackActivity mActivity;

    ScrollRunnable(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        mActivity.mListView.setSelection(mActivity.mAdapter.getCount());
    }
}
