package com.oa.eastfirst.activity;

import android.view.View;

/**
 * When the feedback input gets the focus, the chat shows its last row.
 */
class FocusChangeListener implements View.OnFocusChangeListener {

    private final OfflineFeedbackActivity mActivity;

    FocusChangeListener(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mActivity.mListView.setSelection(mActivity.mAdapter.getCount());
        }
    }
}
