package com.oa.eastfirst.config;

public class Constants {

    /** The "sent feedback" user action (com.oa.eastfirst.account.core.ActionLogger). */
    public static final int ACTION_FEEDBACK = 36;
    public static final String KEY_LAST_PUSH_URL = "last_push_url";
    public static boolean inviteEnabled = true;
    /** Bus codes: the video channels were loaded again, or that failed; the shown video page changed. */
    public static final int CODE_VIDEO_CHANNEL_LOADED = 301;
    public static final int CODE_VIDEO_CHANNEL_FAILED = 302;
    public static final int CODE_TAB_PAGE_CHANGED = 303;
    /** The comments of an article (GET ?url= lists them, POST adds one). */
    public static final String REVIEW_URL = "http://mini.news.example/review";
    /** Where the share and read logs go (followed by their kind). */
    public static final String LOG_URL = "http://mini.news.example/log/";
}
