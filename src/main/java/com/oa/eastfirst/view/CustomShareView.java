/*
 * Shows a grid of share targets built from whichever of WeChat and QQ the device supports, and
 * collects the share content through setters into one reused ShareParams. A grid tap only records
 * the chosen Platform and passes it to the registered OnShareItemClickListener. A later call to
 * doShare sends that recorded choice to CustomShareHelper, optionally posts a statistics log, and
 * then clears the choice. So doShare does nothing unless a tap came first, and each tap allows one
 * share.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.sharesdk.customshare.CustomShareHelper;
import cn.sharesdk.customshare.Platform;
import cn.sharesdk.customshare.ShareParams;
import cn.sharesdk.customshare.ShareStasticHelper;

import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.account.thirdplatfom.login.WxLoginHelper;
import com.oa.eastfirst.adapter.PlatformShareAdapter;
import com.oa.eastfirst.listener.OnShareItemClickListener;
import com.oa.eastfirst.ui.widget.OtherGridView;
import com.cyralin.eastnews.R;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class CustomShareView extends LinearLayout {
    /**
     * Public so listeners can recognise the "more" tile; doShare has no case for it, so for this
     * id it only clears the selection.
     */
    public static final int MORE = 5;
    private static final int WEIXIN = 1;
    private static final int WEIXIN_FRIEND = 2;
    private static final int QQ = 3;
    private static final int QZONE = 4;
    /**
     * Entry order equals grid position, because the click handler indexes this list by position.
     */
    List<Platform> platformData = new ArrayList<>();
    Platform mCurSharePlatform;
    private OtherGridView mGridView;
    private PlatformShareAdapter mAdapter;
    private Tencent mTencent;
    private Context mContext;
    OnShareItemClickListener mShareViewClickListener;
    /**
     * One instance for the view's lifetime; the setters overwrite its fields and each doShare
     * builds a helper around it.
     */
    private ShareParams mShareParams = new ShareParams();
    private WxLoginHelper mWxLogin;
    private String mNewsType = null;
    private String mLogShareUrl = null;
    /**
     * Defaults to true; setNeedLog(false) turns postLog2Server into a no-op.
     */
    private boolean mNeedLog = true;

    public CustomShareView(Activity context) {
        super(context);
        initView(context);
    }

    public CustomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Order matters: mWxLogin and mTencent must exist before initPlatformData queries them, and
     * platformData must be filled before initGridView gives it to the adapter.
     */
    private void initView(Context context) {
        inflate(context, R.layout.custom_share, this);
        mContext = context;
        mWxLogin = WxLoginHelper.getInstance(context);
        mTencent = QQLoginActivity.createTencent(mContext);
        initPlatformData();
        initGridView();
    }

    public void setOnItemClickListener(OnShareItemClickListener shareViewClickListener) {
        this.mShareViewClickListener = shareViewClickListener;
    }

    /**
     * Re-binds every grid item so the adapter redraws them in the current theme.
     */
    public void updateNighView(int theme) {
        mAdapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        mShareParams.setTitle(title);
    }

    public void setText(String text) {
        mShareParams.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        mShareParams.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        mShareParams.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        mShareParams.setUrl(url);
    }

    public void setDefaultShareType() {
        mShareParams.setShareType(4);
    }

    public void setFrom(int from) {
        mShareParams.setFrom(from);
    }

    public void setNewsType(String newsType) {
        mNewsType = newsType;
    }

    public void setLogShareUrl(String logShareUrl) {
        mLogShareUrl = logShareUrl;
    }

    public void setNeedLog(boolean needLog) {
        mNeedLog = needLog;
    }
    public void setSubTitle(String subTitle){
        mShareParams.setSubTitle(subTitle);
    }
    private void initGridView() {
        mGridView = (OtherGridView) findViewById(R.id.gridView);
        // At most four entries are ever added (WeChat, Moments, QQ, more when both apps are
        // supported), so four columns fit them in one row.
        mGridView.setNumColumns(4);
        mAdapter = new PlatformShareAdapter(mContext, platformData );
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored even with no listener set, so a later doShare still uses this choice.
                mCurSharePlatform = platformData.get(position);
                if (null != mShareViewClickListener)
                    mShareViewClickListener.onClick(view,mCurSharePlatform);
            }

        });
    }

    /**
     * False when neither app is supported, because initPlatformData then adds nothing, not even
     * "more".
     */
    public boolean needShow() {
        return platformData!=null && platformData.size()!=0;
    }

    public void doShare(){
        if(mCurSharePlatform==null) return;
        CustomShareHelper shareHelper = new CustomShareHelper(mContext,mShareParams);
        switch (mCurSharePlatform.getId()) {
            case WEIXIN:
                postLog2Server("weChat");
                // The two WeChat entries differ only in their log tag and the int passed to
                // shareToWechat.
                shareHelper.shareToWechat(0);
                break;
            case WEIXIN_FRIEND:
                postLog2Server("weChatZone");
                shareHelper.shareToWechat(1);
                break;
            case QQ:
                postLog2Server("QQ");
                shareHelper.shareToQQ();
                break;
            case QZONE:
                postLog2Server("QQZone");
                shareHelper.shareToQZone();
                break;
            default:
                break;
        }
        // Reset so a second doShare without a new tap does nothing.
        mCurSharePlatform = null;
    }
    private void initPlatformData() {
        boolean isWxSupported = mWxLogin.isWxSupported();
        if(isWxSupported){
            Platform weixin = new Platform(WEIXIN,"微信好友","Wechat", R.drawable.weixin_share);
            platformData.add(weixin);
            Platform weixinFriend = new Platform(WEIXIN_FRIEND,"朋友圈","WechatMoments", R.drawable.weixinpengyou_share);
            platformData.add(weixinFriend);
        }
        // The cast needs an Activity context; any other Context throws ClassCastException here.
        if (mTencent.isSupportSSOLogin((Activity) mContext)) {
            Platform qq = new Platform(QQ,"QQ好友","QQ", R.drawable.qq_share);
            platformData.add(qq);
            // The QZone tile is added only when WeChat is absent, which keeps the list at four
            // entries or fewer.
            if(!isWxSupported) {
                Platform qzone = new Platform(QZONE,"QQ空间","QZONE", R.drawable.qzone_share);
                platformData.add(qzone);
            }
        }

        // Adds "more" whenever at least one app passed its check; with neither app, the list stays
        // empty.
        if(mWxLogin.isWxSupported() || mTencent.isSupportSSOLogin((Activity) mContext)){
            Platform more = new Platform(MORE,"更多","QQ", R.drawable.share_more);
            platformData.add(more);
        }
    }

    /**
     * Builds a new ShareStasticHelper each time from the current news type and log URL, which stay
     * null unless their setters were called.
     */
    protected void postLog2Server(String clickTo) {
        if(mNeedLog){
            new ShareStasticHelper(mContext,mNewsType,mLogShareUrl).postLog2Server(clickTo);
        }
    }
}
