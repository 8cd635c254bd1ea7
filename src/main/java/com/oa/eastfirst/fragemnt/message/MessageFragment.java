/*
 * Lists MessageManager's messages in a ListView that has an empty view. On each resume it posts a
 * load of the stored messages, asks the manager for new ones, and loads again when they arrive if
 * the fragment is still attached. loadMessages copies and sorts the messages, refreshes the
 * adapter and posts 153 or 154. A tap deletes the message in edit mode, or otherwise marks it read
 * and runs its click.
 */
package com.oa.eastfirst.fragemnt.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.MessageComparator;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.helper.ActionLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message list, newest first. Posts 153 while it holds messages (they can be edited) and 154
 * when it holds none. A tap runs the message's click event, or deletes it in edit mode.
 */
public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Sorted snapshot of the manager's messages, rebuilt by each loadMessages; the adapter reads
     * rows from it by position.
     */
    private final List<MessageInfo> mMessages = new ArrayList<MessageInfo>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private boolean mEditMode;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_message);
        listView.setEmptyView(view.findViewById(R.id.tv_message_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager resumes its pages while it measures; posted, 153/154 reach the title bar after that pass.
        getView().post(new Runnable() {
            @Override
            public void run() {
                loadMessages();
                MessageManager.getInstance(getActivity()).requestMessages(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can come after the fragment is detached, when getActivity() is
                        // null; the reload is skipped in that case.
                        if (getActivity() != null) {
                            loadMessages();
                        }
                    }
                });
            }
        });
    }

    private void loadMessages() {
        // Clearing first keeps deleted messages from lingering and avoids duplicating the previous
        // load.
        mMessages.clear();
        mMessages.addAll(MessageManager.getInstance(getActivity()).getMessages());
        Collections.sort(mMessages, new MessageComparator());
        mAdapter.notifyDataSetChanged();
        // e.g. after the last message is deleted in edit mode the list is empty, so 154 is posted.
        ActionLogger.getInstance().notifyChange(mMessages.isEmpty() ? 154 : 153);
    }

    /** Switches edit mode; returns whether it is now on. */
    public boolean toggleEditMode() {
        mEditMode = !mEditMode;
        mAdapter.notifyDataSetChanged();
        return mEditMode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mMessages, the same list the adapter shows, so it matches the tapped
        // row.
        MessageInfo info = mMessages.get(position);
        if (mEditMode) {
            MessageManager.getInstance(getActivity()).deleteMessage(info);
        } else {
            // The message is marked read before its click runs, so the reload that follows hides
            // its unread dot.
            MessageManager.getInstance(getActivity()).markRead(info);
            info.onClick(getActivity());
        }
        loadMessages();
    }

    class MessageAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every field is set below, so nothing from the
            // previous message remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            }
            MessageInfo info = mMessages.get(position);
            ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(info.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(info.getCreateDate());
            ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(info.getContent());
            // Any isRead value other than MessageManager.READ, null included, shows the unread
            // dot.
            convertView.findViewById(R.id.v_message_unread).setVisibility(
                    MessageManager.READ.equals(info.getIsRead()) ? View.INVISIBLE : View.VISIBLE);
            convertView.findViewById(R.id.tv_message_delete).setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
