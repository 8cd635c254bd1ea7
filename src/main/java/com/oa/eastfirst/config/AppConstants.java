/*
 * App-wide string constants: the app type tag and the push topic names.
 */
package com.oa.eastfirst.config;

public class AppConstants {

    public static final String appType = "DFTT";
    public static final String PUSH_TOPIC_ALL = "all";
    public static final String PUSH_TOPIC_PREFIX = "topic_";
}
