/*
 * Checks `LuckyBagImpl.isBagWaiting` against stored sign-in and task state. Each call writes a
 * sign JSON and a task map into shared preferences, then asks whether the bag is waiting. The sign
 * JSON comes from a test resource, and only the finish count of task "2" and the sign flags vary
 * between calls.
 */
package com.oa.eastfirst.luckybag;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oa.eastfirst.manager.*;
import com.oa.eastfirst.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class LuckyBagImplTest {

    @Test
    public void aBagWaitsOnceTodayIsSignedReadAndShared() throws Exception {
        String sign = Files.readString(Paths.get("src/test/resources/sign.json"));
        // Expected trace: with 1 of 2 shares done the bag is not waiting; with 2 of 2 it is; with
        // 2 of 2 but every `ed":true` field in the sign JSON turned to false, it is not.
        assertEquals("false true false", waiting(sign, 1) + " " + waiting(sign, 2) + " "
                + waiting(sign.replace("ed\":true", "ed\":false"), 2));
    }

    /**
     * Overwrites both preference keys on every call, so an earlier call leaves no state behind.
     * Task "7" stays at its max of 5 throughout.
     */
    private static boolean waiting(String sign, int shared) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefUtil.putString(app, SignManager.KEY_SIGN_INFO, sign);
        SharedPrefUtil.putString(app, DailyTaskManager.KEY_TASKS, "{\"7\":{\"finish_nums\":5,\"max_times\":5},"
                + "\"2\":{\"finish_nums\":" + shared + ",\"max_times\":2}}");
        return LuckyBagImpl.isBagWaiting(app);
    }
}
