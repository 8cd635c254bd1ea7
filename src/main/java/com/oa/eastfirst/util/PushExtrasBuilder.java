package com.oa.eastfirst.util;

import android.content.Context;
import android.os.Bundle;

import com.oa.eastfirst.domain.TopNewsInfo;

/**
 * The extras a pushed news or topic screen is opened with: the url, also as the "topNewsInfo"
 * item, the kind of opening (type), where the push came from and whether the page was preloaded.
 */
public class PushExtrasBuilder {

    public static Bundle build(Context context, String url, String type, String from, int preload) {
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setUrl(url);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", topNewsInfo);
        bundle.putString("url", url);
        bundle.putString("type", type);
        bundle.putString("from", from);
        bundle.putInt("preload", preload);
        return bundle;
    }
}
