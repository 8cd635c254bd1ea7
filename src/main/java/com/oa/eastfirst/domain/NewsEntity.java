package com.oa.eastfirst.domain;

/**
 * A news row of a list; a topic's rows carry the name of their section.
 */
public class NewsEntity {

    private String url;
    private String topic;
    private String section;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopic() {
        return topic;
    }

    public String getSection() {
        return section;
    }
}
