/*
 * Base for pages made of one centered TextView whose string resource comes from the subclass's
 * getTextRes.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A plain page that shows one text.
 */
public abstract class TextPageFragment extends Fragment {

    /**
     * Must return a string resource id; it is read each time the view is created.
     */
    protected abstract int getTextRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getTextRes());
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
