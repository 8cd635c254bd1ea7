/*
 * Shows a channel's video titles. The TitleInfo given at construction is stored in the arguments,
 * and onCreateView builds a scrolling TextView and calls refresh. refresh fetches LIST_URL
 * followed by the channel type and ".json", then writes one title per line. A null reply leaves
 * the text as it was; a malformed reply is logged and also leaves it unchanged.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;
import com.cyralin.framework.log.LogUtil;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.ServerRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A video channel's page: the titles of the channel's videos, as the server lists them.
 */
public class VideoFragment extends BaseFragment {

    static final String LIST_URL = "http://mini.news.example/video/list/";

    private TextView mTvVideos;

    public VideoFragment() {
    }

    /**
     * The title goes into the arguments, which the system restores when it recreates the fragment
     * through the no-arg constructor.
     */
    public VideoFragment(FragmentActivity activity, TitleInfo title) {
        Bundle args = new Bundle();
        args.putSerializable("title", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView view = new ScrollView(getActivity());
        mTvVideos = new TextView(getActivity());
        mTvVideos.setPadding(30, 20, 30, 20);
        // Adds 20 px between lines on top of the normal spacing, with a multiplier of 1.
        mTvVideos.setLineSpacing(20, 1);
        mTvVideos.setTextColor(getResources().getColor(BaseApplication.isNightMode ? R.color.color_6 : R.color.color_1));
        view.addView(mTvVideos);
        refresh();
        return view;
    }

    @Override
    public void refresh() {
        // A page whose view was never made has nothing to show the videos in.
        if (mTvVideos == null) {
            return;
        }
        final String url = LIST_URL + ((TitleInfo) getArguments().getSerializable("title")).getType() + ".json";
        ServerRequest.send(url, null, String.class, new ServerRequest.Callback<String>() {
            @Override
            public void onResult(String json) {
                if (json == null) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                try {
                    JSONArray videos = new JSONArray(json);
                    // Each element must be an object with a title string; otherwise getJSONObject
                    // or getString throws and nothing new is shown.
                    for (int i = 0; i < videos.length(); i++) {
                        text.append(videos.getJSONObject(i).getString("title")).append('\n');
                    }
                } catch (JSONException e) {
                    LogUtil.log("VideoFragment", url + ": " + e);
                    return;
                }
                mTvVideos.setText(text);
            }
        });
    }
}
