package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Sends the typed feedback text, shows it as an own row and clears the input.
 */
class SendClickListener implements View.OnClickListener {

    private final OfflineFeedbackActivity mActivity;

    SendClickListener(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = mActivity.mInputEdit.getText().toString();
        if (text.length() == 0) {
            return;
        }
        mActivity.mPresenter.sendMessage(text, null);
        mActivity.mAdapter.addMessage(true, text, null);
        mActivity.mInputEdit.setText("");
        mActivity.mListView.setSelection(mActivity.mAdapter.getCount());
    }
}
