/*
 * Builds a plain-text ACTION_SEND intent limited to the WeChat or QQ package and starts it from
 * the stored context. The intent carries the title as its subject and "title url" as its text. If
 * the target app is missing, the error is logged instead of thrown.
 */
package cn.sharesdk.customshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.cyralin.framework.log.LogUtil;
import com.oa.eastfirst.account.thirdplatfom.login.WxLoginHelper;
import com.tencent.tauth.Tencent;

/**
 * Shares a page by handing a send intent to the chosen app (WeChat or QQ).
 */
public class CustomShareHelper {

    private final Context mContext;
    private final ShareParams mParams;

    public CustomShareHelper(Context context, ShareParams params) {
        mContext = context;
        mParams = params;
    }

    /** scene 0: a WeChat chat, 1: the WeChat timeline (朋友圈). */
    public void shareToWechat(int scene) {
        Intent intent = sendIntent(WxLoginHelper.WX_PACKAGE);
        if (scene == 1) {
            // Naming the timeline activity sends scene 1 straight there. Any other scene sets only
            // the package, so the system picks among WeChat's send activities.
            intent.setClassName(WxLoginHelper.WX_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        }
        start(intent);
    }

    public void shareToQQ() {
        start(sendIntent(Tencent.QQ_PACKAGE));
    }

    /** QZone posts go through the QQ app too. */
    public void shareToQZone() {
        start(sendIntent(Tencent.QQ_PACKAGE));
    }

    private Intent sendIntent(String appPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(appPackage);
        intent.putExtra(Intent.EXTRA_SUBJECT, mParams.getTitle());
        // The title and url are joined by one space, so "Hi" and "u" give "Hi u". A null part
        // appears as "null".
        intent.putExtra(Intent.EXTRA_TEXT, mParams.getTitle() + " " + mParams.getUrl());
        return intent;
    }

    private void start(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.log("CustomShareHelper", e.toString());
        }
    }
}
