/*
 * Routes clicks on the download screen to BindingApkDownloadActivity: the download area calls
 * startDownload() and the cancel button calls cancelDownload(); clicks on any other view are
 * ignored.
 */
package com.oa.eastfirst.module.bindingapk;

import android.view.View;

import com.cyralin.eastnews.R;

/**
 * The download area starts the download, the cancel button stops it.
 */
class DownloadClickListener implements View.OnClickListener {

    private final BindingApkDownloadActivity activity;

    DownloadClickListener(BindingApkDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so this one listener can be set on both.
        switch (v.getId()) {
            case R.id.fl_activityBindingApkDownload_download:
                activity.startDownload();
                break;
            case R.id.btn_activityBindingApkDownload_cancel:
                activity.cancelDownload();
                break;
        }
    }
}
