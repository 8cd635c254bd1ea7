// Stand-in for the Taobao AppLink SDK's global context holder (the SDK is not part of the app):
// a() answers the app's context.
package com.taobao.applink.k;

import android.content.Context;

import com.oa.eastfirst.util.AppContextHolder;

public class a_2 {

    public static Context a() {
        return AppContextHolder.getContext();
    }
}
