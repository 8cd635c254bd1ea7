/*
 * Robolectric tests for the channel cache classes. They cover announcing edited channels, building
 * the hot list, the force-delete record, and the local channel store with its file fallback and
 * per-account keys. ch and types are static helpers that ChannelSyncHelperTest also uses.
 * Force-delete records become readable only after the save, so waitForRecords polls and then idles
 * the main looper.
 */
package com.cyralin.eastfirst.business.channel.newschannel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.LocalChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelSyncHelper;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelCacheDao;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelListDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class ChannelCacheTest {

    private Context ctx;
    private ChannelHistoryHelper history;

    @Before
    public void setUp() {
        // Needs AppContextHolder to be initialised by the time each test runs.
        ctx = AppContextHolder.getContext();
        history = new ChannelHistoryHelper();
    }

    /**
     * A test channel with name, type and isup set and every other field left at its default.
     */
    public static TitleInfo ch(String name, String type, int isup) {
        TitleInfo info = new TitleInfo();
        info.setName(name);
        info.setType(type);
        info.setIsup(isup);
        return info;
    }

    /**
     * Reduces channels to their types so order and content can be checked in one assertion.
     */
    public static List<String> types(List<TitleInfo> list) {
        List<String> types = new ArrayList<>();
        for (TitleInfo info : list) {
            types.add(info.getType());
        }
        return types;
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 seconds, until at least size records can be read,
     * then runs pending main-looper tasks. It does not fail on timeout; the assertions that follow
     * do.
     */
    private void waitForRecords(int size) throws InterruptedException {
        for (int i = 0; i < 250 && history.getForceDeleteChannels().size() < size; i++) {
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedChannelsAreSavedAndAnnounced() {
        ChannelManager cm = ChannelManager.getInstance();
        // Seeds the manager's all and my channels from a server list, wrapped in a mutable
        // ArrayList rather than passed as the immutable List.of.
        ChannelSyncHelper.mergeServerChannels(new ArrayList<>(List.of(ch("要闻", "toutiao", 1),
                ch("体育", "tiyu", 1), ch("美女", "meinv", 0))), cm.getAllChannels(), cm.getMyChannels());
        List<Integer> codes = new ArrayList<>();
        // Collects the code of every message posted while the edits run.
        Observer observer = (o, msg) -> codes.add(((NotifyMsgEntity) msg).getCode());
        ActionLogger.getInstance().addObserver(observer);
        ChannelEditor editor = new ChannelEditor();
        editor.addChannel(ch("美女", null, 0));
        editor.insertChannel(ch("科技", null, 0), 1, true);
        editor.removeChannel(ch("体育", "tiyu", 0));
        // Removed before the sync so only the three edits are counted.
        ActionLogger.getInstance().deleteObserver(observer);

        List<TitleInfo> synced = new ArrayList<>();
        ChannelSyncHelper.syncChannels(synced, new ArrayList<TitleInfo>());
        // Each of the three edits posted exactly one message, with code 18.
        assertEquals(List.of(18, 18, 18), codes);
        // Expects tiyu gone, keji at index 1 where it was inserted, then meinv, then bendi. Both
        // added channels were given a null type and come back typed.
        assertEquals(List.of("toutiao", "keji", "meinv", "bendi"), types(synced));
        // The inserted channel comes back with columntype 1.
        assertEquals(1, synced.get(1).getColumntype());
    }

    @Test
    public void hotChannelsAndForceDeleteRecord() throws Exception {
        List<TitleInfo> hot = history.buildHotChannels(List.of(ch("体育", "tiyu", 1),
                ch("娱乐", "yule", 0), ch(AppContextHolder.getString(R.string.app_name), "app", 1)));
        // Only tiyu survives, after an "all" entry. yule, with isup 0, and the channel named after
        // the app are dropped.
        assertEquals(List.of("all", "tiyu"), types(hot));

        history.saveForceDeleteChannels(List.of(ch("体育", "tiyu", 0)));
        waitForRecords(1);
        // Saves tiyu again under another name, together with yule.
        history.saveForceDeleteChannels(List.of(ch("运动", "tiyu", 0), ch("娱乐", "yule", 0)));
        waitForRecords(2);
        List<TitleInfo> records = history.getForceDeleteChannels();
        // tiyu is kept once, not twice, and yule is appended after it.
        assertEquals(List.of("tiyu", "yule"), types(records));
        // The first record's name 体育 is kept over the later 运动.
        assertEquals("体育", records.get(0).getName());
    }

    @Test
    public void localChannelFallsBackToTheFile() throws Exception {
        // Writes a serialised map under key "accid-" to channeldata/save_delete_local_channel,
        // which the store is expected to read when it has nothing else.
        File dir = new File(ctx.getFilesDir(), "channeldata");
        dir.mkdirs();
        HashMap<String, TitleInfo> map = new HashMap<>();
        map.put("accid-", ch("广州", "guangzhou", 0));
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(dir, "save_delete_local_channel")))) {
            out.writeObject(map);
        }
        LocalChannelStore store = new LocalChannelStore();
        assertEquals("广州", store.loadLocalChannel().getName());
        store.saveLocalChannel(ch("深圳", "shenzhen", 0));
        // A save through the store is expected to be visible through LocalChannelManager.
        assertEquals("深圳", LocalChannelManager.getInstance().getLocalChannel().getName());
    }

    @Test
    public void storesAreKeptPerAccount() throws Exception {
        LocalChannelStore store = new LocalChannelStore();
        // With no accid set, this save goes under default_accid_local.
        store.saveLocalChannel(ch("广州", "guangzhou", 0));
        SharedPrefUtil.putString(ctx, "accid", "u1");
        // After switching to account u1, the default account's channel is not visible.
        assertNull(store.loadLocalChannel());
        store.saveLocalChannel(ch("深圳", "shenzhen", 0));
        ChannelSyncHelper.saveChannelList(List.of(ch("体育", "tiyu", 1)));
        history.saveForceDeleteChannels(List.of(ch("娱乐", "yule", 0)));
        // Each store below is expected to write under keys prefixed with u1.
        waitForRecords(1);

        ChannelCacheDao dao = ChannelCacheDao.getInstance(ctx);
        assertEquals("深圳", dao.getTitleInfo("u1_local").getName());
        assertEquals("广州", dao.getTitleInfo("default_accid_local").getName());
        assertEquals(1, ChannelListDao.getInstance(ctx).getChannels("u1").size());
        assertEquals(1, dao.getHistoryList("u1_force_delete_record").size());
        // Putting null removes accid, returning to the default account. The earlier 广州 reappears,
        // and the force-delete record stored for u1 is not seen.
        SharedPrefUtil.putString(ctx, "accid", null);
        assertEquals("广州", store.loadLocalChannel().getName());
        assertTrue(history.getForceDeleteChannels().isEmpty());
    }
}
