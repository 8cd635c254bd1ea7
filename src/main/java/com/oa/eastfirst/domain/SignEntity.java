package com.oa.eastfirst.domain;

import java.util.List;

/**
 * The answer to the last sign-in: the week so far, each day's bonus, today's date and whether
 * today is signed.
 */
public class SignEntity {

    private WeekprensentEntity weekpresent;
    private List<String> weekpresent_bonus;
    private String today;
    private boolean today_signed;

    public WeekprensentEntity getWeekpresent() {
        return weekpresent;
    }

    public List<String> getWeekpresent_bonus() {
        return weekpresent_bonus;
    }

    public String getToday() {
        return today;
    }

    public boolean isToday_signed() {
        return today_signed;
    }
}
