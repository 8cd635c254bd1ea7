/*
 * Message entry whose click handler only toggles a guard flag. The constructor binds the handler,
 * and bindEvent always installs a fresh BonusMessageEvent whatever listener is passed to it.
 */
package com.oa.eastfirst.message.entity;

import android.content.Context;

import com.oa.eastfirst.message.MessageClickListener;

public class BonusMessageInfo extends MessageInfo {
	
	boolean isRlMallClicked = false; //防止连续点击事件
	
	public BonusMessageInfo(){
		
	}
	
	public BonusMessageInfo(String newsId, int id,String createDate, String mTitle,boolean isNew,String content,String url,String isRead) {
		super(newsId,id,"BonusMessageInfo", createDate, mTitle, isNew,content,url,isRead);
		bindEvent(new BonusMessageEvent());
	}

	
	
	@Override
	public void bindEvent(MessageClickListener messageClickListener) {
		super.bindEvent(new BonusMessageEvent());
	}



	class BonusMessageEvent implements MessageClickListener{

		@Override
		public boolean onClick(Context context) {
			// The flag is set here and cleared again by a new thread, and the click is reported as
			// handled in every case.
			if(!isRlMallClicked){
				isRlMallClicked = true;
				new Thread(){
					public void run() {
						isRlMallClicked = false;
					};
				}.start();
			}
			return true;
		}
		
	}
}
