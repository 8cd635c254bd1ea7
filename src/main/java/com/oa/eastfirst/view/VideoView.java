/*
 * Hosts the video channels as a swipeable pager with a tab strip above it. The channel list, the
 * fragment list and the title list are shared: the pager adapter gets the first two at
 * construction and the tab navigator reads the third. The constructor wires views in a fixed
 * order, then loads the channels at once through mInitRunnable. mInitRunnable fills the three
 * lists and then tells both the adapter and the navigator to redraw. Night mode, status bar colour
 * and the loading view are refreshed from BaseApplication.isNightMode whenever updateNightView is
 * called.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa.eastfirst.adapter.NewsFragmentPagerAdapter1;
import com.oa.eastfirst.application.BaseApplication;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.fragemnt.BaseFragment;
import com.oa.eastfirst.fragemnt.VideoFragment;
import com.oa.eastfirst.fragemnt.ZhiBoFragment;
import com.oa.eastfirst.manager.TabRefreshManager;
import com.oa.eastfirst.manager.VideoChannelManager;
import com.oa.eastfirst.ui.widget.magicindicator.ext.titles.ColorFlipPagerTitleView;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.helper.EventReporter;
import com.cyralin.eastnews.R;
import com.cyralin.framework.util.DensityUtil;
import com.cyralin.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Must be built with a FragmentActivity because the pager adapter needs its support
 * FragmentManager.
 */
public class VideoView extends LinearLayout {
    FragmentActivity mActivity;
    VideoChannelManager mVideoChannelManager;
    /**
     * Filled only by mInitRunnable and also handed to the pager adapter, so the list object is
     * cleared and refilled, never replaced.
     */
    List<TitleInfo> mSubscribtChannelList;
    /**
     * Kept index-aligned with mTitleList: a fragment and its title are added together, so tab i
     * and page i refer to the same channel.
     */
    List<BaseFragment> mFragmentList;
    List<String> mTitleList = new ArrayList<>();
    private MagicIndicator mMagicIndicator;
    ViewPager mViewpager;
    NewsFragmentPagerAdapter1 mAdapter;
    CommonNavigator mCommonNavigator;
    private View viewLine;
    private RelativeLayout rl_root;// 视频父布局
    private View mViewStatusbar;
    LoadingView mLoadingView;

