/*
 * Screen that shows the bundled app's details and starts or cancels its download. onCreate picks
 * the day or night theme. loadApkInfo reads the details from BindingApkInfo and registers a state
 * listener on the ApkDownloader from getInstance. initViews fills the views and wires the download
 * area and the cancel button to one click listener. startDownload and cancelDownload update the
 * download label and drive the downloader, and onDestroy detaches the state listener again.
 */
package com.oa.eastfirst.module.bindingapk;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.cyralin.eastnews.R;
import com.cyralin.framework.log.LogUtil;

import java.io.File;

/**
 * 捆绑应用的下载页面
 */
public class BindingApkDownloadActivity extends BaseActivity {

    private String downloadUrl;
    private String description;
    private String fileSize;
    private String downloadCount;
    private String appName;
    private Drawable iconDrawable;

    private ImageView icon;
    private TextView nameView;
    private TextView descView;
    private TextView downloadCountView;
    private FrameLayout downloadLayout;
    private Button cancelButton;
    TextView downloadText;
    ProgressBar progressBar;

    ApkDownloader apkDownloader;
    File apkFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated layout uses the night or day
        // styles.
        if(BaseApplication.isNightMode){
            setTheme(R.style.account_parent_night);
        }else{
            setTheme(R.style.account_parent_day);    //设置当前Activity的主题
        }
        setContentView(R.layout.activity_binding_apk_download);

        // loadApkInfo must run first because initViews displays the name, icon, count and
        // description it loads.
        loadApkInfo();
        initViews();

    }

    private void loadApkInfo() {
        // The details are read after init with false. The icon may come back null, in which case
        // initViews leaves the image view as the layout defines it.
        BindingApkInfo.init(mContext, false);
        downloadUrl = BindingApkInfo.getDownloadUrl(mContext);
        description = BindingApkInfo.getDescription(mContext);
        fileSize = BindingApkInfo.getFileSize(mContext);
        downloadCount = BindingApkInfo.getDownloadCount(mContext);
        appName = BindingApkInfo.getAppName(mContext);
        iconDrawable = BindingApkInfo.getIcon(mContext);
        apkDownloader = ApkDownloader.getInstance(mContext);
        apkDownloader.setDownloadStateListener(downloadListener);
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        icon = (ImageView) findViewById(R.id.iv_activityBindingApkDownload_icon);
        if(iconDrawable != null){
            icon.setImageDrawable(iconDrawable);
        }

        nameView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_name);
        nameView.setText(appName);

        // The format string receives the download count first and the file size second.
        String countText = String.format(getString(R.string.bindingApkDownloadCount_format), downloadCount, fileSize);
        downloadCountView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_downloadCount);
        downloadCountView.setText(countText);

        descView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_des);
        descView.setText(description);

        downloadLayout = (FrameLayout) findViewById(R.id.fl_activityBindingApkDownload_download);
        downloadLayout.setOnClickListener(clickListener);

        cancelButton = (Button) findViewById(R.id.btn_activityBindingApkDownload_cancel);
        cancelButton.setOnClickListener(clickListener);

        downloadText = (TextView) findViewById(R.id.tv_activityBindingApkDownload_download);
        downloadText.setText(getString(R.string.download));
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both listeners
     * exist by the time loadApkInfo and initViews hand them out. Each listener is given this
     * activity.
     */
    private View.OnClickListener clickListener = new DownloadClickListener(this);


    private ApkDownloader.DownloadStateListener downloadListener = new DownloadStateAdapter(this);

    /**
     * 开始下载
     */
    final void startDownload() {
        // The label shows 0% as soon as a download is requested, before any progress arrives.
        downloadText.setText("0%");
        apkDownloader.download(downloadUrl);
    }

    final void cancelDownload(){
        downloadText.setText(getString(R.string.download));
        apkDownloader.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The downloader is fetched through getInstance rather than created here, so the listener
        // is cleared to stop callbacks into a destroyed activity.
        apkDownloader.setDownloadStateListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("jdoe", "onActivityResult requestCode = " + requestCode + "resultCode " + resultCode);
        // Only request code 1001 with RESULT_OK closes this page; any other result is only logged.
        if (1001 == requestCode
                && resultCode == RESULT_OK) {
            finish();
        }
    }

}
