package com.oa.eastfirst.domain;

/**
 * One day of the sign-in week.
 */
public class SignDayInfo {
}