    public VideoView(FragmentActivity activity) {
        super(activity);
        this.mActivity = activity;
        // Init order matters: the status bar view must exist before initView calls
        // updateStatusView, the pager must exist before initIndicator binds to it, and
        // mLoadingView must be found in initView before initData may show it.
        mVideoChannelManager = VideoChannelManager.getInstance(mActivity);
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pager_video, this, true);
        mSubscribtChannelList = new ArrayList<TitleInfo>();
        mFragmentList = new ArrayList<BaseFragment>();
        initStatusBar();
        initViewPager();
        initIndicator();
        initView();
        initData();
    }

    public void initData() {
        // Runs the loader on the calling thread rather than posting it, so the lists are filled
        // before this returns.
        mInitRunnable.run();
    }

    private void initStatusBar() {
        mViewStatusbar = findViewById(R.id.statusbar);

        // 初始化状态栏的高度
        android.view.ViewGroup.LayoutParams params = mViewStatusbar.getLayoutParams();
        // Adjusts the existing layout params in place: width becomes the screen width, height the
        // system status bar height.
        params.width = ScreenUtil.getScreenWidth(mActivity);
        // 状态栏高度根据系统来获取
        params.height = ScreenUtil.getStatusBarHeight(mActivity);
    }

    private void initViewPager() {
        mViewpager = (ViewPager) findViewById(R.id.videoviewpager);

        FragmentManager manager = mActivity.getSupportFragmentManager();
        // The adapter gets the same list objects that mInitRunnable later clears and refills, so a
        // notifyDataSetChanged is all it needs to see new channels.
        mAdapter = new NewsFragmentPagerAdapter1(mActivity, manager, mFragmentList, mSubscribtChannelList);
        mViewpager.setAdapter(mAdapter);
    }

    private void initIndicator() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mCommonNavigator = new CommonNavigator(mActivity);
        // Sets the scroll pivot to 0.65 of the strip width when the navigator scrolls to the
        // selected tab.
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before any channel has loaded, so an empty strip is drawn.
                return mTitleList == null ? 0 : mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Colors are picked from BaseApplication.isNightMode when the title is created, so
                // an existing title keeps its colors after a mode switch.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mTitleList.get(index));
                // The 17 dp size is converted to pixels first, hence the COMPLEX_UNIT_PX unit.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mActivity, 17));
                if (BaseApplication.isNightMode) {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.found_radio_text_night));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.common_text_red_night));
                } else {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_1));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.found_radio_text_day));
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewpager.setCurrentItem(index);
                        // Only a tap on a title reports through onTabSelected; a swipe goes
                        // through pageListener, which reports nothing.
                        onTabSelected(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10 dp width set below rather than the
                // title width; it is 2 dp tall with 3 dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtil.dip2px(context, 2));
                indicator.setLineWidth(DensityUtil.dip2px(context, 10));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                if (BaseApplication.isNightMode) {
                    indicator.setColors(getResources().getColor(R.color.common_text_red_night));
                } else {
                    indicator.setColors(getResources().getColor(R.color.found_radio_text_day));
                }
                return indicator;
            }

        });

        mMagicIndicator.setNavigator(mCommonNavigator);
        // Links the tab strip and pager so each follows the other's scrolling, and also adds
        // pageListener to the pager.
        ViewPagerHelper.bind(mMagicIndicator, mViewpager, pageListener);
    }

    public void initView() {
        viewLine = findViewById(R.id.view_line);
        rl_root = (RelativeLayout) findViewById(R.id.rl_videoroot);
        mLoadingView = (LoadingView) findViewById(R.id.videoloadingView);
        mLoadingView.setOnClickListener(mReLoadChannel);
        updateStatusView();
    }

    /**
     * Reports event "170" for the tab at index 1 and "113" for every other index; the index is the
     * position in the filtered list, not in the channel manager's list.
     */
    final void onTabSelected(int position) {
        switch (position) {
            case 1:
                EventReporter.report("170", null);
                break;
            default:
                EventReporter.report("113", null);
                break;
        }
    }

    public void updateNightView() {
        if (BaseApplication.isNightMode) {
            mMagicIndicator.setBackgroundResource(R.color.main_red_night);
            rl_root.setBackgroundResource(R.color.bg_news_night);
            viewLine.setVisibility(View.GONE);
        } else {
            mMagicIndicator.setBackgroundResource(R.color.white);
            rl_root.setBackgroundResource(R.color.bg_news_day);
            viewLine.setVisibility(View.VISIBLE);
        }
        mLoadingView.updateNightView();
        // Rebuilds the navigator and adapter so titles and the indicator are created again with
        // the current mode's colours.
        mCommonNavigator.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        updateStatusView();
    }

    private void updateStatusView() {
        // On KitKat and later the bar is tinted; on older systems the view is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (BaseApplication.isNightMode){
                mViewStatusbar.setBackgroundColor(AppContextHolder.getColor(R.color.main_red_night));
            }else {
                mViewStatusbar.setBackgroundColor(AppContextHolder.getColor(android.R.color.black));
            }
        } else {
            mViewStatusbar.setVisibility(View.GONE);
        }
    }

    public void refreshCurrentPage() {
        int currentItem = mViewpager.getCurrentItem();
        // Guards against an index past the end, which covers an empty list before the first load.
        if (mFragmentList != null && mFragmentList.size() > currentItem) {
            mFragmentList.get(currentItem).refresh();
        }
    }

    public void refreshChannel() {
        initData();
    }

    /**
     * Shows the no-network state only when nothing is loaded, so a failed refresh leaves already
     * shown channels in place.
     */
    public void refreshChannelFailure() {
        if (mSubscribtChannelList == null || mSubscribtChannelList.size() == 0){
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.onNonetwork();
        }
    }

    /**
     * Locks on this view while rebuilding the lists. If the channel manager returns nothing, the
     * loading view shows no-network and the old fragment and title lists are left as they were.
     */
    private  Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (VideoView.this) {
                mSubscribtChannelList.clear();
                // 获取视频频道信息
                mSubscribtChannelList.addAll(mVideoChannelManager.getChannelList());
                if (mSubscribtChannelList == null || mSubscribtChannelList.size() == 0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.onNonetwork();
                } else {
                    mFragmentList.clear();
                    mTitleList.clear();
                    for (int i = 0; i < mSubscribtChannelList.size(); i++) {
                        TitleInfo title = mSubscribtChannelList.get(i);
                        BaseFragment fragment = null;
                        // Channels of type "400001" get a ZhiBoFragment only above Ice Cream
                        // Sandwich; on older systems the channel is removed from the list, and i
                        // is decremented because the later items shift down one place.
                        if ("400001".equals(title.getType())){
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                fragment = new ZhiBoFragment(mActivity, title);
                            }else {
                                mSubscribtChannelList.remove(title);
                                i--;
                            }
                        }else {
                            //设置要传的参数
                            fragment = new VideoFragment(mActivity, title);
                        }
                        // A removed channel leaves fragment null, so no page or title is added for
                        // it.
                        if (fragment != null){
                            mFragmentList.add(fragment);
                            mTitleList.add(title.getName());
                        }
                    }

                    mLoadingView.setVisibility(View.GONE);
                    // The adapter and navigator are both refreshed only after the lists are
                    // complete, so pages and tabs keep the same count.
                    mAdapter.notifyDataSetChanged();
                    mCommonNavigator.notifyDataSetChanged();

                }
            }
        }
    };

    private OnClickListener mReLoadChannel = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only asks the channel manager to reload; this listener does not update the view.
            mVideoChannelManager.reloadChannel();
        }
    };


    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Calls TabRefreshManager.onPageChanged 200 ms after a page is selected, through a
            // Handler on the thread that delivered the selection.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TabRefreshManager.getInstance(mActivity).onPageChanged();
                }
            }, 200);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
