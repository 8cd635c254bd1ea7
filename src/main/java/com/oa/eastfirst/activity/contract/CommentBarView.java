package com.oa.eastfirst.activity.contract;

import com.oa.eastfirst.view.comment.CommentBottomView;

/**
 * A screen with the comment bar: its buttons, and the checks before a comment is written.
 */
public interface CommentBarView extends ReviewView, CommentBottomView.ButtonClickListener {
    void submit(String content);

    boolean canReview();

    boolean checkLogin();
}
