package com.oa.eastfirst.receiver;

import android.content.Context;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.oa.eastfirst.activity.presenter.TitlePresenter;
import com.oa.eastfirst.util.NetworkUtils;

/**
 * Run 20 s after a push arrived: the start-up work the push woke the app for, the channel list
 * loaded when none is yet.
 */
class DelayedStartupTask implements Runnable {

    private final Context context;

    DelayedStartupTask(MyReceiver owner, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (ChannelManager.getInstance().getMyChannels().isEmpty() && NetworkUtils.isNetworkConnected(context)) {
            new TitlePresenter(context, null, null).load();
        }
    }
}
