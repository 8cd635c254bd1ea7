/*
 * Carries out the page's actions on one TopNewsInfo: toggling it in the favourites, sharing it and
 * posting a comment on it. setNews supplies the news and its share url and shows its saved state;
 * save and share do nothing until then. Results go back through three view interfaces: the save
 * icon, the share dialog and the review list. The Reporter carries the value of the comment
 * analytics event.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Activity;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.activity.contract.NewsSaveView;
import com.oa.eastfirst.activity.contract.NewsShareView;
import com.oa.eastfirst.activity.contract.ReviewView;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.bean.comment.ReviewInfo;
import com.oa.eastfirst.util.ServerRequest;
import com.oa.eastfirst.util.helper.EnshrineHelper;
import com.oa.eastfirst.util.helper.EventReporter;

/**
 * What can be done with the page's news: save it (favourites), share it, comment on it.
 */
public class NewsActionPresenter {

    private final Activity mActivity;
    private final NewsShareView mShareView;
    private final NewsSaveView mSaveView;
    private final ReviewView mReviewView;
    /**
     * One Reporter lives as long as the presenter, so a value set through getReporter stays until
     * it is set again.
     */
    private final Reporter mReporter = new Reporter();
    private TopNewsInfo mNews;
    private String mUrl;

    public NewsActionPresenter(Activity activity, NewsShareView shareView, NewsSaveView saveView, ReviewView reviewView) {
        mActivity = activity;
        mShareView = shareView;
        mSaveView = saveView;
        mReviewView = reviewView;
    }

    /** Until the news is set, it shows as not saved. */
    public void init() {
        // hideSaved here is only the starting state; setNews replaces it with the real one.
        mSaveView.hideSaved();
    }

    /** The news, and the url it is shared with. */
    public void setNews(TopNewsInfo news, String url) {
        mNews = news;
        mUrl = url;
        // The save icon is refreshed at once, so a news already in the favourites shows as saved.
        showSaveState();
    }

    public void save() {
        if (mNews == null) {
            return;
        }
        // A tap toggles: saved news is removed, unsaved news is added, and showSaveState then
        // reads the helper again instead of trusting the branch taken.
        if (EnshrineHelper.getInstance().isEnshrined(mNews)) {
            EnshrineHelper.getInstance().remove(mNews);
        } else {
            EnshrineHelper.getInstance().add(mNews);
        }
        showSaveState();
    }

    private void showSaveState() {
        if (EnshrineHelper.getInstance().isEnshrined(mNews)) {
            mSaveView.showSaved();
        } else {
            mSaveView.hideSaved();
        }
    }

    public void share() {
        if (mNews != null) {
            // The topic fills the title, subtitle and text; no image is sent; the share url from
            // setNews is the link, and the news's own url goes out as the log url.
            mShareView.share(mNews.getTopic(), mNews.getTopic(), mNews.getTopic(), null, mUrl, mNews.getType(), mNews.getUrl());
        }
    }

    /** Posts a comment on the news as the signed-in user. */
    public void submit(String content) {
        // The comment is posted under the signed-in account's accid and nickname, together with
        // the news url and topic.
        LoginInfo account = AccountManager.getInstance(mActivity).getLoginInfo(mActivity);
        String body = ServerRequest.form("url", mNews.getUrl(), "topic", mNews.getTopic(), "accid", account.getAccid(),
                "nickname", account.getNickname(), "content", content);
        // onRequestStart is always matched by onRequestFinish in the callback, whether the post
        // succeeded or not.
        mReviewView.onRequestStart();
        ServerRequest.send(Constants.REVIEW_URL, body, ReviewInfo.class, new ServerRequest.Callback<ReviewInfo>() {
            @Override
            public void onResult(ReviewInfo result) {
                mReviewView.onRequestFinish();
                // A null answer means failure; only the finish callback runs then, so the view
                // gets no separate error call.
                if (result != null) {
                    mReviewView.onReviewArticleSuccess(result);
                }
            }
        });
    }

    public Reporter getReporter() {
        return mReporter;
    }

    /** The "comment made" analytics event; its value is set before it is reported. */
    public static class Reporter {
        private String mValue;

        public void setValue(String value) {
            mValue = value;
        }

        public void report() {
            // Reports whatever value was set last, or null if setValue was never called.
            EventReporter.report("news_comment", mValue);
        }
    }
}
