/*
 * Robolectric tests drive MessageActivity through its launch extras, title tabs, edit button and
 * message list. They check page selection, started intents, SharedPrefUtil flags and the codes
 * that ActionLogger broadcasts. Each test first seeds state, either messages through
 * MessageManager or an account id and per-account flags through SharedPrefUtil, then calls open.
 * The observer registered in setUp records every broadcast code, and tearDown unregisters it. The
 * server host is pointed at port 1 on the loopback address, where these tests start no server.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.message.MessageInfoFactory;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private Context ctx;
    private MessageManager manager;
    /**
     * JUnit builds a new test instance per test, so this list starts empty in each one.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    /**
     * Casts every payload to NotifyMsgEntity, so a notification carrying any other type would
     * throw inside notifyChange.
     */
    private final Observer observer = (o, data) -> codes.add(((NotifyMsgEntity) data).getCode());

    @Before
    public void setUp() throws Exception {
        ctx = AppContextHolder.getContext();
        manager = MessageManager.getInstance(ctx);
        SharedPrefUtil.putString(ctx, com.oa.eastfirst.util.HttpHelper.KEY_SERVER_HOST, "http://127.0.0.1:1");
        ActionLogger.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        ActionLogger.getInstance().deleteObserver(observer);
    }

    /**
     * The extras pick the opening tab; with both flags true the first test shows page 1 selected,
     * so the comment flag wins.
     */
    private MessageActivity open(boolean comment, boolean zan) {
        Intent intent = new Intent(ctx, MessageActivity.class);
        intent.putExtra("comment", comment);
        intent.putExtra("zan", zan);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // Runs tasks the activity posted during setup, so assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The title becomes "t" + id, which the list test reads back as "tnew".
     */
    private void add(String id, String type, String date, String url) {
        manager.addMessage(MessageInfoFactory.create(id, 1, type, "t" + id, "c" + id, true, date, url, "0", 0));
    }

    private String started(MessageActivity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the next one or
        // null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void opensTheFlaggedTabAndTitlesSwitchPages() {
        // With accid set to 42, the per-tab flag keys carry the "42_" prefix.
        SharedPrefUtil.putString(ctx, "accid", "42");
        SharedPrefUtil.putBoolean(ctx, "42_comment_key", true);
        SharedPrefUtil.putBoolean(ctx, "42_zan_key", true);
        MessageActivity activity = open(true, true);
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals("赞", activity.titleViews.get(2).getText().toString());
        assertTrue(activity.titleViews.get(2).isShown());
        // Page 1 opens and its comment flag is cleared, while the zan flag stays set, so tab 2
        // still shows its dot.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertFalse(SharedPrefUtil.getBoolean(ctx, "42_comment_key", true));
        assertTrue(activity.titleViews.get(2).isDotShown());
        assertTrue(codes.contains(152));

        // Clicking tab 2 switches the page and clears both its flag and its dot.
        activity.titleViews.get(2).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertFalse(SharedPrefUtil.getBoolean(ctx, "42_zan_key", true));
        assertFalse(activity.titleViews.get(2).isDotShown());

        activity.findViewById(R.id.ll_widgetTitleBar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabSelectionClearsTheKeysOfTheSignedInAccountElseTheDefaultOnes() {
        SharedPrefUtil.putBoolean(ctx, "42_zan_key", true);
        SharedPrefUtil.putBoolean(ctx, "default_zan_key", true);
        MessageActivity activity = open(false, false);
        // No accid is stored yet, so only the default_ prefixed key is cleared and the 42_ key
        // survives.
        activity.onTabSelected(2);
        assertFalse(SharedPrefUtil.getBoolean(ctx, "default_zan_key", true));
        assertTrue(SharedPrefUtil.getBoolean(ctx, "42_zan_key", false));
        SharedPrefUtil.putString(ctx, "accid", "42");
        // The same call after storing accid 42 clears the prefixed key instead.
        activity.onTabSelected(2);
        assertFalse(SharedPrefUtil.getBoolean(ctx, "42_zan_key", true));
    }

    @Test
    public void editButtonTogglesEditModeInWhichATappedMessageIsDeleted() {
        add("a", "SystemMessageInfo", "2024-01-01 10:00", "http://x");
        MessageActivity activity = open(false, false);
        TextView edit = (TextView) activity.findViewById(R.id.tv_titleBarWidget_rightBtn);
        View editArea = activity.findViewById(R.id.ll_widgetTitleBar_right);
        // A non-zero width shows that setup completed a layout pass.
        assertTrue(edit.isShown() && edit.getWidth() > 0);
        editArea.performClick();
        assertEquals("完成", edit.getText().toString());
        editArea.performClick();
        assertEquals("编辑", edit.getText().toString());
        // The third click turns edit mode back on for the tap that follows.
        editArea.performClick();

        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        // In edit mode the tap deletes the message instead of opening it; the list is then empty
        // and the edit button is gone.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(manager.getMessages().isEmpty());
        assertNull(started(activity));
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void editButtonShowsOnTheMessagesTabOnly() {
        add("a", "SystemMessageInfo", "2024-01-01 10:00", "http://x");
        MessageActivity activity = open(false, false);
        View edit = activity.findViewById(R.id.tv_titleBarWidget_rightBtn);
        activity.titleViews.get(1).performClick();
        assertEquals(View.GONE, edit.getVisibility());
        // A broadcast of 153 while tab 1 is showing does not bring the button back; only returning
        // to tab 0 with a message present does.
        ActionLogger.getInstance().notifyChange(153);
        assertEquals(View.GONE, edit.getVisibility());
        activity.titleViews.get(0).performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
    }

    @Test
    public void listShowsNewestFirstAndATapMarksReadAndRunsTheMessageEvent() {
        add("old", "InviteFriendMessageInfo", "2024-01-01 09:00", "");
        // The dates sort "new" (Jan 2) above "old" (Jan 1), so row 0 is the system message.
        add("new", "SystemMessageInfo", "2024-01-02 08:00", "http://host/page");
        MessageActivity activity = open(false, false);
        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_message_title);
        assertEquals("tnew", first.getText().toString());

        // The tap appends "?accountname=" with an empty name, opens IntegralActivity and marks the
        // message read, which drops the unread count from 2 to 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals("http://host/page?accountname=", intent.getStringExtra("url"));
        assertEquals(IntegralActivity.SOURCE_WITH_ACCOUNT, intent.getIntExtra("source", 0));
        assertEquals(IntegralActivity.class.getName(), started(activity));
        assertEquals(1, manager.getUnreadCount());

        // The invite message has no url, and tapping it starts LoginActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    @Test
    public void systemMessageWithoutNetworkOnlyShowsAToast() {
        add("a", "SystemMessageInfo", "2024-01-01 10:00", "http://x");
        MessageActivity activity = open(false, false);
        // The network is removed only after open, so only the tap sees the disconnected state.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(activity));
        boolean shown = false;
        // The toast is found among the views added to the window manager by matching the text of
        // its R.id.msg view.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(ctx.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            TextView msg = (TextView) view.findViewById(R.id.msg);
            shown |= msg != null && "网络未连接".equals(msg.getText().toString());
        }
        assertTrue(shown);
    }
}
