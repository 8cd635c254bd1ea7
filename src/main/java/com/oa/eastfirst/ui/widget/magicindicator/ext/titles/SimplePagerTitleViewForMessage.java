/*
 * Draws a round dot near the top right of the title while showDot(true) is in effect; its colour
 * is R.color.message_dot. Everything else is drawn by SimplePagerTitleView.
 */
package com.oa.eastfirst.ui.widget.magicindicator.ext.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cyralin.eastnews.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A message-centre tab title: a plain title with a dot while its tab has something new.
 */
public class SimplePagerTitleViewForMessage extends SimplePagerTitleView {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDotShown;

    public SimplePagerTitleViewForMessage(Context context) {
        super(context);
        mDotPaint.setColor(context.getResources().getColor(R.color.message_dot));
    }

    /**
     * invalidate() makes the dot appear or go away at the next draw.
     */
    public void showDot(boolean shown) {
        mDotShown = shown;
        invalidate();
    }

    public boolean isDotShown() {
        return mDotShown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDotShown) {
            // 3 dp: with a density of 3 the radius is 9 px.
            float radius = 3 * getResources().getDisplayMetrics().density;
            // The x is halfway into the right padding; getScrollX() is added because the canvas is
            // in scrolled coordinates. The y is a third of the way down.
            canvas.drawCircle(getScrollX() + getWidth() - getPaddingRight() / 2f, getHeight() / 3f, radius, mDotPaint);
        }
    }
}
