package cn.sharesdk.customshare;

import android.content.Context;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.ServerRequest;

/**
 * Logs a share to the server (log "share"): the news type, its url, where it went and the
 * signed-in account.
 */
public class ShareStasticHelper {

    private final String mNewsType;
    private final String mLogShareUrl;

    public ShareStasticHelper(Context context, String newsType, String logShareUrl) {
        mNewsType = newsType;
        mLogShareUrl = logShareUrl;
    }

    public void postLog2Server(String clickTo) {
        ServerRequest.send(Constants.LOG_URL + "share", ServerRequest.form("type", mNewsType, "url", mLogShareUrl,
                "to", clickTo, "accid", AccountManager.getInstance(AppContextHolder.getContext()).getAccountId()), null, null);
    }
}
