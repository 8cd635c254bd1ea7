/*
 * Holds the sign-in week as a list of Week entries, each a date string and a taked flag.
 */
package com.oa.eastfirst.domain;

import java.util.List;

/**
 * The days of the sign-in week.
 */
public class WeekprensentEntity {

    private List<Week> week;

    public List<Week> getWeek() {
        return week;
    }

    /**
     * Read-only from code: no setters.
     */
    public static class Week {

        private String date;
        private int taked;//1: 当天的红包已领取

        public String getDate() {
            return date;
        }

        public int getTaked() {
            return taked;
        }
    }
}
