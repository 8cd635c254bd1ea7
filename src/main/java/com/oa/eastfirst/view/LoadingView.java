/*
 * Inflates the loading layout into itself and keeps references to its loading part, no-network
 * image, no-network layout and text. onNonetwork hides the loading part and sends message 500 to
 * LoadingHandler, which receives this view. The background and the no-network text colour follow
 * BaseApplication.isNightMode. They are applied on construction and again whenever updateNightView
 * is called.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.application.BaseApplication;

/**
 * Stands in for a page while its content loads; onNonetwork() turns it into the "no network"
 * state, with the image moved into that layout (LoadingHandler).
 */
public class LoadingView extends FrameLayout {

    /**
     * Package-visible, unlike the other view fields.
     */
    View mIvNoNetwork;
    ViewGroup mLayoutNonetwork;
    private View mLayoutLoading;
    private TextView mTvNonetwork;
    private final LoadingHandler mHandler = new LoadingHandler(this);

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading, this);
        mLayoutLoading = findViewById(R.id.ll_loading);
        mIvNoNetwork = findViewById(R.id.iv_nonetwork);
        mLayoutNonetwork = (ViewGroup) findViewById(R.id.ll_nonetwork);
        mTvNonetwork = (TextView) findViewById(R.id.tv_nonetwork);
        // Must follow the lookups because it uses mTvNonetwork; this gives a new view the current
        // day or night colours.
        updateNightView();
    }

    public void onNonetwork() {
        mLayoutLoading.setVisibility(GONE);
        // The rest of the no-network switch goes through mHandler rather than happening here.
        mHandler.sendEmptyMessage(500);
    }

    public void updateNightView() {
        setBackgroundResource(BaseApplication.isNightMode ? R.color.bg_news_night : R.color.bg_news_day);
        mTvNonetwork.setTextColor(getResources().getColor(BaseApplication.isNightMode ? R.color.found_radio_text_night : R.color.color_5));
    }
}
