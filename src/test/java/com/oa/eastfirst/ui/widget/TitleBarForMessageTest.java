/*
 * Builds `LucklyBagDetailActivity` to reach its `TitleBarForMessage` and checks that the left,
 * second-left and right areas each run the listener set for them, giving "LSR" in click order.
 * After the second-left listener is cleared to null, clicking that area finishes the hosting
 * activity instead.
 */
package com.oa.eastfirst.ui.widget;

import static org.junit.Assert.*;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.activity.LucklyBagDetailActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TitleBarForMessageTest {

    @Test
    public void callbacksAndCloseFallback() {
        var activity = Robolectric.buildActivity(LucklyBagDetailActivity.class).setup().get();
        TitleBarForMessage bar = activity.findViewById(R.id.titleBar);
        StringBuilder clicks = new StringBuilder();
        bar.setLeftBtnOnClickListener(() -> clicks.append("L"));
        bar.setLeftSecondBtnOnClickListener(() -> clicks.append("S"));
        bar.setRightBtnOnClickListener(() -> clicks.append("R"));
        bar.findViewById(R.id.ll_widgetTitleBar_left).performClick();
        bar.findViewById(R.id.tv_titleBarWidget_leftSecondBtn).performClick();
        bar.findViewById(R.id.ll_widgetTitleBar_right).performClick();
        assertEquals("LSR", clicks.toString());
        // None of the set listeners finishes the activity, so the finish below comes only from the
        // null case.
        assertFalse(activity.isFinishing());
        bar.setLeftSecondBtnOnClickListener(null);
        bar.findViewById(R.id.tv_titleBarWidget_leftSecondBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
