/*
 * Bottom action bar for a news detail page, with a write-comment box, a comment count badge, save
 * and share buttons and a small mic icon. The comment, save and share areas share one click
 * listener that dispatches on view ID to an optional ButtonClickListener. Colours and icons follow
 * BaseApplication.isNightMode when built and whenever updateNightView is called. The saved state
 * is kept in mIsFavorite so the save icon can be redrawn after a mode switch.
 */
package com.oa.eastfirst.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.manager.voice.FeatureUtils;
import com.cyralin.eastnews.R;
import com.cyralin.framework.utils.ShapeUtil;

public class CommentBottomView extends LinearLayout {
    /**
     * Last value passed to changeSaveBtnImage; starts false, so the save icon starts in the
     * unsaved state.
     */
    private boolean mIsFavorite;
    private Context mContext;
    private RelativeLayout mLayoutBottom;
    private RelativeLayout mLayoutWritePost;
    private RelativeLayout mLayoutComentNum;
    private RelativeLayout mLayoutSave;
    private RelativeLayout mLayoutShare;
    private ImageView mIvWritePost;
    private ImageView mIvSave;
    private ImageView mIvShare;
    private ImageView mMic;
    private View mViewLine;
    private TextView mTvCommentNum;
    private TextView mTvWritePost;

    /**
     * May stay null; every dispatch checks for null first, so clicks without a listener are
     * ignored.
     */
    ButtonClickListener mButtonClickListener;

    public CommentBottomView(Context context) {
        this(context, null);
    }

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.news_detail_comment_bottom, this, true);
        mIvWritePost = (ImageView) findViewById(R.id.iv_write_post);
        mIvSave = (ImageView) findViewById(R.id.iv_save);
        mIvShare = (ImageView) findViewById(R.id.iv_share);

        mTvWritePost = (TextView) findViewById(R.id.tv_write_post);


        mLayoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        mLayoutWritePost = (RelativeLayout) findViewById(R.id.layout_write_post);
        mViewLine = findViewById(R.id.line);
        mTvCommentNum = (TextView) findViewById(R.id.tv_commentNum);
        mLayoutComentNum = (RelativeLayout) findViewById(R.id.layout_comment_number);
        // The three tap targets share one listener that tells them apart by view ID.
        mLayoutComentNum.setOnClickListener(mOnClickListener);
        mLayoutSave = (RelativeLayout) findViewById(R.id.layout_save);
        mLayoutSave.setOnClickListener(mOnClickListener);
        mLayoutShare = (RelativeLayout) findViewById(R.id.layout_share);
        mLayoutShare.setOnClickListener(mOnClickListener);
        mMic = (ImageView) findViewById(R.id.voice_rec_small_mic_bottom);
        // Called after every view is found, since it touches most of them.
        updateNightView();
        if (FeatureUtils.shouldHideMic()) {
            // INVISIBLE rather than GONE, so the mic keeps its space in the layout.
            mMic.setVisibility(View.INVISIBLE);
        }
    }

    public void updateNightView() {
        if (BaseApplication.isNightMode) {
            mViewLine.setBackgroundColor(Color.parseColor("#212121"));
            mLayoutBottom.setBackgroundColor(Color.parseColor("#151515"));
            mLayoutWritePost.setBackgroundResource(R.drawable.bg_comment_edit_night);
            mTvWritePost.setTextColor(Color.parseColor("#555555"));
            mIvWritePost.setImageResource(R.drawable.news_detail_comment_night);
            mIvShare.setImageResource(R.drawable.news_detail_share_night);
            ShapeUtil.setBackground(mTvCommentNum, ShapeUtil.createRoundRectDrawable(mContext.getResources().getColor(R.color.common_text_red_night), 5));
        } else {
            mViewLine.setBackgroundColor(Color.parseColor("#c7c7c7"));
            mLayoutBottom.setBackgroundColor(Color.parseColor("#f6f6f6"));
            mLayoutWritePost.setBackgroundResource(R.drawable.bg_comment_edit_day);
            mTvWritePost.setTextColor(Color.parseColor("#AAAAAA"));
            mIvWritePost.setImageResource(R.drawable.news_detail_comment_day);
            mIvShare.setImageResource(R.drawable.news_detail_share_day);
            ShapeUtil.setBackground(mTvCommentNum, ShapeUtil.createRoundRectDrawable(mContext.getResources().getColor(R.color.common_text_red_day), 5));
        }
        // Redraws the save icon from the stored state so it matches the new mode.
        changeSaveBtnImage(mIsFavorite);
    }

    /**
     * 屏蔽评论，收藏，分享按钮
     */
    public void hideImageIcon() {
        // Hides whole layouts, so the hidden areas no longer receive taps.
        mLayoutComentNum.setVisibility(View.GONE);
        mLayoutSave.setVisibility(View.GONE);
        mLayoutShare.setVisibility(View.GONE);

    }

    /**
     * 是否收藏的图标
     */
    public void changeSaveBtnImage(boolean save) {
        // Stores the state before drawing so a later updateNightView can choose the same icon for
        // the other mode.
        mIsFavorite = save;
        if (save) {
            if (BaseApplication.isNightMode) {
                mIvSave.setImageResource(R.drawable.news_detail_saved_night);
            } else {
                mIvSave.setImageResource(R.drawable.news_detail_saved_day);
            }
        } else {
            if (BaseApplication.isNightMode) {
                mIvSave.setImageResource(R.drawable.news_detail_save_night);
            } else {
                mIvSave.setImageResource(R.drawable.news_detail_save_day);
            }
        }
    }

    /**
     * 设置评论数目
     */
    public void setCommentNum(String commentNum) {
        // A string that is not an integer, null included, fails to parse; the error is printed and
        // the shown count is left unchanged.
        try {
            int num = Integer.parseInt(commentNum);
            if (num < 10000) {
                mTvCommentNum.setText(num + "");
            } else {
                // Counts of 10000 or more are shown in units of 10000 with the 万 suffix, and
                // integer division drops the remainder: 15300 becomes "1万", 99999 becomes "9万".
                mTvCommentNum.setText(num / 10000 + "万");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_comment_number:
                    if (mButtonClickListener != null)
                        mButtonClickListener.onComment();
                    break;
                case R.id.layout_save:
                    if (mButtonClickListener != null)
                        mButtonClickListener.onSave();
                    break;
                case R.id.layout_share:
                    if (mButtonClickListener != null)
                        mButtonClickListener.onShare();
                    break;
            }
        }
    };

    /**
     * Callbacks for the three bottom actions; each fires only when a listener has been set.
     */
    public interface ButtonClickListener {
        void onComment();

        void onSave();

        void onShare();
    }

    public void setOnButtonClickListener(ButtonClickListener l) {
        mButtonClickListener = l;
    }

    public void setOnMicClickListener(View.OnClickListener onMicClickListener) {
        // Null check guards the case where the layout lacks the mic view.
        if (mMic != null) {
            mMic.setOnClickListener(onMicClickListener);
        }
    }
}
