/*
 * Base screen. In onCreate each instance pushes itself onto TaskManager and registers as an
 * ActionLogger observer, and onDestroy undoes both in reverse order. Observer callbacks arrive in
 * update(Observable, Object), which forwards only NotifyMsgEntity payloads to the overridable
 * update(NotifyMsgEntity) and drops any other payload. setContentView(int, View) stacks a TitleBar
 * above the given content.
 */
package com.oa.eastfirst.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.oa.eastfirst.manager.TaskManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.TitleBar;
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
        // Unregistering before super.onDestroy keeps bus messages from reaching a screen that is
        // being torn down.
        ActionLogger.getInstance().deleteObserver(this);
        TaskManager.getInstance().remove(this);
        super.onDestroy();
    }

    /** Shows the content under a title bar whose back button finishes the screen. */
    protected TitleBar setContentView(int titleRes, View content) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitelText(getString(titleRes));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        root.addView(titleBar);
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        return titleBar;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NotifyMsgEntity) {
            update((NotifyMsgEntity) data);
        }
    }

    /**
     * Empty by default; subclasses override it to react to bus messages.
     */
    protected void update(NotifyMsgEntity msgEntity) {
    }
}
