package com.oa.eastfirst.ui.widget;

/**
 * A toast the queue can show and hide.
 */
public interface ITransientNotification {

    public void show();

    public void hide();
}
