/*
 * A title-bar back-button listener that finishes the message activity it was built with directly,
 * instead of going through onBackPressed.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.TitleBarForMessage;

/**
 * The message centre's back button: closes the screen.
 */
class MessageBackClickListener implements TitleBarForMessage.LeftBtnOnClickListener {

    private final MessageActivity activity;

    MessageBackClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
