/*
 * Checks that `ToastBase23` toasts made through `MToast` are queued rather than stacked. After
 * both are shown only the first is attached; the second attaches when the first's time is up and
 * is later removed in turn. Time moves by advancing the paused main looper, so the durations are
 * checked without real waiting.
 */
package com.oa.eastfirst.ui.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cyralin.eastnews.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToastBase23Test {

    @Test
    public void showsOneAtATimeForItsDuration() {
        // Clears the queue singleton so toasts left by other tests cannot hold the window first.
        ReflectionHelpers.setStaticField(NotificationManagerServiceBase23.class, "sInstance", null);
        ToastBase23 first = MToast.makeText(RuntimeEnvironment.getApplication(), "已保存", ToastBase23.LENGTH_SHORT);
        ToastBase23 second = MToast.makeText(RuntimeEnvironment.getApplication(), "已发送", ToastBase23.LENGTH_LONG);
        first.show();
        second.show();
        var looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        assertEquals("已保存", "" + first.getView().<TextView>findViewById(R.id.msg).getText());
        assertTrue(first.getView().isAttachedToWindow());
        assertFalse(second.getView().isAttachedToWindow());
        // By 2000 ms the short toast is gone and the long one has taken its place.
        looper.idleFor(Duration.ofMillis(2000));
        assertFalse(first.getView().isAttachedToWindow());
        assertTrue(second.getView().isAttachedToWindow());
        // 3500 ms more is enough for the long toast to be removed.
        looper.idleFor(Duration.ofMillis(3500));
        assertFalse(second.getView().isAttachedToWindow());
    }
}
