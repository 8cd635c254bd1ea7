package com.oa.eastfirst.activity.topic;

import android.view.View;

/**
 * The title's font button: opens the font size dialog.
 */
class FontSettingClickListener implements View.OnClickListener {

    private final NewsTopicActivity mOwner;

    FontSettingClickListener(NewsTopicActivity owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        mOwner.showFontDialog();
    }
}
