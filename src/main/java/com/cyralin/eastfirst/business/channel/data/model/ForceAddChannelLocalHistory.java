/*
 * A serializable record that wraps one TitleInfo and is read back in lists through
 * ChannelCacheDao.getHistoryList. The fixed serialVersionUID keeps stored bytes readable after
 * compatible changes to the class.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.io.Serializable;

/**
 * One entry of an account's record of force-deleted channels.
 */
public class ForceAddChannelLocalHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private TitleInfo titleInfo;

    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }
}
