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
 * The discovery page's "精选" tab.
 */
public class SubscribtFragment extends Fragment {

    public static SubscribtFragment newInstance() {
        return new SubscribtFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.found_tab_subscribt);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
