package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * The discovery page's "热文" tab.
 */
public class NewsRankFragment extends Fragment {

    public static NewsRankFragment newInstance() {
        return new NewsRankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.found_tab_news_rank);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
