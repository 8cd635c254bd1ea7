package com.oa.eastfirst.activity;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.SimplePageActivity;

public class TaskCenterActivity extends SimplePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.task_center;
    }
}
