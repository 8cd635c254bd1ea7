package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

/**
 * Asks for a picture to send; it comes back in onActivityResult with request code 1.
 */
class CameraClickListener implements View.OnClickListener {

    private final OfflineFeedbackActivity mActivity;

    CameraClickListener(OfflineFeedbackActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, 1);
    }
}
