/*
 * Builds, repairs and persists the user's channel list. syncChannels loads the account's saved
 * list from the database first and a serialized file second, then swaps entries for the matching
 * objects from ChannelManager's full list. It removes force-deleted channels, inserts server
 * force-added ones, guarantees a local channel and drops duplicates, then saves the result before
 * copying it and the cached server list into the caller's lists. mergeServerChannels appends
 * pushed channels and persists both lists, and reorderChannels pins hebei, toutiao and guandian to
 * the head with the local channel fourth.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.oa.eastfirst.account.manager.AccountManager;
import android.text.TextUtils;

import com.cyralin.common.utils.file.SerializeUtils;
import com.cyralin.common.utils.storage.StorageUtils;
import com.cyralin.common.utils.text.PinyinUtils;
import com.cyralin.eastfirst.GlobalConfig;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.LocalChannelManager;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelCacheDao;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelListDao;
import com.cyralin.eastfirst.common.data.local.db.dao.CityDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.util.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChannelSyncHelper {

    /**
     * 从本地读取频道数据，合并已删除、强制添加、以及本地频道
     */
    public static void syncChannels(List<TitleInfo> targetChannels, List<TitleInfo> allChannels) {
        // The caller's lists are filled in place, so both must be non-null. Nothing changes when
        // no saved list exists for the account.
        if (targetChannels == null || allChannels == null) {
            return;
        }

        // The steps run in a fixed order. applyLocalColumn comes first and swaps in ChannelManager
        // objects whose fields the later type and name checks read. distinctChannels runs after
        // the inserts, so any duplicate they add is dropped before saving.
        try {
            List<TitleInfo> accidChannels = getAccidChannels();
            if (null == accidChannels || accidChannels.size() == 0) {
                return;
            }
            accidChannels = applyLocalColumn(accidChannels);
            removeForceDeletedChannels(accidChannels);
            applyForceAddChannels(accidChannels);
            ensureLocalChannel(accidChannels);
            accidChannels = distinctChannels(accidChannels);
            // The repaired list is saved under the current account key before the caller's list is
            // refilled.
            saveChannelList(accidChannels);

            if (accidChannels != null) {
                targetChannels.clear();
                targetChannels.addAll(accidChannels);
            }

            // allChannels is replaced only when a cached server list exists; otherwise its old
            // content stays.
            List<TitleInfo> serverChannels = getServerChannels();
            if (serverChannels != null) {
                allChannels.clear();
                allChannels.addAll(serverChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前账号保存的频道数据
     *
     * @return 当前账号保存的频道数据
     */
    private static List<TitleInfo> getAccidChannels() {
        // Lookup order for account 42 is: DAO key 42, then DAO key accid-, then file map key
        // accid-42, then file map key accid-. A logged-out user tries DAO key default_accid, then
        // file map key accid-, because the second DAO read is skipped for default_accid.
        String accid = "default_accid";
        if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            accid = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId();
        }

        // 首先查询当前账号是否有保存，如果没有再查询默认信息
        List<TitleInfo> channelList = ChannelListDao.getInstance(AppContextHolder.getContext()).getChannels(accid);
        if (!"default_accid".equals(accid) && (channelList == null || channelList.size() == 0)) {
            accid = "accid-";
            channelList = ChannelListDao.getInstance(AppContextHolder.getContext()).getChannels(accid);
        }

        // The file fallback runs only when the DAO reads gave nothing. Read or cast errors are
        // caught and leave channelList unchanged.
        if (channelList == null || channelList.size() <= 0) {
            try {
                String newAccid = "";
                if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
                    newAccid = "accid-" + AccountManager.getInstance(AppContextHolder.getContext()).getAccountId();
                } else {
                    newAccid = "accid-";
                }
                HashMap<String, List<TitleInfo>> localAcc = (HashMap<String, List<TitleInfo>>) SerializeUtils
                        .readObject(StorageUtils.getDirPath(AppContextHolder.getContext(), "data"), "channel_sync");
                if (localAcc != null) {
                    channelList = localAcc.get(newAccid);
                    if (!"accid-".equals(newAccid) && (channelList == null || channelList.size()
                            == 0)) {
                        channelList = localAcc.get("accid-");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // May return null or an empty list, which syncChannels treats as nothing to sync.
        return channelList;
    }

    /**
     * 获取缓存的服务器频道列表
     */
    private static List<TitleInfo> getServerChannels() {
        // Prefers the DAO's server list and falls back to the serverchannel object in the
        // channeldata directory. The result may still be null.
        List<TitleInfo> allChannels = ChannelCacheDao.getInstance(AppContextHolder.getContext())
                .getTitleList("server");
        if (allChannels == null || allChannels.size() <= 0) {
            try {
                File file = AppContextHolder.getContext()
                        .getFilesDir();
                if (file != null) {
                    allChannels = (List<TitleInfo>) SerializeUtils
                            .readObject(file.getAbsolutePath() + "/channeldata", "serverchannel");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allChannels;
    }

    /**
     * 合并服务器下发的频道到本地频道列表
     */
    public static void mergeServerChannels(List<TitleInfo> pushList, List<TitleInfo> allChannels,
                                           List<TitleInfo> articleList) {
        // Pushed channels with isup 1 are appended to the user's list, while every pushed channel,
        // whatever its isup, is appended to allChannels. Neither append checks for entries already
        // present.
        if (pushList == null || allChannels == null || articleList == null) {
            return;
        }

        for (TitleInfo pushInfo : pushList) {
            if (pushInfo.getIsup() == 1) {
                articleList.add(pushInfo);
            }
        }

        allChannels.addAll(pushList);
        // allChannels is persisted under the server key and articleList under the account key. A
        // failure is only printed, and the in-memory lists keep their additions.
        try {
            // 保存服务器频道数据
            ChannelCacheDao.getInstance(AppContextHolder.getContext())
                    .saveList("server", allChannels);
            //保存文章频道到数据库
            saveChannelList(articleList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存频道数据
     */
    public static void saveChannelList(final List<TitleInfo> articleList) {
        // Writes under the raw account id, or default_accid when logged out, which is the first
        // key getAccidChannels reads.
        if (articleList == null) {
            return;
        }

        String accid = "default_accid";
        if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            accid = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId();
        }
        ChannelListDao.getInstance(AppContextHolder.getContext()).saveChannels(accid, articleList);
    }

    /**
     * 频道列表去重
     */
    private static List<TitleInfo> distinctChannels(List<TitleInfo> articleList) {
        if (articleList == null) {
            return null;
        }
        // Keeps the first occurrence of each entry in its original order, using TitleInfo
        // equality. The contains scan makes this quadratic in list size.
        List<TitleInfo> distinctList = new ArrayList<>();
        for (TitleInfo info : articleList) {
            if (!distinctList.contains(info)) {
                distinctList.add(info);
            }
        }
        return distinctList;
    }

    /**
     * 判断是否是图集频道
     */
    public static boolean isPictureChannel(TitleInfo titleInfo) {
        // Only the type tupian counts as a picture channel, and a null channel does not.
        if (titleInfo == null) {
            return false;
        }
        return "tupian".equals(titleInfo.getType());
    }

    /**
     * 用全部频道中的对应对象替换列表中的频道，并保留原有的本地频道标记
     */
    private static List<TitleInfo> applyLocalColumn(List<TitleInfo> articleList) {
        if (articleList == null) {
            return null;
        }

        // Each entry found by equality in ChannelManager's full list is replaced with that
        // full-list object, after the saved localColumn is copied onto it. Entries not found stay
        // as saved. The full-list object is changed in place, so the copied flag also appears in
        // ChannelManager's list.
        List<TitleInfo> articleListInEditor = ChannelManager.getInstance().getAllChannels();
        for (int i = 0; i < articleList.size(); i++) {
            TitleInfo info = articleList.get(i);
            if (articleListInEditor != null && articleListInEditor.contains(info)) {
                TitleInfo infoInEditor = articleListInEditor.get(articleListInEditor.indexOf
                        (info));
                infoInEditor.setLocalColumn(info.getLocalColumn());
                articleList.set(i, infoInEditor);
            }
        }

        return articleList;
    }

    /**
     * 将服务器强制添加的频道合并到频道列表的合适位置
     */
    private static void applyForceAddChannels(List<TitleInfo> articleList) {
        if (articleList == null) {
            return;
        }

        List<ServerAddChannelInfo> forceChannelList = ChannelManager.getInstance().getForceAddChannels();
        if (forceChannelList == null) {
            return;
        }

        // Matching scans a copy taken before any insert, so channels added by this loop are never
        // matched by later force-add entries.
        List<TitleInfo> listCopy = new ArrayList<>();
        listCopy.addAll(articleList);
        List<TitleInfo> channelListInEditor = ChannelManager.getInstance().getEditorChannels();

        for (ServerAddChannelInfo serverChannelInfo : forceChannelList) {
            TitleInfo titleInfo = toTitleInfo(serverChannelInfo);

            TitleInfo existChannel = null;
            boolean contain = false;
            // A saved entry with columntype 0 matches by equal name or equal type. A saved entry
            // with columntype 1 matches by name only, and a type match there stops the scan with
            // no match, so the force-add is treated as new. Entries of any other columntype are
            // skipped.
            for (TitleInfo titleInfoTmp : listCopy) {
                String tmpName = titleInfoTmp.getName();
                String tmpType = titleInfoTmp.getType();
                if (titleInfoTmp.getColumntype() == 0) {
                    if (!TextUtils.isEmpty(tmpName) && tmpName.equals(titleInfo.getName())) {
                        contain = true;
                        existChannel = titleInfoTmp;
                        break;
                    } else if (!TextUtils.isEmpty(tmpType) && tmpType.equals(titleInfo.getType())) {
                        contain = true;
                        existChannel = titleInfoTmp;
                        break;
                    }
                } else if (titleInfoTmp.getColumntype() == 1) {
                    if (!TextUtils.isEmpty(tmpName) && tmpName.equals(titleInfo.getName())) {
                        contain = true;
                        existChannel = titleInfoTmp;
                        break;
                    } else if (!TextUtils.isEmpty(tmpType) && tmpType.equals(titleInfo.getType())) {
                        contain = false;
                        existChannel = null;
                        break;
                    }
                }
            }
            try {
                boolean channelPresentInEditor = false;
                boolean channelUndeletable = false;
                // channelPresentInEditor is set when the editor list has an entry of the same
                // non-empty type. Only then is delable read, and a value of "0" marks the channel
                // undeletable.
                if (null != channelListInEditor) {
                    for (TitleInfo editInfo : channelListInEditor) {
                        String editType = editInfo.getType();
                        if (!TextUtils.isEmpty(editType) && editType
                                .equals(titleInfo.getType())) {
                            channelPresentInEditor = true;
                            channelUndeletable = "0".equals(serverChannelInfo.getDelable());
                            break;
                        }
                    }
                }

                // An idx that is missing or not a number becomes -1. Any idx of 0 or less means
                // this force-add is ignored entirely.
                int channelIdx = -1;
                try {
                    channelIdx = Integer.parseInt(serverChannelInfo.getIdx());
                } catch (Exception e) {
                    e.printStackTrace();
                    channelIdx = -1;
                }
                if (channelIdx > 0) {
                    // For a matched entry, the badge is cleared when the editor already lists the
                    // channel; otherwise it is copied from the saved entry.
                    if (contain) {
                        // 频道存在于原有频道
                        // 如果编辑页存在该频道，则取消角标显示
                        if (channelPresentInEditor) {
                            titleInfo.setShowbadge(false);
                        } else {
                            titleInfo.setShowbadge(existChannel.isShowbadge());
                        }

                        int existIndex = articleList.indexOf(existChannel);
                        // The new object takes the saved entry's place and does not move to idx. A
                        // match sitting at index 0 fails the existIndex > 0 test and is left as it
                        // was.
                        if (existIndex > 0) {
                            articleList.set(existIndex, titleInfo);
                        }
                    } else {
                        // 频道不存在于原有频道
                        // 如果频道存在于编辑页
                        if (channelPresentInEditor) {
                            // 如果服务器把频道设置为不可取消的，则取消该频道角标显示
                            if (channelUndeletable) {
                                // Reached only for an editor-listed channel marked undeletable. A
                                // deletable one that the editor already lists is not added at all.
                                titleInfo.setShowbadge(false);
                                if (articleList.size() > channelIdx) {
                                    articleList.add(channelIdx, titleInfo);
                                } else {
                                    articleList.add(titleInfo);
                                }
                            }
                        } else {
                            // idx is used as a position only when it lies inside the list. For
                            // example, in a five-entry list idx 2 inserts at 2 and shifts the rest
                            // back, while idx 7 appends at the end.
                            if (articleList.size() > channelIdx) {
                                articleList.add(channelIdx, titleInfo);
                            } else {
                                articleList.add(titleInfo);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确保强制本地频道一定存在
     */
    public static void ensureLocalChannel(List<TitleInfo> articleList) {
        if (articleList == null) {
            return;
        }

        // 已有名称不是“本地”的本地频道时不做处理
        for (TitleInfo titleInfoTmp : articleList) {
            // An entry flagged local whose name is not 本地 means the list already has its local
            // channel, so nothing changes.
            if ("1".equals(titleInfoTmp.getLocalColumn()) && !"本地".equals(titleInfoTmp
                    .getName())) {
                return;
            }
        }

        // The rebuild happens only when LocalChannelManager holds no local channel. Otherwise the
        // list is left as it is, whether or not it has a 本地 entry.
        if (LocalChannelManager.getInstance().getLocalChannel() == null) {
            for (TitleInfo tmp : articleList) {
                // Drops the first placeholder named 本地. The break right after remove stops the
                // for-each loop before its iterator is used again.
                if ("本地".equals(tmp.getName())) {
                    articleList.remove(tmp);
                    break;
                }
            }

            // 创建本地频道
            TitleInfo info = createLocalChannel(GlobalConfig.cityName);
            String name = info.getName();
            // Any existing entry with the new channel's name is dropped as well, for example an
            // ordinary channel already named after the located city, so that name is not listed
            // twice.
            for (TitleInfo titleInfoTmp2 : articleList) {
                if (!TextUtils.isEmpty(name) && name.equals(titleInfoTmp2.getName())) {
                    articleList.remove(titleInfoTmp2);
                    break;
                }
            }

            // The local channel goes to index 3, the fourth slot, or to the end when the list has
            // fewer than four entries.
            if (articleList.size() < 4) {
                articleList.add(info);
            } else {
                articleList.add(3, info);
            }
        }
    }

    /**
     * 去除已经强制删除的频道
     */
    private static void removeForceDeletedChannels(List<TitleInfo> articleList) {
        if (articleList == null) {
            return;
        }

        List<TitleInfo> deleteList = ChannelManager.getInstance().getForceDeleteChannels();
        if (deleteList == null) {
            return;
        }

        // For each force-deleted record, removes the first columntype-0 entry with the same
        // non-empty type. Entries with columntype 1 are never removed here, and the scan runs over
        // a copy so removals do not disturb iteration.
        List<TitleInfo> listCopy = new ArrayList<>();
        listCopy.addAll(articleList);
        for (TitleInfo forceDeleteInfo : deleteList) {
            for (TitleInfo titleInfoTmp : listCopy) {
                if (titleInfoTmp.getColumntype() == 0) {
                    String type = titleInfoTmp.getType();
                    if (!TextUtils.isEmpty(type) && type.equals(forceDeleteInfo.getType())) {
                        articleList.remove(titleInfoTmp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 将ServerAddChannelInfo转成TitleInfo
     */
    private static TitleInfo toTitleInfo(ServerAddChannelInfo serverAddChannelInfo) {

        if (serverAddChannelInfo == null) {
            return null;
        }

        // Builds a force-added channel with columntype 0 and the badge shown. It is deletable only
        // when delable is exactly "1", so a missing or any other value leaves it undeletable.
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setType(serverAddChannelInfo.getType());
        titleInfo.setName(serverAddChannelInfo.getName());
        titleInfo.setUrl(serverAddChannelInfo.getUrl());
        titleInfo.setColumntype(0);
        titleInfo.setShowbadge(true);
        titleInfo.setThisForceAddChannel(true);
        boolean channelDeletable = false;
        //服务器不给delable这个参数就不能删，如果delable==1的话表示可删除，这个要注意一下
        if ("1".equals(serverAddChannelInfo.getDelable())) {
            channelDeletable = true;
        }
        titleInfo.setThisForceAddChannelDeleteble(channelDeletable);
        return titleInfo;
    }

    /**
     * 创建本地频道
     */
    public static TitleInfo createLocalChannel(String cityName) {
        // Defaults to the name 本地 with its pinyin type and localColumn "1". The city name is used
        // only when it is non-empty, ChannelManager's full list is non-empty, and CityDao knows
        // the city.
        TitleInfo localTitleInfo = new TitleInfo();
        localTitleInfo.setName("本地");
        localTitleInfo.setType(PinyinUtils.toPinyin("本地"));
        localTitleInfo.setLocalColumn("1");
        if (!TextUtils.isEmpty(cityName) && ChannelManager.getInstance().getAllChannels() != null && ChannelManager
                .getInstance().getAllChannels().size() != 0 && CityDao.getInstance(AppContextHolder.getContext())
                .containsCity(cityName)) {
            localTitleInfo.setName(cityName);
            localTitleInfo.setType(PinyinUtils.toPinyin(cityName));
            // Resolution order is: the city as a known channel (columntype 0 with the manager's
            // type), then the city's area from CityDao as a known channel, and failing both, the
            // city itself with columntype 1 and a pinyin type.
            if (ChannelManager.getInstance().containsChannel(localTitleInfo)) {
                //如果定位城市可以找到对应的频道类型，设置频道类型
                localTitleInfo.setColumntype(0);
                localTitleInfo.setType(ChannelManager.getInstance().getChannelType(localTitleInfo));
            } else {
                // 从地址map中找出该城市的归属地
                String cityInArea = CityDao.getInstance(AppContextHolder.getContext())
                        .getAreaOfCity(cityName);
                localTitleInfo.setName(cityInArea);
                localTitleInfo.setType(PinyinUtils.toPinyin(cityInArea));
                if (ChannelManager.getInstance().containsChannel(localTitleInfo)) {
                    //如果定位城市可以找到对应的频道类型，设置频道类型
                    localTitleInfo.setColumntype(0);
                    localTitleInfo.setType(ChannelManager.getInstance().getChannelType(localTitleInfo));
                } else {
                    localTitleInfo.setName(cityName);
                    localTitleInfo.setType(PinyinUtils.toPinyin(cityName));
                    localTitleInfo.setColumntype(1);
                }
            }
        }

        return localTitleInfo;
    }

    /**
     * 保证河北、要闻、观点和本地频道的存在并调整其次序
     */
    public static List<TitleInfo> reorderChannels(List<TitleInfo> articleList) {
        // Lists with fewer than two entries are returned untouched, so none of the head channels
        // are added to them.
        if (articleList == null || articleList.size() < 2) {
            return articleList;
        }

        // typeList is a snapshot taken before the inserts below, so the hebei and toutiao checks
        // see the list as it was passed in.
        List<String> typeList = new ArrayList<>();
        for (int i = 0; i < articleList.size(); i++) {
            typeList.add(articleList.get(i)
                    .getType());
        }

        // A hebei entry flagged local loses the flag, so it is not picked as the local channel
        // moved to slot four below.
        int hebeiIdx = typeList.indexOf("hebei");
        if (-1 != hebeiIdx && "1".equals(articleList.get(hebeiIdx)
                .getLocalColumn())) {
            articleList.get(hebeiIdx)
                    .setLocalColumn("");
        }

        // 如果不存在河北频道，则添加一个
        if (!typeList.contains("hebei")) {
            TitleInfo hebeiTitle = new TitleInfo();
            hebeiTitle.setIsup(1);
            hebeiTitle.setType("hebei");
            hebeiTitle.setName("河北");
            articleList.add(0, hebeiTitle);
        }

        // 如果不存在要闻频道，则添加一个
        if (!typeList.contains("toutiao")) {
            TitleInfo toutiaoTitle = new TitleInfo();
            toutiaoTitle.setIsup(1);
            toutiaoTitle.setType("toutiao");
            toutiaoTitle.setName("要闻");
            articleList.add(1, toutiaoTitle);
        }

        // 重排前三个频道的次序
        String[] orderHead = {"hebei", "toutiao", "guandian"};
        List<TitleInfo> headCopy = new ArrayList<>();
        List<TitleInfo> orderArray = new ArrayList<>();
        // Every entry of the three head types is pulled out in its existing order. orderArray then
        // starts as a copy of headCopy and is overwritten by type, with hebei at 0, toutiao at 1
        // and guandian at 2. For example, headCopy [toutiao, hebei] becomes [toutiao, toutiao] and
        // then [hebei, toutiao].
        Iterator<TitleInfo> iterator = articleList.iterator();
        while (iterator.hasNext()) {
            TitleInfo tmp = iterator.next();
            if (Arrays.asList(orderHead)
                    .contains(tmp.getType())) {
                iterator.remove();
                headCopy.add(tmp);
            }
        }
        orderArray.addAll(headCopy);
        for (int i = 0; i < headCopy.size(); i++) {
            if (headCopy.get(i)
                    .getType()
                    .equals(orderHead[0])) {
                orderArray.set(0, headCopy.get(i));
            } else if (headCopy.get(i)
                    .getType()
                    .equals(orderHead[1])) {
                orderArray.set(1, headCopy.get(i));
            } else if (headCopy.get(i)
                    .getType()
                    .equals(orderHead[2])) {
                orderArray.set(2, headCopy.get(i));
            }
        }
        // The ordered head goes back at the front, ahead of the remaining channels in their old
        // order.
        articleList.addAll(0, orderArray);

        // 如果不存在观点频道，则添加一个
        List<String> channelTypes = new ArrayList<>();
        // Types are collected again because the list has changed. If guandian is still absent, it
        // is inserted at index 2, after hebei and toutiao.
        for (int i = 0; i < articleList.size(); i++) {
            channelTypes.add(articleList.get(i)
                    .getType());
        }
        if (!channelTypes.contains("guandian")) {
            TitleInfo gdTitle = new TitleInfo();
            gdTitle.setIsup(1);
            gdTitle.setType("guandian");
            gdTitle.setName("观点");
            articleList.add(2, gdTitle);
        }
        // 如果设置了默认本地频道，则将本地频道放到第四位。否则添加上本地频道
        List<String> localSource = new ArrayList<>();
        List<String> localName = new ArrayList<>();

        for (TitleInfo info : articleList) {
            localSource.add(info.getLocalColumn());
            localName.add(info.getName());
        }

        // When any entry is flagged local, the first flagged entry not already at index 3 is moved
        // there. For example, a local channel at index 6 ends up at 3, and the entries that were
        // at 3 to 5 shift back by one.
        if (localSource.contains("1")) {
            for (int i = 0; i < articleList.size(); i++) {
                if ("1".equals(articleList.get(i)
                        .getLocalColumn()) && i != 3) {
                    TitleInfo localChannel = articleList.remove(i);
                    articleList.add(3, localChannel);
                    break;
                }
            }
        } else {
            // 如果本地频道为空，添加默认本地频道
            if (!localName.contains(GlobalConfig.cityName)) {
                TitleInfo info = new TitleInfo();
                info.setName(GlobalConfig.cityName);
                info.setType(PinyinUtils.toPinyin(GlobalConfig.cityName));
                info.setLocalColumn("1");
                articleList.add(3, info);
            }
        }

        return articleList;
    }
}
