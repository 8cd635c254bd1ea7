package com.oa.eastfirst.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oa.eastfirst.manager.TaskManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.helper.ActionLogger;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's screens: keeps the activity stack and hands each bus message to update().
 */
public class BaseActivity extends FragmentActivity implements Observer {

    protected Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskManager.getInstance().push(this);
        ActionLogger.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        ActionLogger.getInstance().deleteObserver(this);
        TaskManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NotifyMsgEntity) {
            update((NotifyMsgEntity) data);
        }
    }

    protected void update(NotifyMsgEntity msgEntity) {
    }
}
