/*
 * Draws each comment as a row built in code: the nickname with a colon, then the text. Each row is
 * built new on every draw, without reusing an earlier one, and takes its colours from the night
 * mode flag read at that moment. Taps on a nickname go to the NickNameListener with that comment;
 * taps on the text go to the CommentListener. The listeners are read at tap time, so they can be
 * set after the rows are drawn.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.bean.comment.CommentInfo;

import java.util.List;

/**
 * Comment rows: the nickname (its taps go to the NickNameListener) and the text (to the
 * CommentListener).
 */
public class CommentAdapter extends ArrayAdapter<CommentInfo> {

    private NickNameListener mNickNameListener;
    private CommentListener mCommentListener;

    public CommentAdapter(Context context, List<CommentInfo> list) {
        // The resource id 0 is never inflated, because getView builds its own rows.
        super(context, 0, list);
    }

    public void setNickNameListener(NickNameListener listener) {
        mNickNameListener = listener;
    }

    public void setCommentListener(CommentListener listener) {
        mCommentListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The comment is captured here, so a nickname tap reports the comment of the row that was
        // tapped.
        final CommentInfo bean = getItem(position);
        // convertView is ignored, so each draw makes a fresh row with fresh listeners.
        LinearLayout row = new LinearLayout(getContext());
        TextView name = text(row, bean.getNickname() + ": ", BaseApplication.isNightMode ? R.color.main_blue_night : R.color.color_576b93);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mNickNameListener != null) {
                    mNickNameListener.onNickNameClick(bean);
                }
            }
        });
        text(row, bean.getContent(), BaseApplication.isNightMode ? R.color.color_6 : R.color.color_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentListener != null) {
                    mCommentListener.onCommentClick();
                }
            }
        });
        return row;
    }

    /**
     * Adds the TextView to the row as well as returning it, so the caller only needs the return
     * value to attach a listener.
     */
    private TextView text(LinearLayout row, String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(getContext().getResources().getColor(color));
        row.addView(view);
        return view;
    }

    public interface NickNameListener {
        void onNickNameClick(CommentInfo bean);
    }

    public interface CommentListener {
        void onCommentClick();
    }
}
