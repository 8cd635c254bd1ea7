/*
 * Supplies the message centre's tab strip: one title view per entry in activity.titles, coloured
 * for night or day mode, plus a line indicator in the selected colour. Each title built is
 * appended to activity.titleViews, which the page-change listener indexes by position. For
 * positions to match, each title must be built once, in index order. Building title 0 while
 * initialFlag is set posts the one-time first selection.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.view.View;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.ui.widget.magicindicator.ext.titles.SimplePagerTitleViewForMessage;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The message centre's tab titles: a tap selects the tab's page. The comment and zan titles show a
 * dot when the screen was opened for them.
 */
class MessageTitleAdapter extends CommonNavigatorAdapter {

    private final MessageActivity activity;

    MessageTitleAdapter(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleViewForMessage titleView = new SimplePagerTitleViewForMessage(context);
        titleView.setText(activity.titles.get(index));
        titleView.setNormalColor(context.getResources().getColor(BaseApplication.isNightMode
                ? R.color.message_title_normal_night : R.color.message_title_normal));
        titleView.setSelectedColor(context.getResources().getColor(BaseApplication.isNightMode
                ? R.color.message_title_selected_night : R.color.message_title_selected));
        // && binds tighter than ||, so tab 1 gets a dot only when the screen was opened for
        // comments and tab 2 only for zans; tab 0 never gets one.
        titleView.showDot(index == 1 && activity.openCommentTab || index == 2 && activity.openZanTab);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.viewPager.setCurrentItem(index);
            }
        });
        activity.titleViews.add(titleView);
        if (index == 0 && activity.initialFlag) {
            // Runs once the pager is bound: opens the tab the screen was opened for, else reports tab 0.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared at the start of the posted task, so building title 0 again later
                    // posts nothing more.
                    activity.initialFlag = false;
                    if (activity.openCommentTab) {
                        // false skips the scroll animation. The page-change listener then removes
                        // the dot and reports the tab. Tab 0 is reported directly in the else
                        // branch because the pager already shows it, so no page change would
                        // report it.
                        activity.viewPager.setCurrentItem(1, false);
                    } else if (activity.openZanTab) {
                        activity.viewPager.setCurrentItem(2, false);
                    } else {
                        activity.onTabSelected(0);
                    }
                }
            });
        }
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(context.getResources().getColor(BaseApplication.isNightMode
                ? R.color.message_title_selected_night : R.color.message_title_selected));
        return indicator;
    }
}
