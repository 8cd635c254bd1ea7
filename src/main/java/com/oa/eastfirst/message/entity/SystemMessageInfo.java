/*
 * Message entry whose click opens its URL in IntegralActivity. Depending on need_add_userinfo, the
 * URL is passed as is or gets the logged-in account name appended. The constructor binds the
 * handler, and bindEvent always swaps in a fresh SystemMessageEvent regardless of its argument.
 */
package com.oa.eastfirst.message.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.message.MessageClickListener;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.NetworkUtils;
import com.cyralin.eastnews.R;

public class SystemMessageInfo extends MessageInfo {
	
	
	public SystemMessageInfo(){
		
	}
	
	public SystemMessageInfo(String newsId, int id,String createDate, String mTitle,boolean isNew,String content,String url,String isRead) {
		super(newsId,id,"SystemMessageInfo", createDate, mTitle, isNew,content,url,isRead);
		bindEvent(new SystemMessageEvent());
	}

	@Override
	public void bindEvent(MessageClickListener messageClickListener) {
		super.bindEvent(new SystemMessageEvent());
	}

	
	


	class SystemMessageEvent implements MessageClickListener{

		@Override
		public boolean onClick(Context context) {
			// Returns false only when the network is down. An empty URL counts as handled without
			// opening anything.
			boolean flag = false;
			if(!NetworkUtils.isNetworkConnected(context)){
				MToast.showToast(context, "网络未连接", Toast.LENGTH_SHORT);
			}else if(TextUtils.isEmpty(getUrl())){
				flag = true;
			}else{
				Intent it = new Intent(context, IntegralActivity.class);
				boolean isLogin = AccountManager.getInstance(context).isLoggedIn();
				// Stays empty when logged out, so the appended query reads ?accountname= with no
				// value.
				String accountname = "";
				if(isLogin){
					accountname = AccountManager.getInstance(context).getLoginInfo(context).getAccount();
				}
				// With need_add_userinfo equal to 1, the raw URL goes in both rurl and url. Any
				// other value turns URL U into U?accountname=name.
				if(need_add_userinfo == 1){
					it.putExtra("rurl", getUrl());
					it.putExtra("url", getUrl());
					it.putExtra("source", IntegralActivity.SOURCE_NEED_USER_INFO);
				}else{
					it.putExtra("url", getUrl()+"?accountname="+accountname);
					it.putExtra("source", IntegralActivity.SOURCE_WITH_ACCOUNT);
				}
				context.startActivity(it);
				((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				flag = true;
			}
			return flag;
		}
		
	}
	
}
