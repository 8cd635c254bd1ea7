package com.oa.eastfirst.activity.presenter;

import com.cyralin.framework.log.LogUtil;
import com.google.gson.Gson;
import com.oa.eastfirst.activity.contract.NewsTopicView;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;
import com.oa.eastfirst.manager.topic.TopicCacheManager;
import com.oa.eastfirst.util.ServerRequest;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads a topic's JSON from the server, keeps it in the topic cache under the page url and hands
 * its rows, title and url to the view.
 */
public class NewsTopicPresenter {

    private NewsTopicView mView;
    private final TopicCacheManager mCache;
    private final String mPageUrl;

    public NewsTopicPresenter(NewsTopicView view, TopicCacheManager cache, String pageUrl) {
        mView = view;
        mCache = cache;
        mPageUrl = pageUrl;
    }

    public void loadTopic(String jsonUrl) {
        mView.showLoading();
        ServerRequest.send(jsonUrl, null, NewsTopicInfos.class, new ServerRequest.Callback<NewsTopicInfos>() {
            @Override
            public void onResult(NewsTopicInfos result) {
                try {
                    if (result != null && result.getNews() != null) {
                        mCache.saveJson(mPageUrl, new Gson().toJson(result));
                    }
                } catch (IOException e) {
                    LogUtil.log("NewsTopicPresenter", e.toString());
                }
                if (mView != null) {
                    mView.hideLoading();
                    setTopicInfos(result);
                }
            }
        });
    }

    /** Shows the topic; null, or a topic without rows, shows the error. */
    public void setTopicInfos(NewsTopicInfos infos) {
        if (mView == null) {
            return;
        }
        if (infos == null || infos.getNews() == null) {
            mView.showTopic(null, null, null);
        } else {
            mView.showTopic(new ArrayList<NewsEntity>(infos.getNews()), infos.getTitle(), infos.getUrl());
        }
    }

    public void detachView() {
        mView = null;
    }
}
