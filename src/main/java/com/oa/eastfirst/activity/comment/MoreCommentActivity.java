/*
 * Lists an article's comments in a ListView. They come from the "reviewInfo" extra when present;
 * otherwise the review address is requested with the article's url as the "url" form field. Each
 * row stacks the CommentAdapter's own row over a CommentSecondView given that comment's item. The
 * background colour follows night mode and is applied again on broadcast code 17.
 */
package com.oa.eastfirst.activity.comment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.adapter.CommentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.bean.comment.ReviewInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.ServerRequest;
import com.oa.eastfirst.view.comment.CommentSecondView;

/**
 * All comments of an article (started with "topNewsInfo", "reviewInfo", "index" and "type"): one row
 * each, nickname and text, with its replies. Without a reviewInfo the page's comments are fetched.
 */
public class MoreCommentActivity extends BaseActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        setContentView(R.string.more_comment, mListView);
        applyTheme();
        ReviewInfo reviewInfo = (ReviewInfo) getIntent().getSerializableExtra("reviewInfo");
        if (reviewInfo != null) {
            showComments(reviewInfo);
        } else {
            TopNewsInfo news = (TopNewsInfo) getIntent().getSerializableExtra("topNewsInfo");
            // This branch needs the topNewsInfo extra. The reply is parsed as ReviewInfo, and a
            // null result leaves the list empty with no message.
            ServerRequest.send(Constants.REVIEW_URL + "?" + ServerRequest.form("url", news.getUrl()), null, ReviewInfo.class,
                    new ServerRequest.Callback<ReviewInfo>() {
                        @Override
                        public void onResult(ReviewInfo result) {
                            if (result != null) {
                                showComments(result);
                            }
                        }
                    });
        }
    }

    private void showComments(ReviewInfo reviewInfo) {
        mListView.setAdapter(new CommentAdapter(this, reviewInfo.getData()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                // Passing null instead of convertView keeps the base adapter from reusing a row
                // that already sits inside another wrapper; a new wrapper and reply view are built
                // on every call.
                row.addView(super.getView(position, null, row));
                CommentSecondView replies = new CommentSecondView(getContext());
                replies.setAdapter(getItem(position));
                row.addView(replies);
                return row;
            }
        });
    }

    /** The rows read the theme as they are drawn, so they are drawn again. */
    private void applyTheme() {
        mListView.setBackgroundColor(getResources().getColor(BaseApplication.isNightMode ? R.color.color_151515 : R.color.white));
        mListView.invalidateViews();
    }

    @Override
    protected void update(NotifyMsgEntity msgEntity) {
        // Code 17 is the same code MainActivity handles as a night-mode change; every other code
        // is ignored here.
        if (msgEntity.getCode() == 17) {
            applyTheme();
        }
    }
}
