// Stand-in for the MagicIndicator library (not served here): a row of adapter titles with an indicator under them that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles sit in a horizontal row, inside a HorizontalScrollView (or filling the width in equal
 * parts in adjust mode); the indicator view is drawn behind them over the same area. Selecting a
 * page calls onSelected/onDeselected on the titles, and scrolling calls onLeave/onEnter on the two
 * titles involved and keeps the current title at the scroll pivot.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0;

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private boolean mAttached;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<IPagerTitleView>();
    private final List<PositionData> mPositions = new ArrayList<PositionData>();

    private int mSelected;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mScrollPosition;
    private float mScrollOffset;
    private float mLastScrollSum = -1f;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        if (mAttached) {
            build();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /** In adjust mode the titles share the whole width equally and nothing scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        if (mAdjustMode == adjustMode) {
            return;
        }
        mAdjustMode = adjustMode;
        if (mAttached) {
            build();
        }
    }

    /** Where the current title is kept while scrolling, as a fraction of the width (0..1). */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        mAttached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        build();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        int total = mTitles.size();
        if (total > 0) {
            float sum = position + positionOffset;
            boolean leftToRight = mLastScrollSum < 0f || sum >= mLastScrollSum;
            mLastScrollSum = sum;
            if (leftToRight) {
                leave(position, total, positionOffset, true);
                enter(position + 1, total, positionOffset, true);
            } else {
                enter(position, total, 1f - positionOffset, false);
                leave(position + 1, total, 1f - positionOffset, false);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        applySelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            mScrollPosition = position;
            mScrollOffset = 0f;
            mLastScrollSum = position;
            scrollToTitle(position, 0f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            applySelection();
            scrollToTitle(mSelected, 0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            mPositions.add(positionOf(mTitleContainer.getChildAt(i)));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(new ArrayList<PositionData>(mPositions));
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            scrollToTitle(mSelected, 0f);
        } else {
            scrollToTitle(mScrollPosition, mScrollOffset);
        }
    }

    /** Drops the old views and asks the adapter for new titles and indicator. */
    private void build() {
        removeAllViews();
        mScrollView = null;
        mTitleContainer = null;
        mIndicator = null;
        mTitles.clear();
        mPositions.clear();
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        int count = mAdapter.getCount();

        FrameLayout content = new FrameLayout(context);
        if (mAdjustMode) {
            addView(content, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            addView(mScrollView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScrollView.addView(content, new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        IPagerIndicator indicator = mAdapter.getIndicator(context);
        if (indicator instanceof View) {
            mIndicator = indicator;
            content.addView((View) indicator, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) title, lp);
            mTitles.add(title);
        }

        if (mSelected >= count) {
            mSelected = Math.max(0, count - 1);
        }
        mScrollPosition = mSelected;
        mScrollOffset = 0f;
        mLastScrollSum = mSelected;
        applySelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(mSelected);
        }
        requestLayout();
    }

    private void applySelection() {
        int total = mTitles.size();
        for (int i = 0; i < total; i++) {
            if (i == mSelected) {
                mTitles.get(i).onSelected(i, total);
            } else {
                mTitles.get(i).onDeselected(i, total);
            }
        }
    }

    private void leave(int index, int total, float percent, boolean leftToRight) {
        if (index >= 0 && index < total) {
            mTitles.get(index).onLeave(index, total, percent, leftToRight);
        }
    }

    private void enter(int index, int total, float percent, boolean leftToRight) {
        if (index >= 0 && index < total) {
            mTitles.get(index).onEnter(index, total, percent, leftToRight);
        }
    }

    /** Scrolls so the point between title {@code position} and the next one sits at the pivot. */
    private void scrollToTitle(int position, float offset) {
        if (mScrollView == null || mPositions.isEmpty()) {
            return;
        }
        int last = mPositions.size() - 1;
        PositionData current = mPositions.get(Math.max(0, Math.min(last, position)));
        PositionData next = mPositions.get(Math.max(0, Math.min(last, position + 1)));
        float center = current.horizontalCenter()
                + (next.horizontalCenter() - current.horizontalCenter()) * offset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
    }

    private static PositionData positionOf(View view) {
        PositionData data = new PositionData();
        data.mLeft = view.getLeft();
        data.mTop = view.getTop();
        data.mRight = view.getRight();
        data.mBottom = view.getBottom();
        data.mContentLeft = data.mLeft;
        data.mContentRight = data.mRight;
        // This stub works out a title's content edges by measuring a TextView's text, centred
        // inside its padding and capped at the inner width, and uses the view's full bounds for
        // any other title; the library takes the content edges from titles that implement its
        // IMeasurablePagerTitleView and uses the full bounds for the rest.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence chars = text.getText();
            float textWidth = chars == null ? 0f : text.getPaint().measureText(chars.toString());
            float inner = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            float center = data.mLeft + view.getPaddingLeft() + inner / 2f;
            textWidth = Math.min(textWidth, Math.max(0f, inner));
            data.mContentLeft = (int) (center - textWidth / 2f);
            data.mContentRight = (int) (center + textWidth / 2f);
        }
        return data;
    }
}
