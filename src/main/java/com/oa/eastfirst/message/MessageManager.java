/*
 * Stores message-centre messages in a SQLite table and fetches new ones from the server.
 * requestMessages pages through the server by a per-account count kept in prefs. Each received
 * message is inserted as new and unread, and then the count advances. Reads rebuild MessageInfo
 * objects through MessageInfoFactory from the stored columns. markRead and deleteMessage find rows
 * by news_id.
 */
package com.oa.eastfirst.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyralin.eastfirst.common.data.local.db.AppDbHelper;
import com.cyralin.framework.log.LogUtil;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.ServerRequest;
import com.oa.eastfirst.util.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the message centre, kept in the app's SQLite database.
 */
public class MessageManager {

    /** is_read of a read message; anything else is unread. */
    public static final String READ = "1";
    private static final String TABLE = "message";
    static final String LIST_URL = "http://mini.news.example/api/message/list?";
    private static MessageManager sInstance;
    private final Context mContext;
    /**
     * The app's shared database helper. The same helper object is used for reads and writes.
     */
    private final SQLiteOpenHelper mHelper;

    private MessageManager(Context context) {
        mContext = context;
        mHelper = AppDbHelper.getInstance(context);
    }

    /** One per application context. */
    public static synchronized MessageManager getInstance(Context context) {
        // Rebuilt when called with a context whose application context differs from the one held,
        // so the manager never outlives its application context.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new MessageManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void addMessage(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put("news_id", info.getNewsId());
        values.put("id", info.getId());
        values.put("type", info.getType());
        values.put("create_date", info.getCreateDate());
        values.put("title", info.getTitle());
        values.put("is_new", info.isNew() ? 1 : 0);
        values.put("content", info.getContent());
        values.put("url", info.getUrl());
        values.put("is_read", info.getIsRead());
        values.put("need_add_userinfo", info.need_add_userinfo);
        // When the table's constraints reject the row, the existing row is kept and nothing is
        // thrown.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Fetches the signed-in account's messages that came after those fetched before, keeps them and
     * then runs onKept on the main thread.
     */
    public void requestMessages(final Runnable onKept) {
        // Nothing is fetched and onKept is not run when no account is signed in.
        if (!AccountManager.getInstance(mContext).isLoggedIn()) {
            return;
        }
        String accid = AccountManager.getInstance(mContext).getAccountId();
        // The offset is kept per account, so switching accounts does not skip or repeat another
        // account's messages.
        final String key = "message_from_" + accid;
        // The offset is the number of messages fetched so far. For example, with from 20 and 5
        // received, the next request asks from 25.
        final int from = SharedPrefUtil.getInt(mContext, key, 0);
        ServerRequest.send(LIST_URL + ServerRequest.form("accid", accid, "from", "" + from), null, String.class,
                new ServerRequest.Callback<String>() {
                    @Override
                    public void onResult(String json) {
                        if (json == null) {
                            return;
                        }
                        try {
                            JSONArray list = new JSONArray(json);
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject m = list.getJSONObject(i);
                                // getString throws when "id" is missing, and that ends the loop
                                // with a JSONException. Messages inserted before it stay, but the
                                // offset is not advanced and onKept is not run.
                                addMessage(MessageInfoFactory.create(m.getString("id"), m.optInt("type"), m.optString("class"),
                                        m.optString("title"), m.optString("content"), true, m.optString("time"),
                                        m.optString("url"), "0", m.optInt("need_add_userinfo")));
                            }
                            // The offset advances by the number of items received, whether or not
                            // each insert was ignored.
                            SharedPrefUtil.putInt(mContext, key, from + list.length());
                            onKept.run();
                        } catch (JSONException e) {
                            LogUtil.log("MessageManager", e.toString());
                        }
                    }
                });
    }

    public int getUnreadCount() {
        // IS NOT also counts rows whose is_read is NULL, which != would leave out. Any value other
        // than "1" counts as unread.
        return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE, "is_read IS NOT ?", new String[]{READ});
    }

    public List<MessageInfo> getMessages() {
        List<MessageInfo> messages = new ArrayList<MessageInfo>();
        // No ORDER BY is given, so the order is whatever SQLite returns.
        Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[]{"news_id", "id", "type", "title", "content",
                "is_new", "create_date", "url", "is_read", "need_add_userinfo"}, null, null, null, null, null);
        while (c.moveToNext()) {
            // The column indexes follow the order of the projection above, which matches the
            // factory's parameter order.
            messages.add(MessageInfoFactory.create(c.getString(0), c.getInt(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getInt(5) == 1, c.getString(6), c.getString(7), c.getString(8), c.getInt(9)));
        }
        c.close();
        return messages;
    }

    public void markRead(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put("is_read", READ);
        // Marks every row with this news_id, not only one.
        mHelper.getWritableDatabase().update(TABLE, values, "news_id = ?", new String[]{info.getNewsId()});
    }

    public void deleteMessage(MessageInfo info) {
        // Deletes every row with this news_id.
        mHelper.getWritableDatabase().delete(TABLE, "news_id = ?", new String[]{info.getNewsId()});
    }
}
