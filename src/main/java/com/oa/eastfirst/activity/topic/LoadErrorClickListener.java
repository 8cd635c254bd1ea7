package com.oa.eastfirst.activity.topic;

import android.view.View;

/**
 * The error layout: a tap loads the topic again.
 */
class LoadErrorClickListener implements View.OnClickListener {

    private final NewsTopicActivity mOwner;

    LoadErrorClickListener(NewsTopicActivity owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        mOwner.newsPresenter.loadTopic(mOwner.jsonUrl);
    }
}
