package com.cyralin.eastfirst.business.channel.newschannel.manager;

import com.cyralin.eastfirst.business.channel.newschannel.cache.LocalChannelStore;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

/**
 * The user's local (city) channel, kept by LocalChannelStore.
 */
public class LocalChannelManager {

    private static final LocalChannelManager INSTANCE = new LocalChannelManager();
    private final LocalChannelStore mStore = new LocalChannelStore();

    public static LocalChannelManager getInstance() {
        return INSTANCE;
    }

    /** The stored local channel, or null when none is set. */
    public TitleInfo getLocalChannel() {
        return mStore.loadLocalChannel();
    }

    /** Forgets the stored local channel (the user removed the local channel). */
    public void removeLocalChannel(TitleInfo channel) {
        mStore.saveLocalChannel(null);
    }
}
