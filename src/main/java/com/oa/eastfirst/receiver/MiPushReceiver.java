/*
 * Receives Xiaomi push callbacks. Message payloads are parsed into NewsPushInfo, their URLs are
 * preloaded, and arrival events are posted to ActionLogger. A notification click routes to a
 * topic, integral or news detail screen. Command results store the registration id. On successful
 * registration in b, the id is registered with PushRegistrar, and the receiver subscribes to or
 * unsubscribes from the all-users topic and a model-and-version topic according to the
 * notify_toggle preference. content and regId are kept in fields between calls on the same
 * instance.
 */
package com.oa.eastfirst.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.account.manager.PushRegistrar;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.NewsDetailHardwareActivity;
import com.oa.eastfirst.activity.NewsDetailNotHardwareActivity;
import com.oa.eastfirst.activity.topic.NewsTopicActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConstants;
import com.oa.eastfirst.core.HardwareDetector;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.ActivityUtil;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInfoUtil;
import com.oa.eastfirst.util.PushExtrasBuilder;
import com.oa.eastfirst.util.PushTagUtils;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送接收消息类
 */
public class MiPushReceiver extends PushMessageReceiver {

    private String content;
    private int needAddUserInfo;
    /**
     * 接收小米推送过来的透传消息
     */
    @Override
    public void a(Context context, MiPushMessage message) {
        // The raw payload is kept in the content field and parsed here only to get the URL to
        // preload under the xiaomipush tag.
        this.content = message.getContent();
        String url = new NewsPushInfo(content).getUrl();
        if (!TextUtils.isEmpty(url)) {
            ((BaseApplication)context.getApplicationContext()).getNewsPreloader().preload(context, url,"xiaomipush");
        }
    }

