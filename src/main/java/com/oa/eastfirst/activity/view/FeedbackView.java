package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.domain.bean.ChatMessage;

import java.util.List;

/**
 * The feedback screen as its presenter sees it. Called on the main thread.
 */
public interface FeedbackView {

    /** A page of older messages (oldest first), null when there are none. */
    public void onFeedbackLoaded(List<ChatMessage> result, boolean success);

    public void onSendResult(boolean success);

    /** Replies newer than the last message shown. */
    public void onNewMessages(List<ChatMessage> messages);
}
