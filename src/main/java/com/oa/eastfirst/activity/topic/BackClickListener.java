package com.oa.eastfirst.activity.topic;

import android.view.View;

/**
 * The title's back button: leaves the topic.
 */
class BackClickListener implements View.OnClickListener {

    private final NewsTopicActivity mOwner;

    BackClickListener(NewsTopicActivity owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        mOwner.finish();
    }
}
