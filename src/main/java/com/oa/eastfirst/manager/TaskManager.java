/*
 * Keeps the app's open activities in the order they were pushed, with the last pushed on top.
 * Activities are held strongly until remove() is called with them. The list is not synchronized.
 */
package com.oa.eastfirst.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's open activities.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();
    private final List<Activity> mStack = new ArrayList<Activity>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        mStack.add(activity);
    }

    public void remove(Activity activity) {
        // Removes the first entry equal to the activity. Activity does not override equals, so
        // this matches the same instance.
        mStack.remove(activity);
    }

    public int getStackSize() {
        return mStack.size();
    }

    public Activity getTopActivity() {
        // Returns null when the stack is empty rather than throwing.
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    public boolean contains(Class<? extends Activity> cls) {
        for (Activity activity : mStack) {
            // isInstance also matches subclasses of cls.
            if (cls.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
