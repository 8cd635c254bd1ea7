/*
 * Shows one page for each fragment in the list it is given, titled from the matching TitleInfo.
 * Both lists are held by reference, so the owner refills them in place and then calls
 * notifyDataSetChanged.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.fragemnt.BaseFragment;

import java.util.List;

/**
 * Pages of channels, one fragment each, following the lists it is given: after the lists are
 * refilled, notifyDataSetChanged drops the old pages.
 */
public class NewsFragmentPagerAdapter1 extends FragmentStatePagerAdapter {

    private final List<BaseFragment> mFragments;
    /**
     * Must be at least as long as the fragment list, or getPageTitle fails for the extra pages.
     */
    private final List<TitleInfo> mTitles;

    public NewsFragmentPagerAdapter1(Context context, FragmentManager fm, List<BaseFragment> fragments, List<TitleInfo> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every page on each notifyDataSetChanged and ask
        // getItem again, so a reordered list is shown in full.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getName();
    }
}
