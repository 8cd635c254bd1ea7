package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.activity.contract.NewsTopicView;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;
import com.oa.eastfirst.util.ServerRequest;

import java.util.ArrayList;

/**
 * Loads a topic's JSON from the server and hands its rows, title and url to the view.
 */
public class NewsTopicPresenter {

    private NewsTopicView mView;

    public NewsTopicPresenter(NewsTopicView view) {
        mView = view;
    }

    public void loadTopic(String jsonUrl) {
        mView.showLoading();
        ServerRequest.send(jsonUrl, null, NewsTopicInfos.class, new ServerRequest.Callback<NewsTopicInfos>() {
            @Override
            public void onResult(NewsTopicInfos result) {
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
