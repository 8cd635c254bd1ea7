/*
 * Message entry that, when clicked, opens the invite-friend screen for a logged-in user or the
 * login screen otherwise, sliding in from the right. bindEvent ignores its argument and always
 * binds a new InviteFriendMessageEvent, which the constructor installs.
 */
package com.oa.eastfirst.message.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.activity.InviteFriendActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.message.MessageClickListener;
import com.cyralin.eastnews.R;

/**
 * 邀请好友消息
 */
public class InviteFriendMessageInfo extends MessageInfo {
	public InviteFriendMessageInfo(){

	}

	public InviteFriendMessageInfo(String newsId, int id, String createDate, String mTitle, boolean isNew, String content, String url, String isRead) {
		super(newsId,id,"InviteFriendMessageInfo", createDate, mTitle, isNew,content,url,isRead);
		bindEvent(new InviteFriendMessageEvent());
	}

	@Override
	public void bindEvent(MessageClickListener messageClickListener) {
		super.bindEvent(new InviteFriendMessageEvent());
	}
	class InviteFriendMessageEvent implements MessageClickListener{

		@Override
		public boolean onClick(Context context) {
			// The cast needs an Activity context, because overridePendingTransition exists only on
			// Activity.
			Activity activity = (Activity) context;
			AccountManager am = AccountManager.getInstance(context.getApplicationContext());
			Intent intent;
			// The account manager is built from the application context, while the intent keeps
			// the caller's context.
			intent = am.isLoggedIn()?new Intent(context,InviteFriendActivity.class):new Intent(context, LoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		}

	}
}
