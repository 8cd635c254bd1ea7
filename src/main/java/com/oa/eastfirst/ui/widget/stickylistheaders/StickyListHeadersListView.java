/*
 * Wraps a plain ListView inside a FrameLayout, with a second FrameLayout over it for the sticky
 * header. setAdapter() wraps the StickyListHeadersAdapter in rows that put a header above the
 * first row of each section. It also listens to the list's scrolling: onScroll() rebuilds the box
 * on top whenever the top row belongs to a different section. A change in the data forces that
 * rebuild even if the list does not move.
 */
package com.oa.eastfirst.ui.widget.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list with section headers: each section's first row has its header above it, and the header
 * of the section at the top stays on top while the list scrolls.
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {

    private final ListView mList;
    private StickyListHeadersAdapter mAdapter;
    /** Holds the sticky header; it stays a child, as the list may scroll while this lays it out. */
    private final FrameLayout mHeaderBox;
    /**
     * The header id now shown on top: -1 means none; -2 is set only to force the next onScroll()
     * to rebuild.
     */
    private long mHeaderId = -1;
    private OnHeaderClickListener mHeaderClickListener;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        addView(mList);
        mHeaderBox = new FrameLayout(context);
        // Added after the list, so it is drawn over the list's top edge.
        addView(mHeaderBox, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(final StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // Builds each row from the caller's adapter; the list itself only ever sees these wrapped
        // rows.
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                // The position is the id, so ids stay unique even if the caller's adapter repeats
                // them.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is built on each call and convertView is never reused, so each header
                // and item view also comes fresh from the adapter.
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                long id = adapter.getHeaderId(position);
                // A row gets a header only if its id is not negative and differs from the row
                // above. With ids 5, 5, 7, rows 0 and 2 get headers.
                if (id >= 0 && (position == 0 || id != adapter.getHeaderId(position - 1))) {
                    row.addView(headerView(position, row));
                }
                row.addView(adapter.getView(position, null, row));
                return row;
            }
        };
        // When the caller's data changes, the rows are refreshed and the header on top is rebuilt.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
                // -2 differs from -1 and from every id of 0 or more, so the onScroll() below
                // rebuilds the box.
                mHeaderId = -2;
                // Called directly, so the header on top follows the new data without waiting for a
                // scroll.
                onScroll(mList, mList.getFirstVisiblePosition(), 0, 0);
            }
        });
        mList.setOnScrollListener(this);
        mList.setAdapter(rows);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mHeaderClickListener = listener;
    }

    /** Puts the header of the top row's section on top of the list. */
    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        // A top position at or past the end, such as 0 for an empty adapter, counts as having no
        // header.
        long id = first < mAdapter.getCount() ? mAdapter.getHeaderId(first) : -1;
        // The box is rebuilt only when the section on top changes, not on every scroll step.
        if (id != mHeaderId) {
            mHeaderId = id;
            mHeaderBox.removeAllViews();
            if (id >= 0) {
                mHeaderBox.addView(headerView(first, mHeaderBox));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The click reports the position the header was built for. For an inline header that is the
     * first row of its section; for the one on top, it is whatever row was at the top when the box
     * was last rebuilt.
     */
    private View headerView(final int position, ViewGroup parent) {
        View header = mAdapter.getHeaderView(position, null, parent);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeaderClickListener != null) {
                    mHeaderClickListener.onHeaderClick(position);
                }
            }
        });
        return header;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }
}
