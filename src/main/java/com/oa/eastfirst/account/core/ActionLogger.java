package com.oa.eastfirst.account.core;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.ServerRequest;

/**
 * Reports a user action of the signed-in account (such as Constants.ACTION_FEEDBACK) to the app's
 * server (log "action"), where it counts for its daily task like the read and share reports.
 */
public class ActionLogger {

    public static void logAction(int action) {
        ServerRequest.send(Constants.LOG_URL + "action", ServerRequest.form("action", "" + action, "accid",
                AccountManager.getInstance(AppContextHolder.getContext()).getAccountId()), null, null);
    }
}
