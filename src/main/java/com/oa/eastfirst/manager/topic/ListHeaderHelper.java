package com.oa.eastfirst.manager.topic;

import android.text.TextUtils;

import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView;

import java.util.List;

/**
 * A tap on a section header of a topic's list shows the section from its first row.
 */
public class ListHeaderHelper {

    public void bind(final StickyListHeadersListView listView, final List<NewsEntity> list) {
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                String section = list.get(position).getSection();
                int first = position;
                while (first > 0 && TextUtils.equals(list.get(first - 1).getSection(), section)) {
                    first--;
                }
                listView.setSelection(first);
            }
        });
    }
}
