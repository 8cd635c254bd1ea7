package com.oa.eastfirst.activity.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelSyncHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.framework.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the server's news channel list off the main thread and merges it, on the main thread, into
 * ChannelManager's lists and the stores; then tells the bus (18: the channels changed).
 */
public class TitlePresenter {

    static final String CHANNEL_URL = "http://mini.news.example/channel/list.json";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** view and callback: the screen that asked, if any (the network receiver passes none). */
    public TitlePresenter(Context context, Object view, Object callback) {
    }

    public void load() {
        new Thread() {
            @Override
            public void run() {
                try {
                    final List<TitleInfo> serverList = new Gson().fromJson(HttpHelper.get(CHANNEL_URL),
                            new TypeToken<List<TitleInfo>>() { }.getType());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            merge(serverList);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.log("TitlePresenter", e.toString());
                }
            }
        }.start();
    }

    private void merge(List<TitleInfo> serverList) {
        ChannelManager cm = ChannelManager.getInstance();
        ChannelSyncHelper.syncChannels(cm.getMyChannels(), cm.getAllChannels());
        List<TitleInfo> pushList = new ArrayList<TitleInfo>(serverList);
        pushList.removeAll(cm.getAllChannels());
        ChannelSyncHelper.mergeServerChannels(pushList, cm.getAllChannels(), cm.getMyChannels());
        ChannelSyncHelper.syncChannels(cm.getMyChannels(), cm.getAllChannels());
        ChannelSyncHelper.reorderChannels(cm.getMyChannels());
        ChannelSyncHelper.saveChannelList(cm.getMyChannels());
        cm.notifyChannelChanged(18);
    }
}
