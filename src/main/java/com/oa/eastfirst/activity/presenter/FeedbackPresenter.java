package com.oa.eastfirst.activity.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.activity.view.FeedbackView;
import com.oa.eastfirst.adapter.ChatMessageAdapter;
import com.oa.eastfirst.domain.bean.ChatMessage;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the feedback service: loads the conversation page by page (newest page first, then
 * older ones), sends text and pictures, and after the first load asks every POLL_INTERVAL ms for
 * replies newer than the last message seen. Requests run one at a time off the main thread; the
 * answers come back on the main thread.
 */
public class FeedbackPresenter {

    public static final String FEEDBACK_URL = "http://mini.news.example/api/feedback";
    public static final String COMMON_PROBLEM_URL = "http://mini.news.example/feedback/faq.html";
    private static final int PAGE_SIZE = 10;
    public static final long POLL_INTERVAL = 5000;

    private final FeedbackView mView;
    private final String mUid;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;
    /** Id of the oldest message loaded: -1 before the first page, 0 when no older ones are left. */
    private long mOldestId = -1;
    private long mNewestId;

    private final Runnable mCheckNew = new Runnable() {
        @Override
        public void run() {
            final List<ChatMessage> replies = new ArrayList<ChatMessage>();
            try {
                for (ChatMessage m : fetch("&after=" + mNewestId)) {
                    mNewestId = Math.max(mNewestId, m.id);
                    // Own messages were shown when they were sent.
                    if (!m.mine) {
                        replies.add(m);
                    }
                }
            } catch (Exception e) {
                return;
            }
            if (!replies.isEmpty()) {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        mView.onNewMessages(replies);
                    }
                });
            }
        }
    };

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            mExecutor.execute(mCheckNew);
            mHandler.postDelayed(this, POLL_INTERVAL);
        }
    };

    /**
     * The conversation is the signed-in account's, else this install's. The rows reach the
     * adapter through the view, so it is not kept here.
     */
    public FeedbackPresenter(Context context, FeedbackView view, ChatMessageAdapter adapter) {
        mView = view;
        AccountManager account = AccountManager.getInstance(context);
        String uid = SharedPrefUtil.getString(context, "feedback_uid", null);
        if (account.isLoggedIn()) {
            uid = account.getAccountId();
        } else if (uid == null) {
            uid = UUID.randomUUID().toString();
            SharedPrefUtil.putString(context, "feedback_uid", uid);
        }
        mUid = uid;
    }

    /** Loads the page before the oldest message loaded (the newest page at first). */
    public void loadMessages() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<ChatMessage> page = null;
                boolean success = false;
                try {
                    page = fetch(mOldestId < 0 ? "" : "&before=" + mOldestId);
                    success = true;
                    if (page.isEmpty()) {
                        mOldestId = 0;
                        page = null;
                    } else {
                        if (mOldestId < 0) {
                            mNewestId = page.get(page.size() - 1).id;
                        }
                        mOldestId = page.get(0).id;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<ChatMessage> result = page;
                final boolean ok = success;
                answer(new Runnable() {
                    @Override
                    public void run() {
                        mView.onFeedbackLoaded(result, ok);
                    }
                });
            }
        });
    }

    /** Starts asking for replies. */
    public void onFirstLoaded() {
        mHandler.postDelayed(mPoll, POLL_INTERVAL);
    }

    /** After a message went out, asks for replies at once rather than at the next poll. */
    public void onSendSuccess() {
        if (!mDestroyed) {
            mExecutor.execute(mCheckNew);
        }
    }

    /** Sends a text or a picture (Base64); answers with onSendResult. */
    public void sendMessage(final String text, final String image) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    HttpHelper.post(FEEDBACK_URL + "/send", "uid=" + encode(mUid)
                            + (text == null ? "" : "&text=" + encode(text))
                            + (image == null ? "" : "&image=" + encode(image)));
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = success;
                answer(new Runnable() {
                    @Override
                    public void run() {
                        mView.onSendResult(ok);
                    }
                });
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mPoll);
        mExecutor.shutdownNow();
    }

    private List<ChatMessage> fetch(String query) throws Exception {
        String json = HttpHelper.get(FEEDBACK_URL + "/list?uid=" + encode(mUid) + "&size=" + PAGE_SIZE + query);
        List<ChatMessage> messages = new Gson().fromJson(json, Page.class).messages;
        for (ChatMessage m : messages) {
            if (m.image != null) {
                byte[] bytes = Base64.decode(m.image, Base64.DEFAULT);
                m.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return messages;
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    private void answer(final Runnable callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    callback.run();
                }
            }
        });
    }

    static class Page {
        List<ChatMessage> messages;
    }
}
