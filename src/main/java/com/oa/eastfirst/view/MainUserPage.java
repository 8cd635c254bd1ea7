/*
 * A personal-center panel that inflates its own layout and binds its rows, icons and divider
 * lines. Row clicks open account, favorites, settings, feedback, history, task, wallet, download
 * and message screens, and the panel repaints itself for login state, unread messages, daily
 * tasks, the lucky-bag prompt, offline downloads, and night and no-image modes. Both constructors
 * register this view with the offline download manager and with ActionLogger, and onDestroy
 * removes both registrations. Fields must be bound by initView before updateView or
 * updateNightView run. Mode flags are shared through BaseApplication.isNightMode and
 * SharedPrefUtil keys.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.activity.HistoryReadActivity;
import com.oa.eastfirst.activity.InviteFriendActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.MessageActivity;
import com.oa.eastfirst.activity.MyAccountActivity;
import com.oa.eastfirst.activity.MyFavoriteActivity;
import com.oa.eastfirst.activity.MyWalletActivity;
import com.oa.eastfirst.activity.OfflineDownloadHomeActivity;
import com.oa.eastfirst.activity.OfflineFeedbackActivity;
import com.oa.eastfirst.activity.SettingsActivity;
import com.oa.eastfirst.activity.TaskCenterActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConstants;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.domain.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.luckybag.LuckyBagImpl;
import com.oa.eastfirst.luckybag.core.api.LuckyBag;
import com.oa.eastfirst.luckybag.core.api.LuckyBagListener;
import com.oa.eastfirst.manager.DailyTaskManager;
import com.oa.eastfirst.manager.OfflineDownloadManager;
import com.oa.eastfirst.message.MessageInfoFactory;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;
import com.oa.eastfirst.util.helper.EventReporter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("NewApi") public class MainUserPage extends LinearLayout implements LuckyBagListener, DailyTaskManager.DailyTaskListener, Observer {

    //标记是否刚好点击了“幸运币商城”
    boolean isRlMallClicked = false;

    /**
     * Preference key for the avatar hint image: once initView shows the hint to a logged-in user
     * it stores true here, so later pages skip it.
     */
    public static final String HEAD_TAG = "headtag";
    private RelativeLayout mRlNotify,mRlNightMode,mRlNoImage,mRlSetting,mRlFeedback,mRlTitle,mRlTaskCenter,mRlHistoryRead,mRlInviteFriends;
    private LinearLayout  mRlFavorite,mRlIntegral,mRlMall;
    private TextView mTvFavorite,mTvNotify,mTvIntegral,mTvMall,mTvDownload,mTvNight,mTvNoImage,mTvSetting,mTvFeedback,
            mTvInviteFriends,mTvHistoryRead,mTvTaskCenter,mTvLoginTip,mTvUsrTip,mTvSignEarn,mTvGiveIntegral,
            mTvNotShowImg;
    TextView mTvDowningProgress;
    private RelativeLayout mRlDownloadMode;
    private ImageView mIvUsrImage,mIvLucklyBagPrompt,mIvNoImage,mIvNight,iv_notify,iv_integral,iv_mall,
            iv_download,iv_night,iv_no_image,iv_setting,iv_feedback,iv_favorite,iv_invite_friends,iv_history_read,
            iv_task_center,icon_integral,mForwardHistoryRead, mForwardTaskCenter,mForwardFeedback,mForwardInvite,
            mForwardDownload,mForwardNotify,mForwardNoImage,mForwardSetting,img_newMsg,mIvTaskPoint;
    ImageView mIvHintImage,mIvDownfinished;
    private View mVLineSecSpanFir,mVLineSecSpanSec,mVLineFavoriteTop1,mVLineFavoriteTop2,mVLineIntegralBottom,mVLineMallBottom,
            mVLineDownloadBottom,mVLineNightTop,mVLineNightBottom,mVLineNoImageBottom,mVLineSettingBottom,mVLineFeedbackBottom,
            mVLineHistoryReadBottom,mVLineInviteFriendsBottom,mVLineNotifyBottom,mVLineFeedBottom,mLlBG;
    private Drawable mNightModeOff,mNightModeOn,mDefaultUsrImage,mDayModeOn,mDayModeOff;
    /**
     * Created in each constructor before initView, because initView registers this view as its
     * listener.
     */
    private LuckyBag mLucklyBag;
    /**
     * While true, updateDailyTaskView returns without touching the sign-earn text, so the
     * lucky-bag prompt is not overwritten; only hidenLucklyBagPrompt sets it back to false.
     */
    boolean mIsLucklyBagPrompt;
    /**
     * Set by updateDailyTaskView from the unfinished task count and read by
     * updateSignEarnTextColor to pick the highlighted or the muted color.
     */
    private boolean mDailyTaskUnfinished;
    /**
     * Overwritten with a fresh ConnectivityManager on every getNetworkState call.
     */
    public static ConnectivityManager connManager =null;
    public static NetworkInfo.State stat =null ;
    /**
     * Return values of getNetworkState.
     */
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    public static final int UPDATA_UI = 1;
    Context mContext;
    private AccountManager manager;
    /**
     * Created at the end of each constructor on the constructing thread's looper, so onResume may
     * only be called on a fully built instance.
     */
    Handler mHandler;
    /**
     * Set through init; read only by the delayed check in onResume.
     */
    ArrayList<TitleInfo> userChannelList;

    /**
     * Builds the panel without calling updateView, so login text, message dots and night colors
     * keep their layout defaults until the owner calls updateView.
     */
    public MainUserPage(Context context)
    {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated rows its children, which is what lets
        // findViewById in initView locate them.
        mInflater.inflate(R.layout.view_main_user_page, this, true);
        // Registered once per instance; the listener and the observer hold this view until
        // onDestroy removes them.
        OfflineDownloadManager.getInstance().addDownloadListener(mDownloadChangeListener);
        ActionLogger.getInstance().addObserver(this);
        // mContext must be assigned before initView, which passes it to AccountManager and
        // SharedPrefUtil and later casts it to Activity in click handlers.
        mContext = context;
        mLucklyBag = new LuckyBagImpl();
        getData();
        initView();
        // Constructed last, after every step that needs the views, since only onResume uses it.
        mHandler = new Handler();
    }

    /**
     * Inflation constructor used when the panel is declared in XML; it runs the same setup as the
     * one-argument form and then paints the full current state.
     */
    public MainUserPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_main_user_page, this, true);
        OfflineDownloadManager.getInstance().addDownloadListener(mDownloadChangeListener);
        ActionLogger.getInstance().addObserver(this);
        mContext = context;
        mLucklyBag = new LuckyBagImpl();
        getData();
        initView();
        mHandler = new Handler();
        // Safe only at this point: it needs the views bound by initView, mDefaultUsrImage from
        // initView and the toggle drawables from getData.
        updateView();
    }

    /**
     * Stores the caller's list reference as given.
     */
    public  void  init(ArrayList<TitleInfo> lvchannelList){
        this.userChannelList  = lvchannelList;
    }

    /**
     * Restores the avatar drawable to full opacity (255 on the 0–255 drawable scale); the
     * view-level alpha set by updateNightView is separate and unchanged here.
     */
    public  void onResume(){
        if (mIvUsrImage != null) {
            Drawable drawable = mIvUsrImage.getDrawable();
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }
        // The posted runnable fires 1500 ms later on mHandler and returns at once when init has
        // not supplied a channel list.
        mHandler.postDelayed(new Runnable(){
            public void run() {
                if(userChannelList == null)
                    return;

            }
        }, 1500);

    }

    /** Its activity calls this at destroy: the singletons let go of this view. */
    public void onDestroy() {
        // Removal works by identity, which holds because the same mDownloadChangeListener field
        // instance was registered in the constructor.
        OfflineDownloadManager.getInstance().removeDownloadListener(mDownloadChangeListener);
        ActionLogger.getInstance().deleteObserver(this);
    }

    /**
     * Checks mobile before Wi-Fi, so with both connected the result is MOBILE (2); only when
     * mobile is neither connected nor connecting is Wi-Fi checked, giving WIFI (1), and otherwise
     * NONE (0).
     */
    public  static int getNetworkState(Context context){
        int netstate;
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取代表联网状态的NetWorkInfo对象
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo yields null when the device has no network of that type; a null state
        // matches neither comparison and is treated as not connected.
        NetworkInfo.State state = networkInfo != null ? networkInfo.getState() : null;
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            //判断为移动网络
            netstate = MOBILE;
        } else {
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            state = networkInfo != null ? networkInfo.getState() : null;
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                //判断为wifi网络
                netstate = WIFI;
            } else {
                //判断为网络没有连接
                netstate = NONE;
            }
        }
        return netstate;
    }

    /**
     * Loads the two night-toggle drawables; setNightView and updateNightView use them, so this
     * must run before either.
     */
    public void getData(){
        mNightModeOff = getResources().getDrawable(R.drawable.down_day_off);
        mNightModeOn = getResources().getDrawable(R.drawable.down_night_open);
    }

    /**
     * Flips the global night flag, persists it under "mode" as "day" or "night", and swaps only
     * the toggle icon; both branches report an event and notify ActionLogger observers with code
     * 17, and the rest of the page is repainted only when updateNightView runs.
     */
    public void setNightView(){
            if(BaseApplication.isNightMode){
                EventReporter.report("24","nomal");
                BaseApplication.isNightMode = false;
                SharedPrefUtil.putString(AppContextHolder.getContext(), "mode", "day");
                mIvNight.setImageDrawable(mNightModeOff);
                ActionLogger.getInstance().notifyChange(17);
            }else{
                EventReporter.report("24","Night");
                BaseApplication.isNightMode = true;
                SharedPrefUtil.putString(AppContextHolder.getContext(), "mode", "night");
                mIvNight.setImageDrawable(mNightModeOn);
                ActionLogger.getInstance().notifyChange(17);
            }

    }


    /**
     * Applies one of two full palettes depending on BaseApplication.isNightMode: backgrounds, red
     * dots, label colors, forward arrows, row selectors, dividers, and icon alpha 0.6 with avatar
     * alpha 0.8 at night versus 1.0 for both by day. Every view touched here must already be bound
     * by initView.
     */
    @SuppressLint("ResourceAsColor")
    public  void  updateNightView(){
        if (BaseApplication.isNightMode) {
            mRlTitle.setBackgroundResource(R.color.main_red_night);
            mLlBG.setBackgroundResource(R.color.main_red_night);
            img_newMsg.setImageResource(R.drawable.sharp_red_oval_night);
            mIvTaskPoint.setImageResource(R.drawable.sharp_red_oval_night);
            mIvDownfinished.setImageResource(R.drawable.sharp_red_oval_night);
            mIvNight.setImageDrawable(mNightModeOn);
            mTvLoginTip.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_night));
            mTvUsrTip.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_night));
            mTvSignEarn.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_night));
            mTvGiveIntegral.setTextColor(AppContextHolder.getColor(R.color.sub_catalog_detail_night));
            mTvNotShowImg.setTextColor(AppContextHolder.getColor(R.color.sub_catalog_detail_night));
            mTvDowningProgress.setTextColor(AppContextHolder.getColor(R.color.sub_catalog_detail_night));
            setForwardImage(R.drawable.ic_usr_page_item_forward_night);
            setItemTextColor(R.color.font_list_item_title_night);
            setItemTextColorForTop(R.color.font_list_item_title_night);
            setItemBackgroud(R.drawable.bg_item_selector_night);
            setLineNight(R.color.mine_line_night);
            setImagViewNight(0.6f);
            ViewHelper.setAlpha(mIvUsrImage, 0.8f);
        } else {
            mRlTitle.setBackgroundResource(R.drawable.personal_center_titleframe);
            mLlBG.setBackgroundResource(R.color.color_f4f4f4);
            img_newMsg.setImageResource(R.drawable.sharp_red_oval);
            mIvTaskPoint.setImageResource(R.drawable.sharp_red_oval);
            mIvDownfinished.setImageResource(R.drawable.sharp_red_oval);
            mIvNight.setImageDrawable(mNightModeOff);
            // This day-only icon is overwritten a few lines later by setNoImageRes, so its final
            // state follows the image_mode preference in both modes.
            mIvNoImage.setImageDrawable(mNightModeOff);
            mTvUsrTip.setTextColor(AppContextHolder.getColor(R.color.mine_tv_usr_tip_day));
            mTvLoginTip.setTextColor(AppContextHolder.getColor(R.color.tab_text_color_selected_day));
            mTvSignEarn.setTextColor(AppContextHolder.getColor(R.color.main_red_day));
            mTvGiveIntegral.setTextColor(AppContextHolder.getColor(R.color.color_7));
            mTvNotShowImg.setTextColor(AppContextHolder.getColor(R.color.color_7));
            mTvDowningProgress.setTextColor(AppContextHolder.getColor(R.color.main_red_day));
            setForwardImage(R.drawable.ic_usr_page_item_forward);
            setItemTextColor(R.color.font_list_item_title_day2);
            setItemTextColorForTop(R.color.font_list_item_title_day1);
            setItemBackgroud(R.drawable.bg_item_selector);
            setLineNight(R.color.mine_line_day);
            setImagViewNight(1.0f);
            ViewHelper.setAlpha(mIvUsrImage, 1.0f);
        }
        // Runs after both branches so the no-image icon reflects both the saved image_mode and the
        // current mode.
        setNoImageRes();
        // Overrides the sign-earn color set in the branch above, which ignored whether daily tasks
        // are unfinished.
        updateSignEarnTextColor();
    }

    /**
     * Picks one of four icons from the image_mode preference (default false) and the night flag;
     * for example image_mode true at night gives down_night_open, and false by day gives
     * down_day_off.
     */
    final void setNoImageRes(){
            if(SharedPrefUtil.getBoolean(mContext,"image_mode",false)){
            if(BaseApplication.isNightMode) {
                mIvNoImage.setImageResource(R.drawable.down_night_open);
            }else {
                mIvNoImage.setImageResource(R.drawable.down_day_open);
            }
        }else {
            if (BaseApplication.isNightMode) {
                mIvNoImage.setImageResource(R.drawable.down_night_off);
            }else {
                mIvNoImage.setImageResource(R.drawable.down_day_off);
            }
        }
    }

    /**
     * Sets the same alpha on all thirteen row icons through ViewHelper, which supplies view alpha
     * on platform versions that lack it.
     */
    private void setImagViewNight(float n){
        //图标透明处理
        ViewHelper.setAlpha(iv_notify, n);
        ViewHelper.setAlpha(iv_integral, n);
        ViewHelper.setAlpha(iv_mall, n);
        ViewHelper.setAlpha(iv_download, n);
        ViewHelper.setAlpha(iv_night, n);
        ViewHelper.setAlpha(iv_no_image, n);
        ViewHelper.setAlpha(iv_setting, n);
        ViewHelper.setAlpha(iv_feedback, n);
        ViewHelper.setAlpha(iv_favorite, n);
        ViewHelper.setAlpha(iv_invite_friends, n);
        ViewHelper.setAlpha(iv_history_read, n);
        ViewHelper.setAlpha(iv_task_center, n);
        ViewHelper.setAlpha(icon_integral, n);
    }

    /**
     * Puts the same arrow drawable on the seven forward arrows that are bound in initView.
     */
    private void setForwardImage(int resource) {
        mForwardHistoryRead.setImageResource(resource);
        mForwardTaskCenter.setImageResource(resource);
        mForwardFeedback.setImageResource(resource);
        mForwardInvite.setImageResource(resource);
        mForwardDownload.setImageResource(resource);
        mForwardNotify.setImageResource(resource);
        mForwardSetting.setImageResource(resource);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    /**
     * Resolves the color resource id through AppContextHolder for each of the nine list row
     * labels.
     */
    private void setItemTextColor(int color) {
        mTvNotify.setTextColor(AppContextHolder.getColor(color));
        mTvNight.setTextColor(AppContextHolder.getColor(color));
        mTvNoImage.setTextColor(AppContextHolder.getColor(color));
        mTvDownload.setTextColor(AppContextHolder.getColor(color));
        mTvSetting.setTextColor(AppContextHolder.getColor(color));
        mTvFeedback.setTextColor(AppContextHolder.getColor(color));
        mTvInviteFriends.setTextColor(AppContextHolder.getColor(color));
        mTvHistoryRead.setTextColor(AppContextHolder.getColor(color));
        mTvTaskCenter.setTextColor(AppContextHolder.getColor(color));
    }

    /**
     * Colors the three top-row labels separately because by day they take a different color from
     * the list rows; at night both use the same one.
     */
    private void setItemTextColorForTop(int color) {
        mTvFavorite.setTextColor(AppContextHolder.getColor(color));
        mTvIntegral.setTextColor(AppContextHolder.getColor(color));
        mTvMall.setTextColor(AppContextHolder.getColor(color));
    }

    /**
     * Applies one selector drawable as the background of all twelve clickable rows; the title area
     * is styled separately in updateNightView.
     */
    private void setItemBackgroud(int resourcse) {
        mRlFavorite.setBackgroundResource(resourcse);
        mRlTaskCenter.setBackgroundResource(resourcse);

        mRlNotify.setBackgroundResource(resourcse);
        mRlIntegral.setBackgroundResource(resourcse);
        mRlMall.setBackgroundResource(resourcse);
        mRlDownloadMode.setBackgroundResource(resourcse);
        mRlNightMode.setBackgroundResource(resourcse);
        mRlNoImage.setBackgroundResource(resourcse);
        mRlSetting.setBackgroundResource(resourcse);
        mRlFeedback.setBackgroundResource(resourcse);
        mRlInviteFriends.setBackgroundResource(resourcse);
        mRlHistoryRead.setBackgroundResource(resourcse);
    }

    /**
     * Used for both palettes despite its name: it paints all sixteen divider views with the given
     * color resource.
     */
    private void setLineNight(int color) {
        mVLineSecSpanFir.setBackgroundResource(color);
        mVLineSecSpanSec.setBackgroundResource(color);
        mVLineFavoriteTop1.setBackgroundResource(color);
        mVLineFavoriteTop2.setBackgroundResource(color);
        mVLineIntegralBottom.setBackgroundResource(color);
        mVLineMallBottom.setBackgroundResource(color);
        mVLineNightTop.setBackgroundResource(color);
        mVLineDownloadBottom.setBackgroundResource(color);
        mVLineNightBottom.setBackgroundResource(color);
        mVLineNoImageBottom.setBackgroundResource(color);
        mVLineSettingBottom.setBackgroundResource(color);
        mVLineFeedbackBottom.setBackgroundResource(color);
        mVLineHistoryReadBottom.setBackgroundResource(color);
        mVLineInviteFriendsBottom.setBackgroundResource(color);
        mVLineNotifyBottom.setBackgroundResource(color);
        mVLineFeedBottom.setBackgroundResource(color);
    }

    /**
     * Binds every field by view id, shows the one-time avatar hint, computes the initial message
     * and offline dots, registers with the lucky bag and installs all click handlers. It must run
     * after inflation, and before updateView or updateNightView, which dereference these fields.
     */
    public void initView(){
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mLlBG = findViewById(R.id.rl_bg);
        mIvUsrImage = (ImageView) findViewById(R.id.iv_usr_image);
        mIvHintImage = (ImageView) findViewById(R.id.iv_hont_image);
        mTvLoginTip = (TextView) findViewById(R.id.tv_login_tip);
        mTvUsrTip = (TextView) findViewById(R.id.tv_usr_tip);
        mTvSignEarn = (TextView) findViewById(R.id.tv_sign_earn_integral);
        mTvGiveIntegral = (TextView) findViewById(R.id.tv_give_integral);
        mTvNotShowImg = (TextView) findViewById(R.id.tv_not_show_img);
        mIvLucklyBagPrompt = (ImageView) findViewById(R.id.icon_lucklybag);
        mTvFavorite = (TextView) findViewById(R.id.tv_favorite);
        mTvNotify = (TextView) findViewById(R.id.tv_notify);
        mTvIntegral = (TextView) findViewById(R.id.tv_wallet);
        mTvMall = (TextView) findViewById(R.id.tv_mall);
        mTvDownload = (TextView) findViewById(R.id.tv_download_toggle);
        mTvNight = (TextView) findViewById(R.id.tv_night_toggle);
        mTvNoImage = (TextView) findViewById(R.id.tv_no_image);
        mTvSetting = (TextView) findViewById(R.id.tv_setting);
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
        mTvInviteFriends = (TextView) findViewById(R.id.tv_invite_friends);
        mTvHistoryRead = (TextView) findViewById(R.id.tv_history_read);
        mTvTaskCenter = (TextView) findViewById(R.id.tv_task_center);
        mTvDowningProgress = (TextView) findViewById(R.id.tv_downing);

        mRlFavorite = (LinearLayout) findViewById(R.id.rl_favorite);
        mRlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        mRlNightMode = (RelativeLayout) findViewById(R.id.rl_night_mode);
        mRlNoImage = (RelativeLayout) findViewById(R.id.rl_night_no_image);
        mIvNight = (ImageView) findViewById(R.id.iv_night_toggle);
        mIvNoImage = (ImageView) findViewById(R.id.forward_no_image);
        mRlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        mRlDownloadMode = (RelativeLayout) findViewById(R.id.rl_download_mode);
        mRlIntegral = (LinearLayout) findViewById(R.id.rl_integral);
        mRlMall = (LinearLayout) findViewById(R.id.rl_mall);
        mRlNotify = (RelativeLayout) findViewById(R.id.rl_notify);
        mRlInviteFriends = (RelativeLayout) findViewById(R.id.rl_invite_friends);
        mRlHistoryRead = (RelativeLayout) findViewById(R.id.rl_history_read);
        mRlTaskCenter = (RelativeLayout) findViewById(R.id.rl_task_center);

        mVLineSecSpanFir = findViewById(R.id.line_second_span_first);
        mVLineSecSpanSec = findViewById(R.id.line_second_span_second);
        mVLineFavoriteTop1 = findViewById(R.id.line_favorite_top1);
        mVLineFavoriteTop2 = findViewById(R.id.line_favorite_top2);
        mVLineHistoryReadBottom = findViewById(R.id.line_history_read_bottom);
        mVLineInviteFriendsBottom = findViewById(R.id.line_invite_friends_bottom);
        mVLineNotifyBottom = findViewById(R.id.line_notify_bottom);
        mVLineFeedBottom = findViewById(R.id.line_feed_bottom);
        mVLineIntegralBottom = findViewById(R.id.line_integral_bottom);
        mVLineMallBottom = findViewById(R.id.line_mall_bottom);
        mVLineDownloadBottom = findViewById(R.id.line_download_bottom);
        mVLineNightTop = findViewById(R.id.line_night_top);
        mVLineNightBottom = findViewById(R.id.line_night_bottom);
        mVLineNoImageBottom = findViewById(R.id.line_no_image_bottom);
        mVLineSettingBottom = findViewById(R.id.line_setting_bottom);
        mVLineFeedbackBottom = findViewById(R.id.line_feedback_bottom);

        iv_notify = (ImageView) findViewById(R.id.iv_notify);
        iv_integral = (ImageView) findViewById(R.id.iv_wallet);
        iv_mall = (ImageView) findViewById(R.id.iv_mall);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        iv_night = (ImageView) findViewById(R.id.iv_night_icon);
        iv_no_image = (ImageView) findViewById(R.id.iv_no_image);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_feedback = (ImageView) findViewById(R.id.iv_feedback);
        iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
        iv_invite_friends = (ImageView) findViewById(R.id.iv_invite_friends);
        iv_history_read = (ImageView) findViewById(R.id.iv_history_read);
        iv_task_center = (ImageView) findViewById(R.id.iv_task_center);
        icon_integral = (ImageView) findViewById(R.id.icon_integral);
        mForwardHistoryRead = (ImageView) findViewById(R.id.forward_history_read);
        mForwardTaskCenter = (ImageView) findViewById(R.id.forward_task_center);
        mForwardFeedback = (ImageView) findViewById(R.id.forward_feedback);
        mForwardInvite = (ImageView) findViewById(R.id.forward_invite_friends);
        mForwardDownload = (ImageView) findViewById(R.id.tv_download_mall);
        mForwardNotify = (ImageView) findViewById(R.id.forward_notify);
        mForwardSetting = (ImageView) findViewById(R.id.forward_setting);
        img_newMsg = (ImageView) findViewById(R.id.img_newmsg);
        mIvTaskPoint = (ImageView) findViewById(R.id.iv_task_point);
        mIvDownfinished = (ImageView) findViewById(R.id.iv_down_finished);

        // The hint is shown and the flag stored together, so later panels skip it; when nobody is
        // logged in here the flag stays false and updateView shows the hint after login without
        // storing the flag.
        boolean isLogin = AccountManager.getInstance(mContext).isLoggedIn();
        if(!SharedPrefUtil.getBoolean(mContext, HEAD_TAG, false) && isLogin){
            mIvHintImage.setVisibility(View.VISIBLE);
            SharedPrefUtil.putBoolean(mContext, HEAD_TAG, true);
        }

        // Paints the dots from locally cached state; updateView repeats this and also refreshes
        // messages from MessageManager.
        updateMessagePoint();
        showHasOffLineContent();
        mLucklyBag.setListener(this);
        // Needed by updateView when nobody is logged in, so updateView must follow this method.
        mDefaultUsrImage = getResources().getDrawable(R.drawable.image_usr_default);

        // The invite row is visible only when Constants.inviteEnabled and the "invite_friends"
        // preference (default false) are both true; any other combination hides it with GONE.
        if (Constants.inviteEnabled) {
            if (SharedPrefUtil.getBoolean(getContext(), "invite_friends", false)) {
                mRlInviteFriends.setVisibility(View.VISIBLE);
            } else {
                mRlInviteFriends.setVisibility(View.GONE);
            }
        } else {
            mRlInviteFriends.setVisibility(View.GONE);
        }

        mRlInviteFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("207", null);
                showShare();
            }
        });
        // Every handler that casts mContext to Activity requires this view to be built with an
        // Activity context, or the click throws ClassCastException. A logged-in user goes to the
        // account screen; otherwise LoginActivity opens with the LOGIN_FROM_HEAD "from" extra.
        mIvUsrImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = AccountManager.getInstance(mContext).isLoggedIn();
                Activity activity = null;
                if(isLogin){
                    EventReporter.report("47", null);
                    activity = (Activity)mContext;
                    activity.startActivity(new Intent(mContext, MyAccountActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

                }else{
                    EventReporter.report("52", null);
                    activity = (Activity)mContext;
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("from", LoginActivity.LOGIN_FROM_HEAD);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

                }
            }
        });

        mRlFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("13","nomal");
                Activity activity = (Activity)mContext;
                activity.startActivity(new Intent(mContext, MyFavoriteActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);


            }
        });

        mIvNight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNightView();
            }
        });

        // Inverts the stored image_mode flag (absent counts as false), repaints the icon through
        // setNoImageRes and notifies ActionLogger observers with code -3.
        mIvNoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("164",null);
                if(SharedPrefUtil.getBoolean(mContext,"image_mode",false)){
                    SharedPrefUtil.putBoolean(mContext,"image_mode",false);
                }else {
                    SharedPrefUtil.putBoolean(mContext,"image_mode",true);
                }
                setNoImageRes();
                ActionLogger.getInstance().notifyChange(-3);
            }
        });
        mRlSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("42",null);

                Activity activity = (Activity)mContext;
                activity.startActivity(new Intent(mContext, SettingsActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

            }
        });

        mRlFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("50",null);
                Activity activity = (Activity)mContext;
                activity.startActivity(new Intent(mContext, OfflineFeedbackActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        mRlHistoryRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("4",null);
                Activity activity = (Activity)mContext;
                activity.startActivity(new Intent(mContext, HistoryReadActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        mRlTaskCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("199",null);

                Activity activity = (Activity)mContext;

                activity.startActivity(new Intent(mContext, TaskCenterActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        // The ActionLogger notification and the event report happen before the login check, so
        // they fire for both outcomes; a logged-in user only sets isRlMallClicked and no screen
        // opens here, while a logged-out user gets LoginActivity without a "from" extra.
        mRlMall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionLogger.getInstance().notifyChange(31);

                EventReporter.report("56",null);

                Activity activity = (Activity)mContext;

                if(AccountManager.getInstance(mContext).isLoggedIn() ){
                    isRlMallClicked = true;
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }

            }
        });

        mRlIntegral.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("53", "nomal");
                Activity activity = (Activity)mContext;

                Intent i = new Intent(mContext, MyWalletActivity.class);
                activity.startActivity(i);

                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        // Notifies code 17 after starting the download screen, the same code the night toggle
        // sends.
        mRlDownloadMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("26", "nomal");
                Activity activity = (Activity)mContext;

                activity.startActivity(new Intent(mContext, OfflineDownloadHomeActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

                ActionLogger.getInstance().notifyChange(17);
            }
        });

        // Builds the same per-account keys as updateMessagePoint: with account id 42 they are
        // "42_comment_key" and "42_zan_key", and without login the default keys are used. Both
        // stored flags (default false) go to MessageActivity as the "comment" and "zan" extras.
        // This handler starts the activity from mContext directly, with no cast and no transition
        // override.
        mRlNotify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("21", null);
                String keyComment = "default_comment_key";
                String keyZan = "default_zan_key";
                if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
                    keyComment = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId() + "_comment_key";
                    keyZan = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId() + "_zan_key";
                }
                boolean comment = SharedPrefUtil.getBoolean(mContext,keyComment,false);
                boolean zan = SharedPrefUtil.getBoolean(mContext,keyZan,false);
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("comment",comment);
                intent.putExtra("zan",zan);
                mContext.startActivity(intent);
            }
        });
    }



    @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Repaints everything that depends on login and server state. It sets avatar and nickname or
     * the logged-out defaults, refreshes the message dot, the offline dot and the daily task
     * prompt, and finally the palette. It needs initView to have run first.
     */
    public void updateView(){
        //更新用户头像和用户昵称
        if(isLogin() ){
            manager = AccountManager.getInstance(mContext);
            LoginInfo login = manager.getLoginInfo(mContext);
            AccountManager.getInstance(mContext).loadAvatar(mIvUsrImage, login);
            mTvLoginTip.setText(login.getNickname());
            //用户头像是否已经显示过了
            mTvUsrTip.setVisibility(View.GONE);
            if(!SharedPrefUtil.getBoolean(mContext, HEAD_TAG, false)){
                mIvHintImage.setVisibility(View.VISIBLE);
            }
        } else {
            mIvHintImage.setVisibility(View.GONE);
            mIvUsrImage.setImageDrawable(mDefaultUsrImage);
            mTvLoginTip.setText("未登录");
            mTvUsrTip.setVisibility(View.VISIBLE);
        }
        // The first call paints the dot from current counts right away; the callback below paints
        // it again once requestMessages finishes.
        updateMessagePoint();
        MessageManager.getInstance(mContext).requestMessages(new Runnable() {
            @Override
            public void run() {
                updateMessagePoint();
            }
        });
        showHasOffLineContent();
        // A logged-in user's tasks are requested from DailyTaskManager with this view as listener,
        // while a logged-out user gets a local repaint; any exception here is printed and
        // swallowed so updateNightView still runs.
        try {
            if (isLogin()) {
                DailyTaskManager.getInstance().requestDailyTasks(mContext, this);
            } else {
                updateDailyTaskView();
            }
        } catch(Exception e) { e.printStackTrace(); }
        updateNightView();

    }

    /**
     * Download progress callbacks: a finished article or channel shows the in-progress label, a
     * finished channel or the whole run refreshes the offline dot, and the end of all channels
     * clears the label.
     */
    OfflineDownloadManager.OfflineDownloadListener mDownloadChangeListener = new OfflineDownloadManager.OfflineDownloadListener() {
        @Override public void singelNewsFinished(OffLineDownLoadInfo downInfo) {
            mTvDowningProgress.setText("正在下载");
        }

        @Override public void singelChannelFinished(OffLineDownLoadInfo downInfo) {
            mTvDowningProgress.setText("正在下载");
            showHasOffLineContent();
        }

        @Override public void allChannelFinished(OffLineDownLoadInfo downInfo) {
            mTvDowningProgress.setText("");
            showHasOffLineContent();
        }
    };


    /**
     * INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift when
     * content appears or disappears.
     */
    final void showHasOffLineContent() {
        if (OfflineDownloadManager.getInstance().hasOffLineContent()) {
            mIvDownfinished.setVisibility(View.VISIBLE);
        }else {
            mIvDownfinished.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes hasContent=false into the offline download preferences file; commit writes
     * synchronously, and its boolean result is not checked.
     */
    final void saveHasOffLineContentState() {
        SharedPreferences.Editor sh = AppContextHolder.getContext()
                .getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE)
                .edit();
        sh.putBoolean("hasContent", false);
        sh.commit();
    }

    /**
     * Looks up AccountManager with the application context, unlike most call sites here, which
     * pass mContext.
     */
    final boolean isLogin()
    {
        return AccountManager.getInstance(mContext.getApplicationContext()).isLoggedIn();
    }

    /**
     * A logged-in user opens the invite screen; otherwise LoginActivity opens tagged with
     * LOGIN_FROM_INVITE. Both branches cast mContext to Activity for the slide transition.
     */
    protected void showShare(){
        Activity activity;
        if (isLogin()) {
            activity = (Activity) mContext;
            activity.startActivity(new Intent(mContext, InviteFriendActivity.class));

            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            activity = (Activity) mContext;
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("from", LoginActivity.LOGIN_FROM_INVITE);
            activity.startActivity(intent);

            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    /**
     * Clears the daily-task dot and text first, then sets the flag that makes updateDailyTaskView
     * a no-op, and swaps the sign-earn text and integral icon for the lucky-bag icon.
     */
    @Override public void displeyLucklyBagPrompt() {
        hideDailyTaskPrompt();
        mIsLucklyBagPrompt = true;
        mTvSignEarn.setVisibility(View.GONE);
        icon_integral.setVisibility(View.GONE);
        mIvLucklyBagPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the prompt is showing; the flag is cleared before updateDailyTaskView is
     * called, because that method returns early while the flag is true.
     */
    public void hidenLucklyBagPrompt() {
        if (mIsLucklyBagPrompt) {
            mIsLucklyBagPrompt = false;
            mTvSignEarn.setVisibility(View.VISIBLE);
            icon_integral.setVisibility(View.VISIBLE);
            mIvLucklyBagPrompt.setVisibility(View.GONE);
            updateDailyTaskView();
        }
    }


    /**
     * With count 3 the task dot shows, the sign-earn text becomes un_finished_daily_prompt
     * formatted with 3, and the integral icon hides; with count 0 the icon shows and
     * hideDailyTaskPrompt writes the all-finished text. Either way the color is then recomputed,
     * and nothing changes while the lucky-bag prompt is shown.
     */
    @Override public void updateDailyTaskView() {
        if (!mIsLucklyBagPrompt) {
            int count = DailyTaskManager.getInstance().getUnfinishedTaskCount(mContext);
            if (count > 0) {
                mDailyTaskUnfinished = true;
                mIvTaskPoint.setVisibility(View.VISIBLE);
                mTvSignEarn.setText(String.format(mContext.getString(R.string.un_finished_daily_prompt), count));
                icon_integral.setVisibility(View.GONE);
            } else {
                mDailyTaskUnfinished = false;
                icon_integral.setVisibility(View.VISIBLE);
                hideDailyTaskPrompt();
            }
            updateSignEarnTextColor();
        }
    }

    /**
     * Chooses among four colors: night with unfinished tasks uses dragdown_font_night, night
     * without uses sub_catalog_detail_night, day with uses main_red_day and day without uses
     * sub_catalog_detail_day.
     */
    private void updateSignEarnTextColor() {
        final int color;
        if (BaseApplication.isNightMode) {
            if (mDailyTaskUnfinished) {
                color = AppContextHolder.getColor(R.color.dragdown_font_night);
            } else {
                color = AppContextHolder.getColor(R.color.sub_catalog_detail_night);
            }
        } else {
            if (mDailyTaskUnfinished) {
                color = AppContextHolder.getColor(R.color.main_red_day);
            } else {
                color = AppContextHolder.getColor(R.color.sub_catalog_detail_day);
            }
        }
        mTvSignEarn.setTextColor(color);
    }

    /**
     * Leaves mDailyTaskUnfinished unchanged, so callers that need the matching text color must
     * also call updateSignEarnTextColor.
     */
    public void hideDailyTaskPrompt() {
        mIvTaskPoint.setVisibility(View.GONE);
        mTvSignEarn.setText(R.string.all_finished_daily_prompt);
    }


    /**
     * 推送邀请推送扣金币消息
     */
    final void pushPointsReduceNotice() {
        // Runs only for the two listed appType values, on a new background thread so message
        // storage stays off the caller's thread; any exception there is printed and swallowed.
        if (AppConstants.appType.equals("DFTT") || AppConstants.appType.equals("TTKB")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String time = MessageInfo.formatTime(System.currentTimeMillis());
                        // currentTimeMillis is read separately for the display time and for the
                        // id, so the two may differ by a millisecond.
                        String messageId = "bonus_" + System.currentTimeMillis();

                        MessageInfo inviteMessageInfo = MessageInfoFactory.create(messageId, 1, "InviteFriendMessageInfo", AppContextHolder
                                .getString(R.string.invite_push_points_reduce_title), AppContextHolder.getString(R.string.invite_push_points_reduce_content), false, time, "",
                                "", 0);

                        MessageManager.getInstance(mContext).addMessage(inviteMessageInfo);
                        // Stored only after addMessage returns without throwing, so a failed add
                        // leaves this flag unset.
                        SharedPrefUtil.putBoolean(mContext.getApplicationContext(), "invite_push_points_reduce", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 消息上访点的显示
     */
    private void updateMessagePoint(){
        // The dot shows when MessageManager reports unread messages or either per-account comment
        // or like flag is true; when nobody is logged in, the default keys shared by the notify
        // row are checked instead.
        boolean isShowNewMegPoint = false;
        boolean isLogin = AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn();
        String keyComment = "default_comment_key";
        String keyZan = "default_zan_key";
        if (isLogin) {
            keyComment = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId() + "_comment_key";
            keyZan = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId() + "_zan_key";
        }
        if(MessageManager.getInstance(getContext()).getUnreadCount() > 0 || SharedPrefUtil.getBoolean(mContext,keyComment,false) || SharedPrefUtil.getBoolean(mContext,keyZan,false)){
            isShowNewMegPoint = true;
        }
        if (isShowNewMegPoint){
            img_newMsg.setVisibility(View.VISIBLE);
        }else{
            img_newMsg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Treats every notification's data as a NotifyMsgEntity and refreshes the message dot only for
     * code 152; all other codes are ignored here.
     */
    @Override
    public void update(Observable observable, Object data) {
        NotifyMsgEntity notifyMsg = (NotifyMsgEntity) data;
        int code = notifyMsg.getCode();
        if (code == 152){
            updateMessagePoint();
        }
    }

}
