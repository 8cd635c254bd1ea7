package com.oa.eastfirst.domain.beans;

import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

/**
 * A topic as its JSON holds it: title, share url and the news rows, section by section.
 */
public class NewsTopicInfos {

    private String title;
    private String url;
    private List<NewsEntity> news;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<NewsEntity> getNews() {
        return news;
    }
}
