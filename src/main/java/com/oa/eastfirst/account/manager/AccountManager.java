/*
 * Keeps the signed-in account's accid, account, nickname and figureurl in shared preferences,
 * behind one singleton per application context. An account counts as signed in while its accid is
 * non-empty. getLoginInfo rebuilds a LoginInfo from the stored values, and keepLogin overwrites
 * them. loadAvatar downloads the figureurl image on a background thread and passes the bitmap to
 * the main thread for display.
 */
package com.oa.eastfirst.account.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.cyralin.framework.log.LogUtil;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;

import java.net.HttpURLConnection;

/**
 * The signed-in account that the app keeps (the sign-in itself is a service outside the app).
 */
public class AccountManager {

    private static AccountManager sInstance;
    private final Context mContext;

    private AccountManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AccountManager(context);
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        String accid = getAccountId();
        // A stored empty accid counts as signed out, the same as no accid at all.
        return accid != null && accid.length() > 0;
    }

    public String getAccountId() {
        return SharedPrefUtil.getString(mContext, "accid", null);
    }

    public LoginInfo getLoginInfo(Context context) {
        if (!isLoggedIn()) {
            // Returns null when signed out, so callers must check the result before reading its
            // fields.
            return null;
        }
        LoginInfo info = new LoginInfo();
        info.setAccid(getAccountId());
        info.setAccount(SharedPrefUtil.getString(mContext, "account", null));
        info.setNickname(SharedPrefUtil.getString(mContext, "nickname", null));
        info.setFigureurl(SharedPrefUtil.getString(mContext, "figureurl", null));
        return info;
    }

    /** Keeps the account that has just signed in. */
    public void keepLogin(LoginInfo info) {
        SharedPrefUtil.putString(mContext, "account", info.getAccount());
        SharedPrefUtil.putString(mContext, "nickname", info.getNickname());
        SharedPrefUtil.putString(mContext, "figureurl", info.getFigureurl());
        SharedPrefUtil.putString(mContext, "accid", info.getAccid());
    }

    /** Fetches the avatar at the account's figureurl off the main thread and shows it in the view. */
    public void loadAvatar(final ImageView view, final LoginInfo info) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = HttpHelper.open(info.getFigureurl());
                    // decodeStream gives null for data that is not an image, and the view is then
                    // cleared.
                    final Bitmap avatar = BitmapFactory.decodeStream(conn.getInputStream());
                    conn.disconnect();
                    // Views may only be touched on the main thread, so the bitmap is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(avatar);
                        }
                    });
                } catch (Exception e) {
                    // Network and stream failures are only logged, and the view keeps its current
                    // image.
                    LogUtil.log("AccountManager", e.toString());
                }
            }
        }.start();
    }
}
