package com.oa.eastfirst.activity.topic;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.activity.MainActivity;

/**
 * The title's close button: closes all the pages opened above the main screen.
 */
class CloseClickListener implements View.OnClickListener {

    private final NewsTopicActivity mOwner;

    CloseClickListener(NewsTopicActivity owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mOwner, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mOwner.startActivity(intent);
        mOwner.finish();
    }
}
