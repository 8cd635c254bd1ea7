/*
 * Edits the user's own channel list held by ChannelManager. insertChannel classifies a new
 * TitleInfo, places it at a position in the list, and then stores, saves and broadcasts the
 * changed list. removeChannel drops an entry, also clears it from LocalChannelManager when it is
 * the local channel, and runs the same store, save and notify sequence. Both methods work on the
 * very list returned by getMyChannels and do nothing when that list is null or empty.
 */
package com.cyralin.eastfirst.business.channel.newschannel.cache;

import com.cyralin.common.utils.text.PinyinUtils;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.LocalChannelManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

public class ChannelEditor {

    /**
     * 添加频道
     */
    public void addChannel(TitleInfo data) {
        // Inserts at index 4 with the badge shown. On a list of four or fewer entries the channel
        // goes to the end instead.
        insertChannel(data, 4, true);
    }

    /**
     * 插入频道
     */
    public void insertChannel(TitleInfo data, int index, boolean showBadge) {
        List<TitleInfo> articleList = ChannelManager.getInstance().getMyChannels();
        // Skips null data, an absent or empty list, and any channel already present, so repeated
        // calls do not add a second copy. The contains check relies on TitleInfo equality.
        if (data != null && articleList != null && articleList.size() != 0 && !articleList
                .contains(data)) {
            // Channels known to ChannelManager get columntype 0 and the manager's type. Unknown
            // ones get columntype 1 and a type built from the pinyin of their name.
            if (ChannelManager.getInstance().containsChannel(data)) {
                data.setColumntype(0);
                data.setShowbadge(showBadge);
                data.setType(ChannelManager.getInstance().getChannelType(data));
            } else {
                data.setColumntype(1);
                data.setShowbadge(showBadge);
                data.setType(PinyinUtils.toPinyin(data.getName()));
            }

            // 处理美女频道的特殊情况
            if (AppContextHolder.getString(R.string.channel_name_meinv).equals(data.getName())) {
                data.setType("meinv");
                data.setColumntype(0);
            }

            // The index is used only when it lies strictly inside the list. For example, with 3
            // entries and index 4 the channel is appended at position 3.
            if (articleList.size() > index) {
                articleList.add(index, data);
            } else {
                articleList.add(data);
            }
            // The manager is given the list, the list is persisted, and only then are listeners
            // notified.
            ChannelManager.getInstance().setMyChannels(articleList);
            ChannelManager.getInstance().saveMyChannels(articleList);
            ChannelManager.getInstance().notifyChannelChanged(18);
        }
    }

    /**
     * 删除频道
     */
    public void removeChannel(TitleInfo data) {
        List<TitleInfo> articleList = ChannelManager.getInstance().getMyChannels();
        if (data != null && articleList != null && articleList.size() != 0) {
            // A localColumn of "1" marks the local channel, which LocalChannelManager also tracks,
            // so it is removed there as well.
            if ("1".equals(data.getLocalColumn())) {
                LocalChannelManager.getInstance().removeLocalChannel(data);
            }
            if (articleList.contains(data)) {
                articleList.remove(data);
            }
            // The save and notify steps run even when data was not in the list, so
            // onChannelRemoved can be called for a channel that was never present.
            ChannelManager.getInstance().setMyChannels(articleList);
            ChannelManager.getInstance().saveMyChannels(articleList);
            ChannelManager.getInstance().onChannelRemoved(data);
            ChannelManager.getInstance().notifyChannelChanged(18);
        }
    }
}
