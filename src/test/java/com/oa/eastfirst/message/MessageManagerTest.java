/*
 * Exercises how messages are created, stored and ordered. Messages are built through
 * `MessageInfoFactory`, whose type string picks the subclass. They are then added to the
 * `MessageManager` instance, read back and marked read to lower the unread count. The last test
 * ties `MessageInfo.formatTime` to `MessageComparator` by formatting two timestamps an hour apart
 * and sorting them.
 */
package com.oa.eastfirst.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oa.eastfirst.message.entity.BonusMessageInfo;
import com.oa.eastfirst.message.entity.InviteFriendMessageInfo;
import com.oa.eastfirst.message.entity.MessageComparator;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.message.entity.SystemMessageInfo;
import com.oa.eastfirst.util.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    /**
     * Fills every factory argument except id, type and time with fixed values, so tests differ
     * only in those three. The title is always "title", which the first test checks after a round
     * trip through the manager.
     */
    private static MessageInfo create(String id, String type, String time) {
        return MessageInfoFactory.create(id, 1, type, "title", "content", false, time, "", "", 0);
    }

    @Test
    public void addedMessagesAreKeptAndCountAsUnreadUntilMarkedRead() {
        // The manager comes from a static `getInstance`, so the exact unread count of 1 relies on
        // it starting this test with no unread messages.
        MessageManager manager = MessageManager.getInstance(AppContextHolder.getContext());
        // The id says bonus, but the type string decides the class, which is why the kept message
        // is checked as an `InviteFriendMessageInfo`.
        manager.addMessage(create("bonus_1", "InviteFriendMessageInfo", MessageInfo.formatTime(System.currentTimeMillis())));
        assertEquals(1, manager.getUnreadCount());
        MessageInfo kept = manager.getMessages().get(0);
        assertTrue(kept instanceof InviteFriendMessageInfo);
        assertEquals("title", kept.getTitle());
        // `markRead` gets the same instance that `getMessages` returned, and the count drops from
        // 1 to 0.
        manager.markRead(kept);
        assertEquals(0, manager.getUnreadCount());
    }

    @Test
    public void factoryBuildsTheSubclassItsTypeNames() {
        assertTrue(create("1", "SystemMessageInfo", "") instanceof SystemMessageInfo);
        assertTrue(create("2", "BonusMessageInfo", "") instanceof BonusMessageInfo);
        assertTrue(create("3", "InviteFriendMessageInfo", "") instanceof InviteFriendMessageInfo);
    }

    @Test
    public void formatTimeWritesWhatTheComparatorSortsNewestFirst() {
        // The two times are an hour apart because the formatted text keeps only hours and minutes,
        // as the pattern below shows. Two times within the same minute would format equal and give
        // the comparator nothing to order.
        long now = System.currentTimeMillis();
        MessageInfo older = create("1", "SystemMessageInfo", MessageInfo.formatTime(now - 3600000L));
        MessageInfo newer = create("2", "SystemMessageInfo", MessageInfo.formatTime(now));
        assertTrue(newer.getCreateDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        List<MessageInfo> list = Arrays.asList(older, newer);
        // `Arrays.asList` gives a fixed-size list that `Collections.sort` can still reorder in
        // place. The older message goes first, so a passing check means the comparator moved the
        // newer one ahead.
        Collections.sort(list, new MessageComparator());
        assertSame(newer, list.get(0));
    }
}
