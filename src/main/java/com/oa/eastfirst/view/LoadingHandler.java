/*
 * Handles message 500 for a LoadingView by putting the no-network image first in the no-network
 * layout and showing that layout; other messages do nothing.
 */
package com.oa.eastfirst.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

class LoadingHandler extends Handler {
    final LoadingView loadingView;

    LoadingHandler(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 500) {
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw IllegalStateException.
            if (loadingView.mIvNoNetwork.getParent() != null) {
                ((ViewGroup) loadingView.mIvNoNetwork.getParent()).removeView(loadingView.mIvNoNetwork);
            }
            if (loadingView.mLayoutNonetwork.getChildCount() > 1) {
                loadingView.mLayoutNonetwork.removeViewAt(0);
            }
            loadingView.mLayoutNonetwork.addView(loadingView.mIvNoNetwork, 0);
            loadingView.mLayoutNonetwork.setVisibility(View.VISIBLE);
        }
    }
}
