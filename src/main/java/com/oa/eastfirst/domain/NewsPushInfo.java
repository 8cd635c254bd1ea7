/*
 * The JSON constructor parses a push payload into the fields; the no-arg constructor and the
 * setters let callers build one by hand. Missing string keys leave null and missing number keys
 * leave 0, so push_type 0 counts as a news page.
 */
package com.oa.eastfirst.domain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A pushed news item, read from the push's JSON (the keys MyReceiver reads too). push_type 1 is a
 * topic, 2 a task page, anything else a news page.
 */
public class NewsPushInfo implements Serializable {

    private String url;
    private String title;
    private int preload;
    private String content;
    private int push_type;
    private int need_add_userinfo;

    public NewsPushInfo() {
    }

    public NewsPushInfo(String json) {
        // Only unparseable JSON text throws here; the error is printed, and every field keeps its
        // default of null or 0.
        try {
            JSONObject object = new JSONObject(json);
            // The null fallback keeps an absent key as null rather than an empty string.
            url = object.optString("url", null);
            title = object.optString("title", null);
            push_type = object.optInt("push_type");
            // Read as ints; e.g. {"preload":"1"} still gives 1, because optInt converts numeric
            // strings.
            preload = object.optInt("preload");
            content = object.optString("content", null);
            need_add_userinfo = object.optInt("need_add_userinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public int getNeed_add_userinfo() {
        return need_add_userinfo;
    }

    public void setNeed_add_userinfo(int need_add_userinfo) {
        this.need_add_userinfo = need_add_userinfo;
    }
}
