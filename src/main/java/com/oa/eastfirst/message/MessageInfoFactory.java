/*
 * Picks the message subclass by comparing typeName with two class names, and falls back to the
 * system message. It then copies the user-info flag onto the result, which gives MessageManager
 * one way to build messages from both server JSON and database rows.
 */
package com.oa.eastfirst.message;

import com.oa.eastfirst.message.entity.BonusMessageInfo;
import com.oa.eastfirst.message.entity.InviteFriendMessageInfo;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.message.entity.SystemMessageInfo;

/**
 * Builds the MessageInfo subclass that typeName names.
 */
public class MessageInfoFactory {

    public static MessageInfo create(String newsId, int id, String typeName, String title, String content, boolean isNew,
            String createDate, String url, String isRead, int needAddUserinfo) {
        MessageInfo info;
        if ("InviteFriendMessageInfo".equals(typeName)) {
            info = new InviteFriendMessageInfo(newsId, id, createDate, title, isNew, content, url, isRead);
        } else if ("BonusMessageInfo".equals(typeName)) {
            info = new BonusMessageInfo(newsId, id, createDate, title, isNew, content, url, isRead);
        } else {
            // Any other typeName, including null, gives a SystemMessageInfo.
            info = new SystemMessageInfo(newsId, id, createDate, title, isNew, content, url, isRead);
        }
        // Set after construction because none of the constructors take it.
        info.need_add_userinfo = needAddUserinfo;
        return info;
    }
}
