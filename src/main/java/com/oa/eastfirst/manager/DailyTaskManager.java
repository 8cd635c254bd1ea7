package com.oa.eastfirst.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.util.ServerRequest;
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

    public static synchronized DailyTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new DailyTaskManager();
        }
        return sInstance;
    }

    /**
     * Fetches the tasks (and the account's sign week) off the main thread; keeps them and tells the
     * listener on the main thread.
     */
    public void requestDailyTasks(Context context, final DailyTaskListener listener) {
        final Context app = context.getApplicationContext();
        SignManager.getInstance(app).requestSignInfo();
        final String url = TASK_URL + AccountManager.getInstance(app).getAccountId();
        ServerRequest.send(url, null, String.class, new ServerRequest.Callback<String>() {
            @Override
            public void onResult(String json) {
                if (json != null) {
                    SharedPrefUtil.putString(app, KEY_TASKS, json);
                    listener.updateDailyTaskView();
                }
            }
        });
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
