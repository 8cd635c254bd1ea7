/*
 * Stores and reloads the single local channel of the current account. Saving writes it to
 * ChannelCacheDao under the account id, or default_accid when logged out, followed by _local.
 * Loading reads that key and, when it returns null, falls back to a serialized map in the app
 * files directory keyed by accid- followed by the account id.
 */
package com.cyralin.eastfirst.business.channel.newschannel.cache;

import com.oa.eastfirst.account.manager.AccountManager;
import com.cyralin.common.utils.file.SerializeUtils;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelCacheDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.util.AppContextHolder;

import java.io.File;
import java.util.HashMap;

/**
 * 用于存取本地频道
 */
public class LocalChannelStore {

    /**
     * 保存本地频道到数据库
     */
    public void saveLocalChannel(TitleInfo localCloumn) {
        // For account id 42 the key is 42_local. All logged-out users share default_accid_local.
        String accid = "default_accid";
        if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            accid = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId();
        }
        accid = accid + "_local";
        ChannelCacheDao.getInstance(AppContextHolder.getContext()).saveTitleInfo(accid, localCloumn);
    }

    /**
     * 从数据库读取本地频道
     */
    public TitleInfo loadLocalChannel() {
        String accid = "default_accid";
        if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            accid = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId();
        }
        accid = accid + "_local";
        TitleInfo titleInfo = ChannelCacheDao.getInstance(AppContextHolder.getContext()).getTitleInfo(accid);
        // Only a null DAO result triggers the file fallback. The fallback result is not written
        // back to the DAO.
        if (titleInfo == null) {
            titleInfo = loadLocalChannelFromFile();
        }
        return titleInfo;
    }

    /**
     * 从文件读取本地频道
     */
    public TitleInfo loadLocalChannelFromFile() {
        try {
            String accid = "";
            // The file map uses its own key scheme, "accid-" plus the id. Account 42 is looked up
            // as accid-42, and a logged-out user as accid-.
            if (AccountManager.getInstance(AppContextHolder.getContext())
                    .isLoggedIn()) {
                accid = "accid-" + AccountManager.getInstance(AppContextHolder.getContext())
                        .getAccountId();
            } else {
                accid = "accid-";
            }

            File file = AppContextHolder.getContext()
                    .getFilesDir();
            if (file != null) {
                // Reads the object save_delete_local_channel from the channeldata directory. Any
                // read or cast failure is caught and the method returns null.
                HashMap<String, TitleInfo> localMaps = (HashMap<String, TitleInfo>) SerializeUtils
                        .readObject(file.getAbsolutePath() + "/channeldata", "save_delete_local_channel");
                if (localMaps != null) {
                    TitleInfo localInfo = localMaps.get(accid);
                    return localInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
