/*
 * Shows the message_empty string as a single centered text; newInstance creates the fragment with
 * no arguments.
 */
package com.oa.eastfirst.fragemnt.message;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.fragemnt.TextPageFragment;

public class CommentFragment extends TextPageFragment {

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    protected int getTextRes() {
        return R.string.message_empty;
    }
}
