/*
 * Passes ApkDownloader's main-thread reports to BindingApkDownloadActivity's views: progress
 * updates the text and the bar, failure resets both, and completion stores the file on the
 * activity and opens the system package installer for it.
 */
package com.oa.eastfirst.module.bindingapk;

import android.content.Intent;
import android.net.Uri;

import com.cyralin.eastnews.R;

import java.io.File;

/**
 * Shows the download on the screen; a finished APK goes to the system installer (request 1001).
 */
class DownloadStateAdapter implements ApkDownloader.DownloadStateListener {

    private final BindingApkDownloadActivity activity;

    DownloadStateAdapter(BindingApkDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        activity.downloadText.setText(percent + "%");
        activity.progressBar.setProgress(percent);
    }

    @Override
    public void onComplete(File apkFile) {
        activity.apkFile = apkFile;
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // This asks the installer to return a result, so the activity gets request code 1001 back
        // in onActivityResult when installing ends.
        install.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(install, 1001);
    }

    @Override
    public void onFailed() {
        activity.downloadText.setText(R.string.download);
        activity.progressBar.setProgress(0);
    }
}
