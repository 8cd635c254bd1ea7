/*
 * Serializable carrier passed between screens. url, topic and type have getters and setters, while
 * hotnews and recommendtype can only be read here and issptopic can only be written.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A news item as the lists and pushes hand it to the detail and topic screens (extra "topNewsInfo").
 */
public class TopNewsInfo implements Serializable {

    private String url;
    private String topic;
    private String type;
    /**
     * No setter here writes hotnews or recommendtype, so they stay 0 and null unless filled some
     * other way.
     */
    private int hotnews;
    private String recommendtype;
    private int issptopic;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHotnews() {
        return hotnews;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setIssptopic(int issptopic) {
        this.issptopic = issptopic;
    }
}
