package com.oa.eastfirst.util.helper;

import com.cyralin.framework.log.LogUtil;

/**
 * Reports an analytics event (logged here: the analytics service is not part of the app).
 */
public class EventReporter {

    public static void report(String eventId, String value) {
        LogUtil.log("EventReporter", eventId + ":" + value);
    }
}
