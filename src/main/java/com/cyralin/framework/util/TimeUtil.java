/*
 * Formats a duration as minutes and seconds text.
 */
package com.cyralin.framework.util;

import java.util.Locale;

public class TimeUtil {

    /** Milliseconds as minutes:seconds, e.g. 65000 gives "01:05". */
    public static String formatTime(long ms) {
        // Leftover milliseconds are dropped and minutes are not capped, so 3725000 gives "62:05".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
