/*
 * Builds a vertical layout with a task text and two buttons. It shows the tasks already held at
 * once, then asks DailyTaskManager for fresh ones with this activity as listener, which redraws
 * the text through updateDailyTaskView. The sign button sends a signed-out user to LoginActivity
 * instead; after a successful sign, the tasks are requested again. The lucky-bag button passes a
 * HashMap copy of the current tasks as the "task" extra.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.manager.DailyTaskManager;
import com.oa.eastfirst.manager.SignManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The task centre: today's tasks as DailyTaskManager keeps them (id: done/counted), signing in
 * today, and the lucky-bag screen with today's tasks.
 */
public class TaskCenterActivity extends BaseActivity implements DailyTaskManager.DailyTaskListener {

    private TextView mTvTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        mTvTasks = new TextView(this);
        content.addView(mTvTasks);
        Button sign = new Button(this);
        sign.setText(R.string.lucklybagdetail_sign);
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is not signed in for the day: the login screen opens, and the
                // sign button must be tapped again after returning.
                if (!AccountManager.getInstance(mContext).isLoggedIn()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                SignManager.getInstance(mContext).sign(new Runnable() {
                    @Override
                    public void run() {
                        DailyTaskManager.getInstance().requestDailyTasks(mContext, TaskCenterActivity.this);
                    }
                });
            }
        });
        content.addView(sign);
        Button luckyBag = new Button(this);
        luckyBag.setText(R.string.title_lucklybagdetail);
        luckyBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying into a HashMap, which is Serializable, lets the tasks travel as an extra
                // whatever map type getTasks returns.
                startActivity(new Intent(mContext, LucklyBagDetailActivity.class).putExtra("task",
                        new HashMap<Integer, TaskInfo>(DailyTaskManager.getInstance().getTasks(mContext))));
            }
        });
        content.addView(luckyBag);
        setContentView(R.string.task_center, content);
        // Drawing before the request shows the tasks already held instead of an empty text while
        // the request runs.
        updateDailyTaskView();
        DailyTaskManager.getInstance().requestDailyTasks(this, this);
    }

    @Override
    public void updateDailyTaskView() {
        StringBuilder text = new StringBuilder();
        // Each line reads "id: done/max": task 3 with 1 of 5 done gives "3: 1/5". Lines follow the
        // map's iteration order.
        for (Map.Entry<Integer, TaskInfo> task : DailyTaskManager.getInstance().getTasks(this).entrySet()) {
            text.append(task.getKey()).append(": ").append(task.getValue().getFinish_nums()).append('/')
                    .append(task.getValue().getMax_times()).append('\n');
        }
        mTvTasks.setText(text);
    }
}
