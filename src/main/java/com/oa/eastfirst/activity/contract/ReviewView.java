package com.oa.eastfirst.activity.contract;

import com.oa.eastfirst.domain.bean.comment.ReviewInfo;

/**
 * A screen showing an article's comments, called back by the comment presenters.
 */
public interface ReviewView {
    void onGetReviewSuccess(ReviewInfo reviewInfo);

    void onGetReviewError();

    void onLoadMoreReviewSuccess(ReviewInfo result);

    void onLoadMoreReviewError();

    void onReviewArticleSuccess(ReviewInfo info);

    void onReviewUserSuccess(ReviewInfo info, String extra);

    void onItemChanged(int position);

    void onItemRemoved(int position);

    void onRequestStart();

    void onRequestFinish();
}
