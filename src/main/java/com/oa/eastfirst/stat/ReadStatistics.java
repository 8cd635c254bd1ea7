/*
 * Sends one request per call to the server's log URL with "read" appended, as a form of the given
 * fields plus the account id that AccountManager returns for the signed-in user.
 */
package com.oa.eastfirst.stat;

import android.content.Context;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.util.ServerRequest;

/**
 * Logs each opened article or topic to the server (log "read"), with the signed-in account.
 */
public class ReadStatistics {

    /**
     * Keeps nothing; each record() call takes its own Context.
     */
    public ReadStatistics(Context context) {
    }

    public void record(Context context, String type, String url, String pageType, String index, String hotnews,
            String recommendtype, String extra) {
        ServerRequest.send(Constants.LOG_URL + "read", ServerRequest.form("type", type, "url", url, "page", pageType,
                "index", index, "hotnews", hotnews, "recommendtype", recommendtype, "extra", extra, "accid",
                AccountManager.getInstance(context).getAccountId()), null, null);
    }
}
