/*
 * Robolectric tests for ChannelSyncHelper. They cover merging server channels, syncing them into
 * the my and all lists, reordering, choosing the local channel for a city, and applying
 * force-delete and force-add records. Each test seeds ChannelManager through loadFromServer or
 * saved lists. setUp clears GlobalConfig.cityName so one test's city does not leak into another.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import static com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelCacheTest.ch;
import static com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelCacheTest.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cyralin.eastfirst.GlobalConfig;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelHistoryHelper;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelCacheDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.google.gson.Gson;
import com.oa.eastfirst.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelSyncHelperTest {

    private ChannelManager cm;

    @Before
    public void setUp() {
        GlobalConfig.cityName = null;
        cm = ChannelManager.getInstance();
    }

    /**
     * Wraps the varargs in a mutable list and merges them into the manager's all and my channels.
     */
    private void loadFromServer(TitleInfo... channels) {
        ChannelSyncHelper.mergeServerChannels(new ArrayList<>(List.of(channels)),
                cm.getAllChannels(), cm.getMyChannels());
    }

    @Test
    public void serverChannelsAreSyncedAndOrdered() {
        // Set before loading so the sync can add a local channel for this city.
        GlobalConfig.cityName = "广州";
        loadFromServer(ch("体育", "tiyu", 1), ch("要闻", "toutiao", 1), ch("图片", "tupian", 1),
                ch("财经", "caijing", 1), ch("娱乐", "yule", 0));
        List<TitleInfo> my = new ArrayList<>();
        List<TitleInfo> all = new ArrayList<>();
        ChannelSyncHelper.syncChannels(my, all);
        // all receives all five server channels, whatever their isup.
        assertEquals(5, all.size());
        // my holds the isup 1 channels in server order, with the local guangzhou channel inserted
        // fourth; yule, with isup 0, is left out.
        assertEquals(List.of("tiyu", "toutiao", "tupian", "guangzhou", "caijing"), types(my));

        ChannelSyncHelper.reorderChannels(my);
        // Reordering is expected to put hebei, toutiao and guandian first and keep guangzhou
        // fourth, with the rest in their earlier order. The list grows from 5 to 7.
        assertEquals(List.of("hebei", "toutiao", "guandian", "guangzhou", "tiyu", "tupian",
                "caijing"), types(my));
        // tupian, now at index 5, counts as a picture channel.
        assertTrue(ChannelSyncHelper.isPictureChannel(my.get(5)));
    }

    @Test
    public void localChannelTakesTheCityOrItsArea() {
        loadFromServer(ch("河北", "hebei", 1), ch("深圳", "shenzhen", 0));
        // 石家庄 maps to the server's hebei channel, and 深圳 to its own server channel.
        assertEquals("hebei", ChannelSyncHelper.createLocalChannel("石家庄").getType());
        assertEquals("shenzhen", ChannelSyncHelper.createLocalChannel("深圳").getType());
        TitleInfo city = ChannelSyncHelper.createLocalChannel("广州");
        // 广州 is absent from the server list but still gets type guangzhou, with columntype 1.
        assertEquals("guangzhou", city.getType());
        assertEquals(1, city.getColumntype());
        TitleInfo unknown = ChannelSyncHelper.createLocalChannel("火星");
        // A city with no match falls back to a channel named 本地 with localColumn "1".
        assertEquals("本地", unknown.getName());
        assertEquals("1", unknown.getLocalColumn());
    }

    @Test
    public void forceDeleteAndForceAddFollowColumntypeAndIdx() throws Exception {
        TitleInfo custom = ch("财经", "caijing", 0);
        // columntype 1 is expected to protect this caijing channel from its force-delete record
        // below.
        custom.setColumntype(1);
        ChannelSyncHelper.saveChannelList(List.of(ch("要闻", "toutiao", 1), ch("科技", "keji", 1),
                custom, ch("体育", "tiyu", 1)));
        ChannelHistoryHelper history = new ChannelHistoryHelper();
        history.saveForceDeleteChannels(List.of(ch("体育", "tiyu", 0), ch("财经", "caijing", 0)));
        // Same polling as ChannelCacheTest.waitForRecords: up to about 5 seconds for both records,
        // then the main looper is idled.
        for (int i = 0; i < 250 && history.getForceDeleteChannels().size() < 2; i++) {
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Gson accepts the unquoted values here; idx is a string.
        ServerAddChannelInfo[] forced = new Gson().fromJson("[{name:'科技频道',type:keji,idx:'2'},"
                + "{name:'理财',type:caijing,idx:'1'},{name:'汽车',type:qiche,idx:'99'},"
                + "{name:'房产',type:fangchan,idx:'0'}]", ServerAddChannelInfo[].class);
        ChannelCacheDao.getInstance(AppContextHolder.getContext())
                .saveList(ChannelManager.KEY_FORCE_ADD, List.of(forced));

        List<TitleInfo> my = new ArrayList<>();
        ChannelSyncHelper.syncChannels(my, new ArrayList<TitleInfo>());
        List<String> names = new ArrayList<>();
        for (TitleInfo info : my) {
            names.add(info.getName());
        }
        // Expected outcome: tiyu is gone after its force delete, and force-added 理财 and 科技频道 land
        // at idx 1 and 2. 汽车, with idx 99, goes last, and 房产, with idx 0, is absent. The local
        // channel sits fourth, and the custom 财经 stays.
        assertEquals(List.of("要闻", "理财", "科技频道", "本地", "财经", "汽车"), names);
    }

    @Test
    public void reorderPutsHeadChannelsFirstAndLocalFourth() {
        TitleInfo hebei = ch("河北", "hebei", 1);
        // Both hebei and the city channel are marked local, so reordering has to choose between
        // them.
        hebei.setLocalColumn("1");
        TitleInfo local = ch("广州", "guangzhou", 0);
        local.setLocalColumn("1");
        List<TitleInfo> list = new ArrayList<>(List.of(ch("a", "a", 0), ch("观点", "guandian", 1),
                ch("要闻", "toutiao", 1), hebei, ch("b", "b", 0), ch("c", "c", 0), local));
        ChannelSyncHelper.reorderChannels(list);
        // hebei, toutiao and guandian lead, and the city channel is fourth; the unmarked a, b and
        // c keep their relative order.
        assertEquals(List.of("hebei", "toutiao", "guandian", "guangzhou", "a", "b", "c"), types(list));
        // hebei's local mark is cleared to an empty string, leaving the city channel as the local
        // one.
        assertEquals("", hebei.getLocalColumn());
    }
}
