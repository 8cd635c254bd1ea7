/*
 * Reacts to system broadcasts. Home and lock dismissals of system dialogs mark the app as in the
 * background. A connectivity change reloads the channel titles when none are stored and the
 * network is up, then notifies ActionLogger. Every broadcast, whatever its action, ends by
 * dispatching a NetworkChangeCallback through CallbackDispatcher.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.activity.presenter.TitlePresenter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.core.CallbackDispatcher;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.util.NetworkUtils;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;
import com.cyralin.framework.log.LogUtil;

import java.util.List;

public class NetChangeOrUnlockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // Only homekey also sets isHomeKeyPressed. lock just clears isAppInForeground, and
            // recentapps changes nothing.
            if (TextUtils.equals(reason, "homekey")) {
            	//点击主页
            	BaseApplication.isAppInForeground = false;
            	BaseApplication.isHomeKeyPressed = true;
            } else if(TextUtils.equals(reason, "recentapps")) {
            	//点击任务键
            } else if(TextUtils.equals(reason, "lock")) {
            	//锁屏
            	BaseApplication.isAppInForeground = false;
            }
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			LogUtil.log("asmith_wifi", intent.getAction());
					ChannelManager channelManager = ChannelManager.getInstance();
					Log.e("tag", "reInit-=====>");
					List<TitleInfo> titles = channelManager.getMyChannels();
					// A null or empty channel list is treated as not yet loaded, and loading is
					// tried only while connected.
					if (titles == null || titles.size() == 0) {
						if (NetworkUtils.isNetworkConnected(context)){
							TitlePresenter titlepresenter = new TitlePresenter(context, null,null);
							titlepresenter.load();
						}
					}
					// Change -7 is sent on every connectivity broadcast. -3 follows only when the
					// image_mode preference, false by default, is on.
					ActionLogger.getInstance().notifyChange(-7);
					boolean imageMode = SharedPrefUtil.getBoolean(context, "image_mode", false);
					if (imageMode) {
						ActionLogger.getInstance().notifyChange(-3);
					}
		}
		CallbackDispatcher.getInstance().dispatch(new NetworkChangeCallback(this));
	}

}
