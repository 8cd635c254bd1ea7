/*
 * Builds the main screen from activity_main with three pages (mine, found, video). Each page sits
 * in one FrameLayout with its own tab in the bottom strip, and only the selected page is visible.
 * Page index and tab index match because addPage appends both in step, and selectTab depends on
 * that. The activity also starts the video channel load and an audio track load; when the track
 * load completes, the track is offered to the news-breakfast view. Broadcast codes for night mode
 * and for video channel events are relayed to the pages.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.manager.VideoChannelManager;
import com.oa.eastfirst.media.AudioPlayerManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.view.FoundView;
import com.oa.eastfirst.view.MainUserPage;
import com.oa.eastfirst.view.NewsBreakfastView;
import com.oa.eastfirst.view.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: hosts the app's main pages, one bottom tab each.
 */
public class MainActivity extends BaseActivity {

    private final List<View> mPages = new ArrayList<View>();
    private FrameLayout mContent;
    private LinearLayout mTabs;
    private FoundView mFoundView;
    private VideoView mVideoView;
    private NewsBreakfastView mNewsBreakfastView;
    private MainUserPage mMainUserPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContent = (FrameLayout) findViewById(R.id.fl_main_content);
        mTabs = (LinearLayout) findViewById(R.id.ll_main_tabs);
        mMainUserPage = new MainUserPage(this);
        addPage(R.string.main_tab_mine, mMainUserPage);
        mFoundView = new FoundView(this);
        addPage(R.string.main_tab_found, mFoundView);
        mVideoView = new VideoView(this);
        addPage(R.string.main_tab_video, mVideoView);
        mVideoView.updateNightView();
        // The breakfast view comes from the layout rather than addPage, so it has no tab and
        // selectTab never hides it.
        mNewsBreakfastView = (NewsBreakfastView) findViewById(R.id.news_breakfast_view);
        VideoChannelManager.getInstance(this).reloadChannel();
        // The callback reads mNewsBreakfastView, which is why that field is assigned before this
        // load starts.
        AudioPlayerManager.getInstance(this).loadTrack(new Runnable() {
            @Override
            public void run() {
                mNewsBreakfastView.offerTrack();
            }
        });
        // Tab 0 is the mine page, the first one added.
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateView runs on every resume, not only on creation, so the page is refreshed each
        // time the screen returns to the front.
        mMainUserPage.updateView();
        mMainUserPage.onResume();
    }

    @Override
    protected void onDestroy() {
        mMainUserPage.onDestroy();
        super.onDestroy();
    }

    /** Adds a main page with its bottom tab. */
    void addPage(int titleRes, View page) {
        // The index is read before the add, so the first page gets 0. The listener captures it,
        // and selectTab assumes mTabs holds only these tabs, in the same order, so this index is
        // also the tab's child position.
        final int index = mPages.size();
        mPages.add(page);
        page.setVisibility(View.GONE);
        mContent.addView(page);
        TextView tab = new TextView(this);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        // Width 0 with weight 1 splits the strip evenly: with three tabs, each takes a third.
        mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /** Shows the page of the tab at index. */
    public void selectTab(int index) {
        for (int i = 0; i < mPages.size(); i++) {
            // An index outside 0 to size-1 hides every page and gives every tab the normal colour.
            mPages.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            ((TextView) mTabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }

    @Override
    protected void update(NotifyMsgEntity msgEntity) {
        // Codes not listed here are ignored.
        switch (msgEntity.getCode()) {
            case 17:
                mFoundView.updateNightView();
                mVideoView.updateNightView();
                mNewsBreakfastView.updateNightView();
                mMainUserPage.updateNightView();
                break;
            case Constants.CODE_VIDEO_CHANNEL_LOADED:
                mVideoView.refreshChannel();
                break;
            case Constants.CODE_VIDEO_CHANNEL_FAILED:
                mVideoView.refreshChannelFailure();
                break;
            case Constants.CODE_TAB_PAGE_CHANGED:
                mVideoView.refreshCurrentPage();
                break;
        }
    }
}
