package com.oa.eastfirst.activity.contract;

import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

/**
 * The topic screen as NewsTopicPresenter drives it. A null list means the topic failed to load.
 */
public interface NewsTopicView {
    void showLoading();

    void hideLoading();

    void showTopic(List<NewsEntity> list, String title, String url);
}
