/*
 * A single shared Observable that wraps codes or entities and delivers them to every registered
 * observer, synchronously on the posting thread.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;

import java.util.Observable;

/**
 * The app's message bus: observers get each NotifyMsgEntity posted here.
 */
public class ActionLogger extends Observable {

    private static final ActionLogger INSTANCE = new ActionLogger();

    public static ActionLogger getInstance() {
        return INSTANCE;
    }

    public void notifyChange(int code) {
        NotifyMsgEntity entity = new NotifyMsgEntity();
        entity.setCode(code);
        post(entity);
    }

    public void post(NotifyMsgEntity entity) {
        // Observable notifies only after setChanged, so without this observers would receive
        // nothing.
        setChanged();
        notifyObservers(entity);
    }
}
