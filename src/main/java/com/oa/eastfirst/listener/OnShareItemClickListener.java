package com.oa.eastfirst.listener;

import android.view.View;

/**
 * A tap in a share panel: the view, and what it stands for (a Platform, or null for other items).
 */
public interface OnShareItemClickListener {
    void onClick(View v, Object clickData);
}
