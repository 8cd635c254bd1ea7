/*
 * Handles JPush broadcasts. Every broadcast first has its JSON extra parsed into the url, title,
 * pushType, preload, content and needAddUserInfo fields, and the action-specific branches then
 * read those fields. A received notification is posted to ActionLogger and preloaded, then
 * followed by a notification refresh and a delayed task. An opened notification records the URL
 * and opens a topic, integral or news detail screen. Other actions are only logged, and
 * bundleToString formats the extras for those logs.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.NewsDetailHardwareActivity;
import com.oa.eastfirst.activity.NewsDetailNotHardwareActivity;
import com.oa.eastfirst.activity.topic.NewsTopicActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.core.HardwareDetector;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.NotifyUtils;
import com.oa.eastfirst.util.PushExtrasBuilder;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@SuppressWarnings("unused")
public class MyReceiver extends BroadcastReceiver {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private static int receivedCount = 0;
    /**
     * Filled by parsePushJson on each broadcast. A key absent from the JSON leaves the field's
     * earlier value on this instance, or null and 0 on a new instance.
     */
    private String url;
    private String title;
    private int pushType;
    private int preload;
    private String content;
    private int needAddUserInfo;
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String pushJson = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
        Log.e("bwhite","MyReceiver==>" + pushJson);
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        // Parsing must come before the branches, since the notification branches read the fields
        // it sets rather than the bundle.
        parsePushJson(context,pushJson);
        if (cn.jpush.android.api.JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if (cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE));

        } else if (cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知"+NotifyUtils.notifyStatus);
            int notificationId = bundle.getInt(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            // Every type except 2 is rebuilt into a NewsPushInfo from the parsed fields and posted
            // to ActionLogger with code 20.
            if(pushType != 2){
                NewsPushInfo newsPushInfo = new NewsPushInfo();
                newsPushInfo.setUrl(url);
                newsPushInfo.setTitle(title);
                newsPushInfo.setPreload(preload);
                newsPushInfo.setContent(content);
                newsPushInfo.setPush_type(pushType);
                newsPushInfo.setNeed_add_userinfo(needAddUserInfo);
                NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                notifyMsgEntity.setCode(20);
                notifyMsgEntity.setData(newsPushInfo);
                ActionLogger.getInstance().post(notifyMsgEntity);
            }
            if(pushType == 2){
                // For type 2, the id kept in BaseApplication.lastTaskNotificationId is first
                // passed to JPushInterface.b unless it is -1. It is then replaced by this
                // notification's id, so only one such id is held at a time.
                if(BaseApplication.lastTaskNotificationId != -1){
                    cn.jpush.android.api.JPushInterface.b(context,BaseApplication.lastTaskNotificationId);
                }
                BaseApplication.lastTaskNotificationId = notificationId;
            }
            if (!TextUtils.isEmpty(url)) {
            	((BaseApplication)context.getApplicationContext()).getNewsPreloader().preload(context, url,"jpush");
			}
            // Runs for every received notification, regardless of type or URL.
            NotifyUtils.updateNotification(context);
            // new Handler() binds to the looper of the thread running onReceive, normally the main
            // thread for a receiver. DelayedStartupTask runs 20000 ms, that is 20 seconds, later.
            new Handler().postDelayed(new DelayedStartupTask(this, context), 20000);
        } else if (cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            int notificationId = bundle.getInt(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID);
            // The opened notification's id is passed to JPushInterface.b with the application
            // context.
            cn.jpush.android.api.JPushInterface.b(AppContextHolder.getContext(),notificationId);
            Log.e("tag", "jpush==tag=>receiver");
            // The account name is resolved up front but only appended for type 2 without
            // needAddUserInfo.
            String accountname = "";
            boolean isLogin = AccountManager.getInstance(context).isLoggedIn();
			if (isLogin) {
				accountname = AccountManager.getInstance(context).getLoginInfo(context).getAccount();
			}
            // A URL is required; without one the click opens nothing and the URL is not recorded.
            if (!TextUtils.isEmpty(url)) {

                boolean isNewsDetail = false;
                Intent pushIntent;
                if (pushType == 1){//专题
                    pushIntent = new Intent(context,NewsTopicActivity.class);
                }else if(pushType == 2){
					pushIntent = new Intent(context, IntegralActivity.class);
                }else {
                    pushIntent = HardwareDetector.getInstance(context).isHardwareEnabled()  ? new Intent(context,NewsDetailHardwareActivity.class) : new Intent(context,NewsDetailNotHardwareActivity.class);
                    isNewsDetail = true;
                }
                // The URL is saved under KEY_LAST_PUSH_URL before the screen opens.
                SharedPrefUtil.putString(AppContextHolder.getContext(), Constants.KEY_LAST_PUSH_URL,url);

                String from = "JPush";
                // The from tag is SPECIAL for topics and JPush otherwise. It only reaches
                // PushExtrasBuilder, so integral pushes never use it.
                if (pushType == 1){//专题
                    from = "SPECIAL";
                }
                if(pushType == 2){
					if (needAddUserInfo == 1) {
						pushIntent.putExtra("rurl", url);
						pushIntent.putExtra("url", url);
						pushIntent.putExtra("source", IntegralActivity.SOURCE_NEED_USER_INFO);
					} else {
						// Example: URL U with account A gives U?accountname=A, and a logged-out
						// user gives U?accountname= with nothing after it.
						pushIntent.putExtra("url", url + "?accountname=" + accountname);
						pushIntent.putExtra("source", IntegralActivity.SOURCE_WITH_ACCOUNT);
					}
                }else{
                    pushIntent.putExtras(PushExtrasBuilder.build(context,url,"notify",from,preload));
                }
                if (isNewsDetail){
                    pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else{
                    // setFlags overwrites any earlier flags, so non-detail screens carry exactly
                    // NEW_TASK and CLEAR_TOP. News detail only adds NEW_TASK.
                    pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // Unlike the Xiaomi path, only the pushed screen is started, with no MainActivity
                // underneath.
                context.startActivity(pushIntent);
            }
        } else if (cn.jpush.android.api.JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA));

        } else if(cn.jpush.android.api.JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
            boolean connected = intent.getBooleanExtra(cn.jpush.android.api.JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    private void parsePushJson(Context context, String pushJson) {
        // A null or empty payload skips parsing. A malformed one is logged, and keys read before
        // the error keep their new values.
        if(!TextUtils.isEmpty(pushJson)){
            try{
                JSONObject json = new JSONObject(pushJson);

                if (json.has("url")) {
                    url = json.getString("url");
                }
                if (json.has("title")) {
                    title = json.getString("title");
                }
                if(json.has("push_type")){
                    // getInt also accepts a numeric string but throws JSONException for other
                    // text, which ends parsing at that key.
                    pushType = json.getInt("push_type");
                }
                if(json.has("preload")){
                    preload = json.getInt("preload");
                }
                if(json.has("content")){
                    content = json.getString("content");
                }
                if(json.has("need_add_userinfo")){
                    needAddUserInfo = json.getInt("need_add_userinfo");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }


    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Each extra is read with its matching typed getter, since Bundle.getString returns
            // null for a non-string value such as the int notification id or the boolean
            // connection flag.
            if (key.equals(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if (key.equals(cn.jpush.android.api.JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}
