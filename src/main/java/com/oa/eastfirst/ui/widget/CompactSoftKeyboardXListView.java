package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.oa.eastfirst.ui.widget.xlistview.XListView;

/**
 * The chat list: a touch on it puts the soft keyboard of its input field away, so the rows
 * get the room back.
 */
public class CompactSoftKeyboardXListView extends XListView {

    private EditText mSoftEditText;

    public CompactSoftKeyboardXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmSoftEditText(EditText editText) {
        mSoftEditText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mSoftEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSoftEditText.getWindowToken(), 0);
            mSoftEditText.clearFocus();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
