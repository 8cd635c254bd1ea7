package com.oa.eastfirst.fragemnt;

import android.support.v4.app.FragmentActivity;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

/**
 * A live ("直播") channel's page: the live streams the server lists for it.
 */
public class ZhiBoFragment extends VideoFragment {

    public ZhiBoFragment() {
    }

    public ZhiBoFragment(FragmentActivity activity, TitleInfo title) {
        super(activity, title);
    }
}
