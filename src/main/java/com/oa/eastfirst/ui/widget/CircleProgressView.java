/*
 * Draws a ring whose stroke is a tenth of the smaller side: a full grey track, then an arc
 * covering the share progress / max, in the progress colour and starting at the top. Each setter
 * stores its value and calls invalidate(), so the ring is redrawn with it.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the grey track, and over it an arc of progress / max in the progress colour, clockwise
 * from the top. With max 0 only the track shows.
 */
public class CircleProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgressColor = Color.RED;
    private int mGrayColor = Color.LTGRAY;
    private int mMaxProgress;
    private int mProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setGrayColor(int color) {
        mGrayColor = color;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 x 120 view gets a 12 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        // A stroke is drawn centred on its path, so the oval is inset by half the stroke to keep
        // the whole ring inside the view.
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setColor(mGrayColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mMaxProgress > 0) {
            mPaint.setColor(mProgressColor);
            // The angle -90 is the top. Progress is capped at max, so 30 of 120 sweeps 90 degrees
            // and 150 of 120 draws the full circle.
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress, false, mPaint);
        }
    }
}
