package com.oa.eastfirst.receiver;

/**
 * Handed by CallbackDispatcher to what registered for it: the network, the screen lock or the home
 * key changed; the receiver that saw it is its source.
 */
public class NetworkChangeCallback {

    public final NetChangeOrUnlockReceiver source;

    NetworkChangeCallback(NetChangeOrUnlockReceiver source) {
        this.source = source;
    }
}
