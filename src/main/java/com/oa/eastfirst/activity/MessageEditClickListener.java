package com.oa.eastfirst.activity;

import android.support.v4.app.FragmentPagerAdapter;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.fragemnt.message.MessageFragment;
import com.oa.eastfirst.ui.widget.TitleBarForMessage;

/**
 * The message centre's edit button: switches the message list (tab 0) in and out of edit mode.
 */
class MessageEditClickListener implements TitleBarForMessage.RightBtnOnClickListener {

    private final MessageActivity activity;

    MessageEditClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        MessageFragment fragment = (MessageFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(0);
        activity.titleBar.setRightBtnText(activity.getString(fragment.toggleEditMode() ? R.string.message_edit_done : R.string.edit));
    }
}
