package com.cyralin.eastfirst.common.domain.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A news channel. Two channels are equal when their name and type are, whatever their flags, so
 * copies read from the database, files and the manager match each other.
 */
public class TitleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String url;
    /** 0: a known (server) channel; 1: a channel typed by the user, its type the name's pinyin. */
    private int columntype;
    private int isup;
    private boolean showbadge;
    /** "1" marks the local (city) channel. */
    private String localColumn;
    private boolean thisForceAddChannel;
    private boolean thisForceAddChannelDeleteble;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getColumntype() {
        return columntype;
    }

    public void setColumntype(int columntype) {
        this.columntype = columntype;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public boolean isShowbadge() {
        return showbadge;
    }

    public void setShowbadge(boolean showbadge) {
        this.showbadge = showbadge;
    }

    public String getLocalColumn() {
        return localColumn;
    }

    public void setLocalColumn(String localColumn) {
        this.localColumn = localColumn;
    }

    public void setThisForceAddChannel(boolean thisForceAddChannel) {
        this.thisForceAddChannel = thisForceAddChannel;
    }

    public void setThisForceAddChannelDeleteble(boolean thisForceAddChannelDeleteble) {
        this.thisForceAddChannelDeleteble = thisForceAddChannelDeleteble;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TitleInfo)) {
            return false;
        }
        TitleInfo other = (TitleInfo) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
    }
}
