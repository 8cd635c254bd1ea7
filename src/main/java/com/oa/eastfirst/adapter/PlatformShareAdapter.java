/*
 * Turns a list of share platforms into cells. Each cell is a new centered TextView with the
 * platform's label, the platform's icon as its top drawable, and text coloured color_6 in night
 * mode or color_1 otherwise.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.sharesdk.customshare.Platform;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.application.BaseApplication;

import java.util.List;

/**
 * The share targets: icon over label, in the day or night colours.
 */
public class PlatformShareAdapter extends ArrayAdapter<Platform> {

    public PlatformShareAdapter(Context context, List<Platform> list) {
        // Resource id 0 is passed because getView builds its own views and never inflates a
        // layout.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setText(getItem(position).getLabel());
        view.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
        view.setTextColor(getContext().getResources().getColor(BaseApplication.isNightMode ? R.color.color_6 : R.color.color_1));
        return view;
    }
}
