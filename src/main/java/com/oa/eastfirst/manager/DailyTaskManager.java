package com.oa.eastfirst.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.framework.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Today's tasks as the server last gave them for the signed-in account (pref KEY_TASKS: task id to
 * TaskInfo; 7 is reading, 2 sharing).
 */
public class DailyTaskManager {

    public interface DailyTaskListener {
        void updateDailyTaskView();
    }

    static final String TASK_URL = "http://mini.news.example/task/daily_tasks.json?accid=";
    public static final String KEY_TASKS = "daily_tasks";

    private static DailyTaskManager sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized DailyTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new DailyTaskManager();
        }
        return sInstance;
    }

    /** Fetches the tasks off the main thread; keeps them and tells the listener on the main thread. */
    public void requestDailyTasks(Context context, final DailyTaskListener listener) {
        final Context app = context.getApplicationContext();
        final String url = TASK_URL + AccountManager.getInstance(app).getAccountId();
        new Thread() {
            @Override
            public void run() {
                try {
                    final String json = HttpHelper.get(url);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SharedPrefUtil.putString(app, KEY_TASKS, json);
                            listener.updateDailyTaskView();
                        }
                    });
                } catch (Exception e) {
                    LogUtil.log("DailyTaskManager", e.toString());
                }
            }
        }.start();
    }

    public Map<Integer, TaskInfo> getTasks(Context context) {
        String json = SharedPrefUtil.getString(context, KEY_TASKS, null);
        if (json == null) {
            return new HashMap<Integer, TaskInfo>();
        }
        return new Gson().fromJson(json, new TypeToken<Map<Integer, TaskInfo>>() { }.getType());
    }

    /** A task is unfinished while it was done fewer times than it counts. */
    public int getUnfinishedTaskCount(Context context) {
        int count = 0;
        for (TaskInfo task : getTasks(context).values()) {
            if (task.getFinish_nums() < task.getMax_times()) {
                count++;
            }
        }
        return count;
    }
}
