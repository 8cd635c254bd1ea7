package com.oa.eastfirst.activity;

import android.support.v4.view.ViewPager;

/**
 * Reports the selected tab to the message centre and takes the dot off its title.
 */
class MessagePageChangeListener implements ViewPager.OnPageChangeListener {

    private final MessageActivity activity;

    MessagePageChangeListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleViews.get(position).showDot(false);
        activity.onTabSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
