package com.oa.eastfirst.activity.presenter;

import android.content.Context;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelSyncHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.util.ServerRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the server's news channel list off the main thread and merges it, on the main thread, into
 * ChannelManager's lists and the stores; then tells the bus (18: the channels changed).
 */
public class TitlePresenter {

    static final String CHANNEL_URL = "http://mini.news.example/channel/list.json";

    /** view and callback: the screen that asked, if any (the network receiver passes none). */
    public TitlePresenter(Context context, Object view, Object callback) {
    }

    public void load() {
        ServerRequest.send(CHANNEL_URL, null, TitleInfo[].class, new ServerRequest.Callback<TitleInfo[]>() {
            @Override
            public void onResult(TitleInfo[] serverList) {
                if (serverList != null) {
                    merge(Arrays.asList(serverList));
                }
            }
        });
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
