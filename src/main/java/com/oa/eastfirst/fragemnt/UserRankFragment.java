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
 * The discovery page's "红人" tab.
 */
public class UserRankFragment extends Fragment {

    public static UserRankFragment newInstance() {
        return new UserRankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.found_tab_user_rank);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
