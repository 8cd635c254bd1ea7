package com.oa.eastfirst.message.entity;

import android.content.Context;

import com.oa.eastfirst.message.MessageClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A message of the message centre; its type is the simple name of its subclass.
 */
public class MessageInfo {

    private String newsId;
    private int id;
    private String type;
    private String createDate;
    private String mTitle;
    private boolean isNew;
    private String content;
    private String url;
    private String isRead;
    /** 1: the url gets the user info itself, and goes as "rurl". */
    public int need_add_userinfo;
    private MessageClickListener messageClickListener;

    public MessageInfo() {
    }

    public MessageInfo(String newsId, int id, String type, String createDate, String mTitle, boolean isNew, String content, String url, String isRead) {
        this.newsId = newsId;
        this.id = id;
        this.type = type;
        this.createDate = createDate;
        this.mTitle = mTitle;
        this.isNew = isNew;
        this.content = content;
        this.url = url;
        this.isRead = isRead;
    }

    public void bindEvent(MessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    /** Runs the bound click event. */
    public boolean onClick(Context context) {
        return messageClickListener != null && messageClickListener.onClick(context);
    }

    /** The time as "yyyy-MM-dd HH:mm", the form getCreateDate keeps. */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public String getNewsId() {
        return newsId;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIsRead() {
        return isRead;
    }
}
