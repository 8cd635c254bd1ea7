/*
 * Shows a comment's nested replies in a list, with a "read more" line when there are more than
 * three. Taps anywhere on the view and comment taps in the list go to the same
 * CommentClickListener, and nickname taps go to NickNameClickListener. Both listeners are read
 * when the tap happens, so they may be set before or after setAdapter.
 */
package com.oa.eastfirst.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.adapter.CommentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.bean.comment.CommentInfo;
import com.oa.eastfirst.ui.widget.OtherListView;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * 二级评论
 *
 */
public class CommentSecondView extends LinearLayout {

    private Context mContext;
    private CommentAdapter mCommentSecondAdapter;
    private TextView mTvCommentMore;
    private OtherListView mOtherListView;
    /**
     * Optional; nickname taps are dropped while it is null.
     */
    NickNameClickListener mNickNameClickListener;
    CommentClickListener mCommentClickListener;

    public CommentSecondView(Context context) {
        super(context);
        init(context);
    }

    public CommentSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.item_comment_second, this);
        mTvCommentMore = (TextView) findViewById(R.id.tv_more_comment);
        mOtherListView = (OtherListView) findViewById(R.id.listView);
        updateNightView();
        // A tap anywhere on the block counts as a comment click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickListener != null)
                    mCommentClickListener.onCommentClick();
            }
        });
    }

    public void updateNightView() {
        if (BaseApplication.isNightMode){
            mTvCommentMore.setTextColor(getResources().getColor(R.color.main_blue_night));
            setBackgroundColor(getResources().getColor(R.color.color_292929));
        }else {
            mTvCommentMore.setTextColor(getResources().getColor(R.color.color_576b93));
            setBackgroundColor(getResources().getColor(R.color.color_f3f3f5));
        }
    }

    /**
     * Builds a new adapter from commentInfo.getReviews() on each call. A null or empty reply list
     * hides the whole view and leaves the list and "more" line as they were.
     */
    public void setAdapter(CommentInfo commentInfo) {
        List<CommentInfo> data = commentInfo.getReviews();
        if (data != null && data.size() != 0) {
            mCommentSecondAdapter = new CommentAdapter(mContext, data);
            // The adapter's callbacks forward to this view's listener fields at click time, so
            // listeners set after this call still receive taps.
            mCommentSecondAdapter.setNickNameListener(new CommentAdapter.NickNameListener() {
                @Override
                public void onNickNameClick(CommentInfo bean) {
                    if (mNickNameClickListener != null)
                        mNickNameClickListener.onNickNameClick(bean);
                }
            });
            mCommentSecondAdapter.setCommentListener(new CommentAdapter.CommentListener() {
                @Override
                public void onCommentClick() {
                    if (mCommentClickListener != null)
                        mCommentClickListener.onCommentClick();
                }
            });
            mOtherListView.setAdapter(mCommentSecondAdapter);
            // The "more" line is driven by getRev, not the list size: with getRev 5 it shows and
            // the count 5 is put into the read_more_comment text; with 3 or fewer it is hidden.
            if (commentInfo.getRev() > 3){
                mTvCommentMore.setVisibility(View.VISIBLE);
                mTvCommentMore.setText(String.format(mContext.getResources().getString(R.string.read_more_comment), "" + commentInfo.getRev()));
            }else {
                mTvCommentMore.setVisibility(View.GONE);
            }
            // Visibility is set on every call, so a view hidden for an empty list shows again once
            // replies arrive.
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setNickNameClickListener(NickNameClickListener listener) {
        this.mNickNameClickListener = listener;
    }
    public void setCommentClickListener(CommentClickListener listener){
        this.mCommentClickListener = listener;
    }
    public interface NickNameClickListener {
        void onNickNameClick(CommentInfo bean);
    }

    public interface CommentClickListener{
        void onCommentClick();
    }



}
