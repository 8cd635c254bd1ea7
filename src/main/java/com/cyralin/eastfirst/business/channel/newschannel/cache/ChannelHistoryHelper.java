/*
 * Reads and writes two channel lists in ChannelCacheDao: the hot channels, shown with an "all"
 * entry in front, and a per-account record of force-deleted channels. The force-delete key is the
 * account id, or default_accid when nobody is logged in, followed by _force_delete_record.
 * getForceDeleteChannels and saveForceDeleteChannels derive this key the same way, so each sees
 * the other's data. Saving merges new channels into the stored records by type on an RxJava io
 * thread, and the method returns before the write has run.
 */
package com.cyralin.eastfirst.business.channel.newschannel.cache;

import com.oa.eastfirst.account.manager.AccountManager;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.channel.data.model.ForceAddChannelLocalHistory;
import com.cyralin.eastfirst.common.data.local.db.dao.ChannelCacheDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.cyralin.eastnews.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChannelHistoryHelper {

    /**
     * 构建热门频道列表（如果数据库无缓存，从传入的频道列表中筛选）
     */
    public List<TitleInfo> buildHotChannels(List<TitleInfo> channels) {
        // A null input returns null, not a list holding only the "all" entry.
        if (channels == null) {
            return null;
        }

        List<TitleInfo> hotChannels = ChannelCacheDao.getInstance(AppContextHolder.getContext())
                .getTitleList("hot");
        // A hot list is derived only when the DAO has none. Channels with isup 1 whose name is not
        // contained in the app_name string are kept, in input order.
        if (hotChannels == null || hotChannels.size() == 0) {
            hotChannels = new ArrayList<>();
            for (TitleInfo titleInfo : channels) {
                // Because contains is applied to the app name, a channel whose name is any
                // substring of it is excluded. An empty name matches every string, so it is
                // excluded too.
                if (titleInfo.getIsup() == 1 && !AppContextHolder.getString(R.string.app_name)
                        .contains(titleInfo.getName())) {
                    hotChannels.add(titleInfo);
                }
            }
        }

        // 将"全部"添加到列表头部
        TitleInfo allChannel = new TitleInfo();
        allChannel.setName(AppContextHolder.getString(R.string.channel_name_quanbu));
        allChannel.setType("all");
        // The "all" entry is prepended to whichever list was chosen. This method writes nothing
        // back to the DAO.
        hotChannels.add(0, allChannel);

        return hotChannels;
    }

    /**
     * 从数据库读取已强制删除的频道列表
     */
    public List<TitleInfo> getForceDeleteChannels() {
        List<TitleInfo> forceDeleteList = new ArrayList<>();
        // Logged-out users share the default_accid key. For example, account id 42 yields the key
        // 42_force_delete_record.
        String accid = "default_accid";
        if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            accid = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId();
        }
        accid = accid + "_force_delete_record";

        List<ForceAddChannelLocalHistory> dbRecords = ChannelCacheDao.getInstance(AppContextHolder.getContext())
                .getHistoryList(accid);
        // Records are returned in stored order. A null DAO result gives an empty list rather than
        // null.
        if (dbRecords != null) {
            for (ForceAddChannelLocalHistory record : dbRecords) {
                forceDeleteList.add(record.getTitleInfo());
            }
        }
        return forceDeleteList;
    }

    /**
     * 保存强制删除的频道到数据库
     */
    public void saveForceDeleteChannels(final List<TitleInfo> channels) {
        // Null or empty input returns before any background work starts.
        if (channels == null || channels.size() == 0) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // The key is computed inside the background job, so it reflects the login state
                // when the job runs, not when the method was called.
                String accid = "default_accid";
                if (AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
                    accid = AccountManager.getInstance(AppContextHolder.getContext()).getAccountId();
                }
                accid = accid + "_force_delete_record";

                List<ForceAddChannelLocalHistory> dbRecords = ChannelCacheDao.getInstance(AppContextHolder.getContext())
                        .getHistoryList(accid);
                if (dbRecords == null) {
                    dbRecords = new ArrayList<>();
                }

                // An incoming channel is added only if no stored record has a non-empty type equal
                // to its own type. New records join dbRecords before the next channel is checked,
                // so duplicates within the input are caught as well.
                for (TitleInfo titleInfo : channels) {
                    boolean hasExisted = false;
                    for (ForceAddChannelLocalHistory record : dbRecords) {
                        String typeOfExisted = record.getTitleInfo().getType();
                        if (!TextUtils.isEmpty(typeOfExisted) && typeOfExisted.equals(titleInfo.getType())) {
                            hasExisted = true;
                            break;
                        }
                    }
                    if (hasExisted == false) {
                        ForceAddChannelLocalHistory record = new ForceAddChannelLocalHistory();
                        record.setTitleInfo(titleInfo);
                        dbRecords.add(record);
                    }
                }

                // The merged list, old records first and new ones after, is written back under the
                // same key.
                ChannelCacheDao.getInstance(AppContextHolder.getContext())
                        .saveList(accid, dbRecords);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }
}
