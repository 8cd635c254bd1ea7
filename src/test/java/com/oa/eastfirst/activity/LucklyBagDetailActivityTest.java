/*
 * Robolectric tests of the lucky-bag detail screen. The screen is started with a task map extra,
 * and reads its sign week from data stored under SignManager.KEY_SIGN_INFO. start builds the
 * activity and checks five text views, joined by spaces, in one assertion. tasks and
 * keepSampleSign are public and static so StartAppTest can prepare the same screen.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.manager.SignManager;
import com.oa.eastfirst.util.SharedPrefUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LucklyBagDetailActivityTest {

    /** 7 is reading, 2 sharing. */
    public static HashMap<Integer, TaskInfo> tasks(int readDone, int readMax, int shareDone, int shareMax) {
        HashMap<Integer, TaskInfo> tasks = new HashMap<>();
        // Fills keys 0 to 7; key 7 gets the read counts and every other key the share counts.
        for (int key = 0; key < 8; key++) {
            tasks.put(key, key == 7 ? new TaskInfo(readDone, readMax) : new TaskInfo(shareDone, shareMax));
        }
        return tasks;
    }

    /** Today is day 3 of 7. */
    public static void keepSampleSign() throws Exception {
        // Copies the sample sign file from the test resources into the preference the screen
        // reads.
        SharedPrefUtil.putString(RuntimeEnvironment.getApplication(), SignManager.KEY_SIGN_INFO,
                Files.readString(Paths.get("src/test/resources/sign.json")));
    }

    private LucklyBagDetailActivity activity;

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void start(HashMap<Integer, TaskInfo> tasks, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LucklyBagDetailActivity.class);
        activity = Robolectric.buildActivity(LucklyBagDetailActivity.class, intent.putExtra("task", tasks))
                .setup().get();
        String texts = "";
        // Checked in this order: tv_1, tv_task1, then the sign, read and share states.
        for (int id : new int[] {R.id.tv_1, R.id.tv_task1, R.id.tv_state_sign, R.id.tv_state_read, R.id.tv_state_share}) {
            texts += " " + view(id).getText();
        }
        assertEquals(shown, texts.trim());
    }

    @Test
    public void showsWeekAndTodaysTasks() throws Exception {
        keepSampleSign();
        // Reads at 5 of 5 count as done and shares at 1 of 2 do not; the sign shows done from the
        // sample data.
        start(tasks(5, 5, 1, 2), "0.1 签到+阅读*5+分享*2 已完成 已完成 未完成");
        View ring = activity.findViewById(R.id.progress);
        // The ring's progress fields are read by reflection and expected to be 3 of 7.
        assertEquals("3/7", ReflectionHelpers.getField(ring, "mProgress") + "/" + ReflectionHelpers.getField(ring, "mMaxProgress"));
        assertEquals("今日福袋：0.3", "" + view(R.id.tv_bonus).getText());
        // Clicking the title bar's left item is expected to finish the activity.
        activity.findViewById(R.id.ll_widgetTitleBar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSignDataHidesBonusAndMaxZeroIsDone() {
        // Night mode is switched on before start; the read state's colour is checked below.
        BaseApplication.isNightMode = true;
        // Without sign data the first text is "--" and the sign shows not done, while reads at 0
        // of 0 count as done.
        start(tasks(0, 0, 2, 3), "-- 签到+阅读*0+分享*3 未完成 已完成 未完成");
        assertEquals(View.GONE, view(R.id.tv_bonus).getVisibility());
        assertEquals(0xFF4A90E2, view(R.id.tv_state_read).getCurrentTextColor());
        // Sign data with a today value but an empty weekpresent is expected to show the same texts
        // as no data at all.
        SharedPrefUtil.putString(RuntimeEnvironment.getApplication(), SignManager.KEY_SIGN_INFO, "{\"today\":\"05-08\",\"weekpresent\":{}}");
        start(tasks(0, 0, 2, 3), "-- 签到+阅读*0+分享*3 未完成 已完成 未完成");
    }
}
