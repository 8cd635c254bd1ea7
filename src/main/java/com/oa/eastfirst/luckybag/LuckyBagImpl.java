/*
 * Works out whether today's lucky bag waits and keeps the listener in step with that answer.
 * setListener stores the listener, subscribes to pref changes and checks at once; after that, each
 * change to the sign-in or daily-task key checks again. Both paths go through isBagWaiting, which
 * reads the kept sign-in answer and the kept tasks fresh on every call.
 */
package com.oa.eastfirst.luckybag;

import android.content.Context;
import android.content.SharedPreferences;

import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.domain.WeekprensentEntity;
import com.oa.eastfirst.luckybag.core.api.LuckyBag;
import com.oa.eastfirst.luckybag.core.api.LuckyBagListener;
import com.oa.eastfirst.manager.DailyTaskManager;
import com.oa.eastfirst.manager.SignManager;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.SharedPrefUtil;

import java.util.Map;

/**
 * Today's bag waits once today is signed and today's reading (task 7) and sharing (task 2) are
 * done, until the kept sign-in answer has today's bag taken. The listener hears it again whenever
 * the app keeps a new sign-in answer or new daily tasks.
 */
public class LuckyBagImpl implements LuckyBag {

    private LuckyBagListener mListener;
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly. An anonymous
     * listener that nothing else referenced could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPrefListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // Other pref keys are ignored, so unrelated writes do not re-show or re-hide
                    // the prompt.
                    if (SignManager.KEY_SIGN_INFO.equals(key) || DailyTaskManager.KEY_TASKS.equals(key)) {
                        check();
                    }
                }
            };

    @Override
    public void setListener(LuckyBagListener listener) {
        // The listener is stored before registering and checking, because check() calls mListener
        // directly.
        mListener = listener;
        SharedPrefUtil.prefs(AppContextHolder.getContext()).registerOnSharedPreferenceChangeListener(mPrefListener);
        check();
    }

    private void check() {
        if (isBagWaiting(AppContextHolder.getContext())) {
            mListener.displeyLucklyBagPrompt();
        } else {
            mListener.hidenLucklyBagPrompt();
        }
    }

    static boolean isBagWaiting(Context context) {
        SignEntity sign = SignManager.getInstance(context).getSignEntity();
        if (sign == null || !sign.isToday_signed() || sign.getWeekpresent() == null
                || sign.getWeekpresent().getWeek() == null) {
            return false;
        }
        // A task id missing from the map gives null, and isDone treats null as not done. With no
        // kept tasks, the map is empty and the answer is false.
        Map<Integer, TaskInfo> tasks = DailyTaskManager.getInstance().getTasks(context);
        if (!isDone(tasks.get(7)) || !isDone(tasks.get(2))) {
            return false;
        }
        for (WeekprensentEntity.Week day : sign.getWeekpresent().getWeek()) {
            // Only the week entry whose date equals today's date counts. If the week has no such
            // entry, the loop ends and the result is false.
            if (day.getDate().equals(sign.getToday())) {
                // A taked value of 1 means today's bag was taken. For example, taked 0 on today's
                // entry gives true, so the prompt shows.
                return day.getTaked() != 1;
            }
        }
        return false;
    }

    private static boolean isDone(TaskInfo task) {
        // Done means reaching the count. For example, finish_nums 3 with max_times 3 is done, and
        // 2 with 3 is not.
        return task != null && task.getFinish_nums() >= task.getMax_times();
    }
}
