/*
 * Builds a four-tab discovery screen: a ViewPager of four fragments and a MagicIndicator title
 * strip above it, with a status bar strip and a title divider. initView runs the steps in order:
 * titles, then status bar, then pager, then indicator, then night colors. The order matters
 * because the indicator binds to the pager, and updateNightView uses views found in initIndicator.
 * mTitleList and mFragmentlist must stay aligned by index, since a tab title switches to the
 * fragment at the same position. Colors follow BaseApplication.isNightMode when the title views
 * and indicator are created, and updateNightView rebuilds them to apply a theme change.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa.eastfirst.adapter.TabFragmentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.fragemnt.NewsRankFragment;
import com.oa.eastfirst.fragemnt.SubscribtFragment;
import com.oa.eastfirst.fragemnt.UserRankFragment;
import com.oa.eastfirst.fragemnt.WebMallFragment;
import com.oa.eastfirst.ui.widget.magicindicator.ext.titles.ColorFlipPagerTitleView;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.helper.ActionLogger;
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

public class FoundView extends LinearLayout {

    private RelativeLayout mTabLayout;
    private MagicIndicator mMagicIndicator;

    ViewPager mViewPager;
    private List<Fragment> mFragmentlist;
    private TabFragmentAdapter mTabFragmentAdapter;
    Context mContext;
    /**
     * Index-aligned with mFragmentlist; its size is the navigator's tab count.
     */
    List<String> mTitleList = new ArrayList<>();
    private CommonNavigator mCommonNavigator;
    private View mViewStatusbar;
    private View mViewTitleBarDivider;

    public FoundView(Context context) {
        this(context,null);
    }

    public FoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Each init step depends on the one before it: the indicator needs mViewPager from
     * initViewPager, and updateNightView needs mTabLayout and mMagicIndicator from initIndicator.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_ranks1, this, true);
        initData();
        initStatusBar();
        initViewPager();
        initIndicator();
        updateNightView();

    }
    //初始化数据
    private void initData(){
        // Position matters: title 0 labels WebMallFragment, 1 SubscribtFragment, 2
        // NewsRankFragment and 3 UserRankFragment.
        mTitleList.add("活动");
        mTitleList.add("精选");
        mTitleList.add("热文");
        mTitleList.add("红人");
    }
    //初始化状态栏
    private void initStatusBar() {
        mViewTitleBarDivider = findViewById(R.id.title_bar_divider);
        mViewStatusbar = findViewById(R.id.statusbar);
        // Edits the existing params in place to the full screen width and the system status bar
        // height.
        ViewGroup.LayoutParams params = mViewStatusbar.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        params.height= ScreenUtil.getStatusBarHeight(mContext);
    }
    //初始化指示器和标签
    private void initIndicator() {
        mTabLayout = (RelativeLayout) findViewById(R.id.tabLayout);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Fixed width of 84 dp times 3, that is 252 dp converted to pixels for this screen's
        // density.
        mMagicIndicator.getLayoutParams().width = DensityUtil.dip2px(mContext, 84 * 3);
        mCommonNavigator = new CommonNavigator(mContext);
        // Adjust mode makes the titles share the indicator's fixed width instead of scrolling.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-guarded, although the list is created with the field and is never
                // reassigned.
                return mTitleList == null ? 0 : mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mTitleList.get(index));
                // The size is given in pixels after a dp conversion, so 16 dp becomes 32 px at
                // density 2.
                colorFlipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext,16));
                // Colors are chosen when the view is created; a later theme change takes effect
                // only through notifyDataSetChanged in updateNightView.
                if(BaseApplication.isNightMode){
                    colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.found_radio_text_night));
                    colorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.common_text_red_night));
                }else{
                    colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.color_1));
                    colorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.found_radio_text_day));
                }
                colorFlipPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only title taps reach onTabSelected; swipes move the indicator through
                        // ViewPagerHelper and report nothing.
                        mViewPager.setCurrentItem(index);
                        onTabSelected(index);
                        ActionLogger.getInstance().notifyChange(49);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10 dp width below, whatever the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtil.dip2px(context, 2));
                indicator.setLineWidth(DensityUtil.dip2px(context, 10));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                if(BaseApplication.isNightMode){
                    indicator.setColors(getResources().getColor(R.color.common_text_red_night));
                }else{
                    indicator.setColors(getResources().getColor(R.color.found_radio_text_day));
                }

                return indicator;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so mViewPager must
        // already be set.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

    }
    //初始化viewPager
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentlist = new ArrayList<Fragment>();
        mFragmentlist.add(WebMallFragment.newInstance());
        mFragmentlist.add(SubscribtFragment.newInstance());
        mFragmentlist.add(NewsRankFragment.newInstance());
        mFragmentlist.add(UserRankFragment.newInstance());

        // The cast needs a FragmentActivity context, or it throws ClassCastException; the
        // activity's fragment manager hosts the four pages.
        mTabFragmentAdapter = new TabFragmentAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), mFragmentlist);
        mViewPager.setAdapter(mTabFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }
    //更新日夜间模式
    public void updateNightView() {
        if (BaseApplication.isNightMode) {
            mTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_title_bg_night));
            mMagicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.common_title_bg_night));
            mViewTitleBarDivider.setVisibility(GONE);
        }else{
            mTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_news_day));
            mMagicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.bg_news_day));
            mViewTitleBarDivider.setVisibility(View.VISIBLE);
        }
        updateStatusView();
        // Makes the adapter rebuild the title views and the indicator, which read isNightMode
        // again.
        mCommonNavigator.notifyDataSetChanged();
    }
    private void updateStatusView() {
        // The strip is colored only from KitKat on; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(BaseApplication.isNightMode){
                mViewStatusbar.setBackgroundColor(AppContextHolder.getColor(R.color.main_red_night));
            }else{
                mViewStatusbar.setBackgroundColor(AppContextHolder.getColor(android.R.color.black));
            }

        } else {
            mViewStatusbar.setVisibility(GONE);
        }
    }
    /**
     * Maps tab index 0 to 3 to a report id; any other index reports nothing.
     */
    final void onTabSelected(int index) {

        switch (index) {
            case 0:
                EventReporter.report("95", null);
                break;
            case 1:
                EventReporter.report("109", null);
                break;
            case 2:
                EventReporter.report("15", null);
                break;
            case 3:
                EventReporter.report("40", null);
                break;
        }
    }

}
