package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.xlistview.XListView;

/**
 * Pull down on the feedback chat: loads the next older page, remembering how many rows were
 * shown so that the reading position can be kept.
 */
class PullRefreshListener implements XListView.IXListViewListener {

    private final OfflineFeedbackActivity mActivity;

    PullRefreshListener(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onRefresh() {
        if (!mActivity.mLoading) {
            mActivity.mLoading = true;
            mActivity.mLoadOffset = mActivity.mAdapter.getCount();
            mActivity.mPresenter.loadMessages();
        }
    }

    @Override
    public void onLoadMore() {
    }
}
