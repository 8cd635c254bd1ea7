package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * A channel the server adds to every user's list (parsed from the server's JSON).
 */
public class ServerAddChannelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private String url;
    /** The position to insert at. */
    private String idx;
    /** "1": the user may delete it; anything else: not. */
    private String delable;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIdx() {
        return idx;
    }

    public String getDelable() {
        return delable;
    }
}
