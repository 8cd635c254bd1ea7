package com.oa.eastfirst.config;

public class Constants {

    /** Bus code of the "sent feedback" user action. */
    public static final int ACTION_FEEDBACK = 36;
    public static final String KEY_LAST_PUSH_URL = "last_push_url";
    public static boolean inviteEnabled = true;
}
