package com.oa.eastfirst.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * When the feedback screen gets shorter (the soft keyboard opened), the chat shows its last row.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final OfflineFeedbackActivity mActivity;
    private final View mRoot;
    private int mLastHeight;

    GlobalLayoutListener(OfflineFeedbackActivity activity, View root) {
        mActivity = activity;
        mRoot = root;
    }

    @Override
    public void onGlobalLayout() {
        int height = mRoot.getHeight();
        if (height < mLastHeight) {
            mActivity.mListView.setSelection(mActivity.mAdapter.getCount());
        }
        mLastHeight = height;
    }
}
