/*
 * Drives the comment bar of a page opened with a "topNewsInfo" extra: it fetches that article's
 * comments from the review url and reports them to the CommentBarView. The bar's button taps go
 * straight to the view. The write-post area opens a text dialog whose trimmed text goes to the
 * view's submit. The activity calls resume to load once, reload to load again and destroy to cut
 * off the view, after which no server answer or dialog tap reaches it.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.activity.contract.CommentBarView;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.bean.comment.ReviewInfo;
import com.oa.eastfirst.util.ServerRequest;
import com.oa.eastfirst.view.comment.CommentBottomView;

/**
 * The comment bar of a page started with a "topNewsInfo": fetches the article's comments, hands the
 * bar's buttons to the view, and opens the input for a comment once the view has checked login and
 * that commenting is allowed.
 */
public class CommentPresenter {

    private final Activity mActivity;
    private CommentBarView mView;
    private boolean mLoaded;

    /**
     * The view itself is the bar's button listener, so only the write-post area is handled here.
     */
    public CommentPresenter(Activity activity, CommentBarView view, CommentBottomView bottomView) {
        mActivity = activity;
        mView = view;
        bottomView.setOnButtonClickListener(view);
        bottomView.findViewById(R.id.layout_write_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs before canReview, so canReview is only asked once a user is
                // signed in; both must pass before the dialog opens.
                if (mView != null && mView.checkLogin() && mView.canReview()) {
                    showInput();
                }
            }
        });
    }

    public void resume() {
        // mLoaded turns true only on a non-null answer, so a failed load is retried at the next
        // resume.
        if (!mLoaded) {
            reload();
        }
    }

    /** Nothing runs in the background between resume and pause. */
    public void pause() {
    }

    public void reload() {
        // The news is read from the intent on each call, so every reload asks for the url the page
        // was started with.
        TopNewsInfo news = (TopNewsInfo) mActivity.getIntent().getSerializableExtra("topNewsInfo");
        ServerRequest.send(Constants.REVIEW_URL + "?" + ServerRequest.form("url", news.getUrl()), null, ReviewInfo.class,
                new ServerRequest.Callback<ReviewInfo>() {
                    @Override
                    public void onResult(ReviewInfo result) {
                        // A null result means the request failed; once the view is gone after
                        // destroy, the answer is dropped either way.
                        if (mView != null && result == null) {
                            mView.onGetReviewError();
                        } else if (mView != null) {
                            mLoaded = true;
                            mView.onGetReviewSuccess(result);
                        }
                    }
                });
    }

    public void destroy() {
        // Clearing the view is what stops late network answers and dialog taps from reaching a
        // finished screen.
        mView = null;
    }

    private void showInput() {
        final EditText edit = new EditText(mActivity);
        edit.setHint(R.string.write_post);
        new AlertDialog.Builder(mActivity).setView(edit).setPositiveButton(R.string.send,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = edit.getText().toString().trim();
                        // Blank or whitespace-only input is dropped, so submit never sees an empty
                        // comment.
                        if (content.length() > 0 && mView != null) {
                            mView.submit(content);
                        }
                    }
                }).show();
    }
}
