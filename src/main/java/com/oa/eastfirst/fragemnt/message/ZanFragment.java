/*
 * A message page that only shows the empty-message text from the string resources.
 */
package com.oa.eastfirst.fragemnt.message;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.fragemnt.TextPageFragment;

public class ZanFragment extends TextPageFragment {

    public static ZanFragment newInstance() {
        return new ZanFragment();
    }

    @Override
    protected int getTextRes() {
        return R.string.message_empty;
    }
}
