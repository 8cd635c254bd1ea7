package com.cyralin.eastfirst;

/**
 * App-wide values set at run time.
 */
public class GlobalConfig {

    /** The city the user is located in; null or empty when not known. */
    public static String cityName;
}
