/*
 * Process-wide fan-out: listeners join through register, and dispatch hands one object to each of
 * them in registration order.
 */
package com.oa.eastfirst.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each dispatched callback to the listeners registered for it.
 */
public class CallbackDispatcher {

    public interface Listener {
        void onCallback(Object callback);
    }

    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();
    private final List<Listener> mListeners = new ArrayList<Listener>();

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Listener listener) {
        mListeners.add(listener);
    }

    public void dispatch(Object callback) {
        List<Listener> listeners;
        synchronized (this) {
            // Delivery runs over a copy taken under the lock, so listeners may register during
            // delivery without a ConcurrentModificationException; a listener added this way gets
            // only later dispatches.
            listeners = new ArrayList<Listener>(mListeners);
        }
        for (Listener listener : listeners) {
            listener.onCallback(callback);
        }
    }
}
