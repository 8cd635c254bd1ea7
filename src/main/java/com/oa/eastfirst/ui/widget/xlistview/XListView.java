/*
 * Adds pull to refresh and load more to ListView, all by following touch events. A header with a
 * text field, at height 0 at first, grows with a pull down at the top of the list. Released past
 * the threshold, it calls onRefresh() and stays open at the threshold until stopRefresh() closes
 * it; released short of it, it closes. An upward pull past the threshold with the last row shown,
 * or with auto load a scroll that stops at the last row, calls onLoadMore(), but only while pull
 * load is enabled.
 */
package com.oa.eastfirst.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * A ListView with pull to refresh: pulling the top down opens a header; let go past the
 * threshold, it asks its listener to refresh and stays open until stopRefresh(). Pulling up at
 * the end (or, with auto load, reaching the end) asks it to load more, when pull load is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * The pulled distance is divided by 1.8 to give the header height.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private final TextView mHeaderText;
    /**
     * 60 dp: 120 px at a density of 2, which needs a pull of more than 216 px before release
     * starts a refresh.
     */
    private final int mThreshold;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad;
    private boolean mRefreshing;
    /**
     * -1 means no gesture is being followed.
     */
    private float mLastY = -1;
    /**
     * The net distance moved since the finger went down: positive downward, negative upward.
     */
    private float mPulled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        // Height 0 hides the header until a pull gives it height.
        header.addView(mHeaderText, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Closes the header and makes a new pull possible.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down before it counts as no movement, so a gesture that began
                // elsewhere does not jump the header.
                float deltaY = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                mPulled += deltaY;
                // Only at the top of the list, and only when no refresh is running.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && mPulled > 0) {
                    setHeaderHeight((int) (mPulled / OFFSET_RADIO));
                    // The event is used here and not passed on, so the list does not scroll while
                    // the header opens.
                    return true;
                }
                break;
            // Every other action, such as up or cancel, ends the gesture.
            default:
                mLastY = -1;
                int height = mHeaderText.getLayoutParams().height;
                if (mEnablePullRefresh && !mRefreshing && height > 0) {
                    // Past the threshold, a refresh starts and the header is held open at the
                    // threshold height.
                    if (height > mThreshold) {
                        mRefreshing = true;
                        setHeaderHeight(mThreshold);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (mEnablePullLoad && -mPulled > mThreshold && getLastVisiblePosition() == getCount() - 1) {
                    loadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto load fires when scrolling stops with the last row shown.
        if (mEnableAutoLoad && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Pull load must be enabled even for auto load.
     */
    private void loadMore() {
        if (mEnablePullLoad && mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        mHeaderText.getLayoutParams().height = height;
        // The text shows loading during a refresh, then release to refresh once past the
        // threshold, and otherwise pull down.
        mHeaderText.setText(mRefreshing ? R.string.xlistview_header_hint_loading
                : height > mThreshold ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        mHeaderText.requestLayout();
    }
}
