/*
 * Backs the feedback chat list with one list of ChatMessage rows, each drawn left or right by
 * whether it is the user's own, showing its text, its picture or both. Pages of messages come in
 * through addMessages: older pages go on top, newer ones at the end. When setRefreshed was called
 * before, the next page replaces everything shown. addMessage appends a single sent message and
 * redraws the list at once.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.domain.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the feedback chat: own messages on the right, replies on the left, each a text or
 * a picture.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * A list given to the constructor is held as it is, not copied, so the caller's changes to it
     * show up here too.
     */
    private final List<ChatMessage> mMessages;
    /** Set when a fresh load is coming: its rows replace the ones shown. */
    private boolean mRefreshed;

    public ChatMessageAdapter(Context context, List<ChatMessage> messages) {
        mContext = context;
        // A null list starts the chat empty.
        mMessages = messages == null ? new ArrayList<ChatMessage>() : messages;
    }

    public void setRefreshed(boolean refreshed) {
        mRefreshed = refreshed;
    }

    public boolean hasMessages() {
        return !mMessages.isEmpty();
    }

    /** Older messages go on top (history), newer ones at the end. */
    public void addMessages(List<ChatMessage> messages, boolean history) {
        // The flag is used once: the next call clears the rows and resets it, even when it brings
        // no messages.
        if (mRefreshed) {
            mMessages.clear();
            mRefreshed = false;
        }
        if (messages != null) {
            // A page is added as a block, keeping its own order: rows [5, 6] and an older page [3,
            // 4] give [3, 4, 5, 6].
            mMessages.addAll(history ? 0 : mMessages.size(), messages);
        }
    }

    public void addMessage(boolean outgoing, String text, Bitmap image) {
        ChatMessage message = new ChatMessage();
        message.mine = outgoing;
        message.text = text;
        message.bitmap = image;
        mMessages.add(message);
        // addMessages leaves the redraw to its caller, but a single sent message redraws here.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when older pages are put on top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
        }
        ChatMessage message = mMessages.get(position);
        ((LinearLayout) convertView).setGravity(message.mine ? Gravity.RIGHT : Gravity.LEFT);
        TextView text = (TextView) convertView.findViewById(R.id.tv_chat_text);
        text.setText(message.text);
        text.setBackgroundResource(message.mine ? R.color.chat_mine_bg : R.color.chat_reply_bg);
        // A row without text hides the bubble, and one without a bitmap hides the picture, so a
        // recycled row never keeps the last message's content.
        text.setVisibility(message.text == null ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_chat_image);
        image.setImageBitmap(message.bitmap);
        image.setVisibility(message.bitmap == null ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
