package com.oa.eastfirst.ui.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The rows of a StickyListHeadersListView and the headers of their sections.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** The rows of one section share an id; a negative id means the row has no header. */
    long getHeaderId(int position);
}