    /**
     * 接收小米推送过来的弹出通知消息
     */
    @SuppressLint("NewApi")
	@Override
    public void b(Context context, MiPushMessage message) {
        NewsPushInfo newsPushInfo = new NewsPushInfo(message.getContent());

        String url = newsPushInfo.getUrl();
        int preload = newsPushInfo.getPreload();
        int pushType = newsPushInfo.getPush_type();
        // needAddUserInfo is stored in a field, but only the value read here decides the integral
        // URL form below.
        needAddUserInfo = newsPushInfo.getNeed_add_userinfo();
        String accountname = "";
        // The account name is looked up on every click, though it is only used when pushType is 2
        // and needAddUserInfo is not 1.
        boolean isLogin = AccountManager.getInstance(context).isLoggedIn();
		if (isLogin) {
			accountname = AccountManager.getInstance(context).getLoginInfo(context).getAccount();
		}
        // An empty URL ends the handling with no screen opened.
        if(!TextUtils.isEmpty(url)){
            Intent mainIntent = new Intent(context,MainActivity.class);
            // NEW_TASK is required because this receiver starts activities from a non-Activity
            // context.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent pushIntent;
            boolean isNewsDetail = false;
            // Routing: 1 opens a topic, 2 opens IntegralActivity, and any other type opens the
            // news detail screen chosen by hardware support.
            if (pushType == 1){//专题
            	pushIntent = new Intent(context,NewsTopicActivity.class);
            }else if(pushType == 2){
				pushIntent = new Intent(context, IntegralActivity.class);
            }else{
                 pushIntent = HardwareDetector.getInstance(context).isHardwareEnabled()  ? new Intent(context,NewsDetailHardwareActivity.class) : new Intent(context,NewsDetailNotHardwareActivity.class);
                 isNewsDetail = true;
            }
            if(pushType == 2){
				if (needAddUserInfo == 1) {
					pushIntent.putExtra("rurl", url);
					pushIntent.putExtra("url", url);
					pushIntent.putExtra("source", IntegralActivity.SOURCE_NEED_USER_INFO);
				} else {
					// Example: URL U with account A becomes U?accountname=A, and a logged-out user
					// gives U?accountname= with nothing after it.
					pushIntent.putExtra("url", url + "?accountname=" + accountname);
					pushIntent.putExtra("source", IntegralActivity.SOURCE_WITH_ACCOUNT);
				}
            }else{
            	// Other types get their extras from PushExtrasBuilder, tagged as notify from
            	// MiPush with the preload flag.
            	pushIntent.putExtras(PushExtrasBuilder.build(context,url,"notify","MiPush",preload));
            }
            if (isNewsDetail){
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else{
                // setFlags replaces any flags, so topic and integral screens get exactly NEW_TASK
                // plus CLEAR_TOP. News detail only adds NEW_TASK.
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // startActivities places the last intent on top, so MainActivity sits underneath and
            // back from the pushed screen lands on it.
            Intent[] intents = {mainIntent,pushIntent};

            if (isNewsDetail){
                // A news detail skips relaunching MainActivity when it is already running. Topic
                // and integral screens always start both.
                if (ActivityUtil.isMainActivityRunning()){
                    context.startActivity(pushIntent);
                }else{
                    context.startActivities(intents);
                }
            }else{
                context.startActivities(intents);
            }
        }

    }

    /**
     * 接收小米推送过来的通知弹出消息
     *
     */
    @Override
    public void c(Context context, MiPushMessage message) {
        this.content = message.getContent();
        Log.e("bwhite", "onNotificationMessageArrived==>" + this.content);
        NewsPushInfo newsPushInfo = new NewsPushInfo(content);
        int pushType = newsPushInfo.getPush_type();
        if (newsPushInfo != null) {
            String url = newsPushInfo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                ((BaseApplication)context.getApplicationContext()).getNewsPreloader().preload(context, url,"xiaomipush");
            }
            // Type 2 pushes are preloaded but not posted. All others are wrapped in a
            // NotifyMsgEntity with code 20 for ActionLogger.
            if(pushType!=2){
                NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                notifyMsgEntity.setCode(20);
                notifyMsgEntity.setData(newsPushInfo);
                ActionLogger.getInstance().post(notifyMsgEntity);
            }
        }

    }

    /**
     * 接收小米服务器发送给SDK的相关命令的执行结果，如：注册，订阅topic
     */
    @SuppressWarnings("unused")
	@Override
    public void a(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Guards against a null or short argument list, yielding null for a missing argument.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        if ("register".equals(command)) {
            // Only a register command with result code 0 updates regId.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        }
    }
	private String regId;

    private String buildTopic() {
        String model = AppInfoUtil.getModel();
        model = model.replace('.', '_');
        // substring(0, 4) needs a version string of at least four characters. Dots in the model
        // become underscores, so model A.B gives the prefix, then A_B, two underscores and the
        // first four version characters.
        String version = AppInfoUtil.getVersion().substring(0, 4);
        return AppConstants.PUSH_TOPIC_PREFIX + model + "__" + version;
    }
    /**
     * 接收小米服务器发送给SDK的相关命令的执行结果，如：注册，订阅topic
     */
    @SuppressWarnings("unused")
    @Override
    public void b(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                Log.e("tag", "mregId==>" + regId);
                // Push setup runs only for a non-empty id, so a successful reply without one
                // changes nothing else.
                if(!TextUtils.isEmpty(regId)){
                    PushTagUtils.initPush(context, BaseApplication.getInstance());
                    PushRegistrar pushRegistrar = new PushRegistrar();
                    pushRegistrar.register(context, regId);
                    // notify_toggle defaults to true, so a user who never changed it is subscribed
                    // to both topics.
                    boolean isNotify = SharedPrefUtil.getBoolean(AppContextHolder.getContext(), "notify_toggle", true);
                    if (!isNotify) {
                        PushTagUtils.unsubscribe(AppContextHolder.getContext(), AppConstants.PUSH_TOPIC_ALL);
                        PushTagUtils.unsubscribe(AppContextHolder.getContext(), buildTopic());
                        
                    } else {
                        PushTagUtils.subscribe(AppContextHolder.getContext(), AppConstants.PUSH_TOPIC_ALL);
                        PushTagUtils.subscribe(AppContextHolder.getContext(), buildTopic());
                    }
                }
            }
        }
    }
}
