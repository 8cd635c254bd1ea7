/*
 * Hosts three tabs in a ViewPager; their fragments and titles are added in matching order and tied
 * to a MagicIndicator navigator inside the custom title bar. onTabSelected reports an event for
 * each tab and clears the stored flag for the comment or zan tab. It also shows the right edit
 * button only on the first tab while editing is allowed, and update turns that permission on or
 * off on message codes 153 and 154.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.adapter.TabFragmentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.fragemnt.message.CommentFragment;
import com.oa.eastfirst.fragemnt.message.MessageFragment;
import com.oa.eastfirst.fragemnt.message.ZanFragment;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.TitleBarForMessage;
import com.oa.eastfirst.ui.widget.magicindicator.ext.titles.SimplePagerTitleViewForMessage;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;
import com.oa.eastfirst.util.helper.EventReporter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 消息主页
 */
public class MessageActivity extends BaseActivity {
    ViewPager viewPager;
    List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TabFragmentAdapter pagerAdapter;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    boolean openCommentTab, openZanTab;
    TitleBarForMessage titleBar;
    /**
     * Set by update on code 153 and cleared on 154; it gates the edit button on tab 0.
     */
    private boolean editable;
    boolean initialFlag = true;
    List<SimplePagerTitleViewForMessage> titleViews = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener = new MessagePageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.isNightMode) {
            this.setTheme(R.style.night_message);
        } else {
            this.setTheme(R.style.day_message);
        }
        setContentView(R.layout.activity_message);
        initData();
        // initTitleBar must run before initViewPager, which looks up the indicator inside the
        // title bar.
        initTitleBar();
        initViewPager();
    }

    private void initData() {
        openCommentTab = getIntent().getBooleanExtra("comment", false);
        openZanTab = getIntent().getBooleanExtra("zan", false);

        // Titles and fragments must stay in the same order, because onTabSelected treats position
        // 0 as messages, 1 as comments and 2 as zan.
        titles.add(getResources().getString(R.string.message_content));
        titles.add(getResources().getString(R.string.message_comment));
        titles.add(getResources().getString(R.string.message_zan));

        fragments.add(MessageFragment.newInstance());
        fragments.add(CommentFragment.newInstance());
        fragments.add(ZanFragment.newInstance());
    }

    private void initTitleBar() {
        titleBar = (TitleBarForMessage) findViewById(R.id.title_bar);
        // The edit button starts hidden and appears only after update enables editing.
        titleBar.showRightBtn(false);
        titleBar.setRightBtnText(getResources().getString(R.string.edit));
        titleBar.setLeftBtnOnClickListener(new MessageBackClickListener(this));
        titleBar.setRightBtnOnClickListener(new MessageEditClickListener(this));
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // The indicator sits in the title bar's view tree, so the lookup goes through titleBar.
        magicIndicator = (MagicIndicator) titleBar.findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new MessageTitleAdapter(this));
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager,pageChangeListener);
    }
    final void onTabSelected(int position) {
        String commentKey,zanKey;
        // For a logged-in user the flag keys are prefixed with the account id, so each account's
        // flags are stored apart; otherwise shared default keys are used.
        if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            commentKey = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId() + "_comment_key";
            zanKey = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId() + "_zan_key";
        } else {
            commentKey = "default_comment_key";
            zanKey = "default_zan_key";
        }
        if (position == 0) {
            EventReporter.report("211", null);
        } else if (1 == position) {
            EventReporter.report("209", null);
            // Opening the comment tab stores false under its key and signals change 152; the zan
            // tab does the same with its own key.
            SharedPrefUtil.putBoolean(mContext, commentKey, false);
            ActionLogger.getInstance().notifyChange(152);
        } else if (2 == position){
            EventReporter.report("210", null);
            SharedPrefUtil.putBoolean(mContext, zanKey, false);
            ActionLogger.getInstance().notifyChange(152);
        }
        if (position == 0) {
            if (editable) {
                titleBar.showRightBtn(true);
            } else {
                titleBar.showRightBtn(false);
            }
        } else {
            titleBar.showRightBtn(false);
        }
    }

    @Override
    protected void update(NotifyMsgEntity msgEntity) {
        // Code 153 enables editing but shows the button only when tab 0 is current; code 154
        // disables editing and hides it; other codes change nothing.
        if (msgEntity.getCode() == 153) {
            editable = true;
            titleBar.showRightBtn(viewPager.getCurrentItem() == 0);
        } else if (msgEntity.getCode() == 154) {
            editable = false;
            titleBar.showRightBtn(false);
        }
    }
}
