/*
 * Lets a screen be closed by a fling to the right. setNeedBackGesture turns this on and builds the
 * detector once. dispatchTouchEvent feeds each touch to the detector while the gesture is on.
 * setNeedBackFinish chooses whether a qualifying fling calls finish() or onBackPressed().
 */
package com.oa.eastfirst.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A screen that can be left with a swipe to the right.
 */
public class BaseXINActivity extends BaseActivity {

    private boolean mNeedBackGesture;
    private boolean mNeedBackFinish = true;
    private GestureDetector mGestureDetector;

    public void setNeedBackGesture(boolean needBackGesture) {
        mNeedBackGesture = needBackGesture;
        if (needBackGesture && mGestureDetector == null) {
            mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A qualifying fling moves at least 200 px right and at most 100 px
                    // vertically; e.g. from (50,300) to (300,350) passes, being 250 right and 50
                    // down.
                    if (e1 == null || e2.getX() - e1.getX() < 200 || Math.abs(e2.getY() - e1.getY()) > 100) {
                        return false;
                    }
                    if (mNeedBackFinish) {
                        finish();
                    } else {
                        onBackPressed();
                    }
                    return true;
                }
            });
        }
    }

    public void setNeedBackFinish(boolean needBackFinish) {
        mNeedBackFinish = needBackFinish;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fling that was consumed is not passed on to the views.
        if (mNeedBackGesture && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
