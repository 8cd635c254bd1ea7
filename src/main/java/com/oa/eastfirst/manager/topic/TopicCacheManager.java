package com.oa.eastfirst.manager.topic;

import android.content.Context;

import com.oa.eastfirst.domain.TopNewsInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The topics' JSON kept in the app's cache by page url (what fetches them ahead of time is outside
 * this app's files).
 */
public class TopicCacheManager {

    private final File mDir;

    private TopicCacheManager(Context context) {
        mDir = new File(context.getCacheDir(), "topic");
    }

    public static TopicCacheManager getInstance(Context context) {
        return new TopicCacheManager(context);
    }

    /** The topic's JSON, or null when none is kept. */
    public String getCachedJson(TopNewsInfo news) {
        File file = file(news.getUrl());
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void saveJson(String url, String json) throws IOException {
        mDir.mkdirs();
        Files.write(file(url).toPath(), json.getBytes("UTF-8"));
    }

    private File file(String url) {
        return new File(mDir, Integer.toHexString(String.valueOf(url).hashCode()) + ".json");
    }
}
