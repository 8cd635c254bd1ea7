package com.cyralin.eastfirst.business.channel.newschannel.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelHistoryHelper;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelSyncHelper;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelCacheDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.helper.ActionLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the user's channels and the server's full channel list. The channel load fills both with
 * ChannelSyncHelper.syncChannels (from the stores) and mergeServerChannels (from the server), and
 * keeps the server's force-add list in ChannelCacheDao under KEY_FORCE_ADD.
 */
public class ChannelManager {

    public static final String KEY_FORCE_ADD = "force_add";

    private static ChannelManager sInstance;
    private final Context mContext;
    private List<TitleInfo> mMyChannels = new ArrayList<>();
    private final List<TitleInfo> mAllChannels = new ArrayList<>();

    private ChannelManager(Context context) {
        mContext = context;
    }

    public static synchronized ChannelManager getInstance() {
        if (sInstance == null || sInstance.mContext != AppContextHolder.getContext()) {
            sInstance = new ChannelManager(AppContextHolder.getContext());
        }
        return sInstance;
    }

    public List<TitleInfo> getMyChannels() {
        return mMyChannels;
    }

    public void setMyChannels(List<TitleInfo> channels) {
        mMyChannels = channels;
    }

    public void saveMyChannels(List<TitleInfo> channels) {
        ChannelSyncHelper.saveChannelList(channels);
    }

    public void notifyChannelChanged(int code) {
        ActionLogger.getInstance().notifyChange(code);
    }

    /** A removed channel no longer shows its badge where the editor lists it. */
    public void onChannelRemoved(TitleInfo channel) {
        channel.setShowbadge(false);
    }

    /** Whether the full list has a channel of this name. */
    public boolean containsChannel(TitleInfo channel) {
        return findByName(channel) != null;
    }

    /** The type of the full list's channel of this name. */
    public String getChannelType(TitleInfo channel) {
        TitleInfo known = findByName(channel);
        return known != null ? known.getType() : channel.getType();
    }

    public List<TitleInfo> getAllChannels() {
        return mAllChannels;
    }

    /** The channels the edit page lists: the full list. */
    public List<TitleInfo> getEditorChannels() {
        return mAllChannels;
    }

    public List<ServerAddChannelInfo> getForceAddChannels() {
        return ChannelCacheDao.getInstance(mContext).getList(KEY_FORCE_ADD);
    }

    public List<TitleInfo> getForceDeleteChannels() {
        return new ChannelHistoryHelper().getForceDeleteChannels();
    }

    private TitleInfo findByName(TitleInfo channel) {
        for (TitleInfo info : mAllChannels) {
            if (!TextUtils.isEmpty(info.getName()) && info.getName().equals(channel.getName())) {
                return info;
            }
        }
        return null;
    }
}
