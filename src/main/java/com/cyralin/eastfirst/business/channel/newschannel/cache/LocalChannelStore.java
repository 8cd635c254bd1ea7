package com.cyralin.eastfirst.business.channel.newschannel.cache;

import com.cyralin.common.utils.file.ObjectFileUtils;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelCacheDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.LoginUtils;
import com.cyralin.eastfirst.utils.UIUtils;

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
        // The key is the account id, or "default_accid" when logged out, plus "_local".
        // loadLocalChannel must build the same key.
        String accid = "default_accid";
        if (LoginUtils.isLogin()) {
            accid = LoginUtils.getAccid();
        }
        accid = accid + "_local";
        ChannelCacheDao.getInstance(UIUtils.getContext()).saveTitleInfo(accid, localCloumn);
    }

    /**
     * 从数据库读取本地频道
     */
    public TitleInfo loadLocalChannel() {
        String accid = "default_accid";
        if (LoginUtils.isLogin()) {
            accid = LoginUtils.getAccid();
        }
        accid = accid + "_local";
        TitleInfo titleInfo = ChannelCacheDao.getInstance(UIUtils.getContext()).getTitleInfo(accid);
        // The file store is read only when the database has nothing under this key.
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
            // The file map uses a different key: "accid-" plus the account id, or bare "accid-"
            // when logged out.
            String accid = "";
            if (AccountHelper.getInstance(UIUtils.getContext())
                    .isLogin()) {
                accid = "accid-" + AccountHelper.getInstance(UIUtils.getContext())
                        .getAccid();
            } else {
                accid = "accid-";
            }

            File file = UIUtils.getContext()
                    .getFilesDir();
            if (file != null) {
                HashMap<String, TitleInfo> localMaps = (HashMap<String, TitleInfo>) ObjectFileUtils
                        .readObject(file.getAbsolutePath() + "/channeldata", "save_delete_local_channel");
                if (localMaps != null) {
                    TitleInfo localInfo = localMaps.get(accid);
                    return localInfo;
                }
            }
        } catch (Exception e) {
            // Any read or cast failure is logged and treated as no local channel, so the method
            // returns null.
            e.printStackTrace();
        }

        return null;
    }
}
