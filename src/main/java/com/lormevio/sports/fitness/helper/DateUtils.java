package com.lormevio.sports.fitness.helper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calendar helpers for the date pickers. Months are 1 to 12 except where a parameter says m0
 * (0 to 11, as java.util.Calendar counts them). Epoch days count local days since 1970-01-01,
 * the same day numbers as common.utils.DateUtil.getEpochDay().
 */
public class DateUtils {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    public static int getCurrentYear() {
        return getYear(Calendar.getInstance());
    }

    public static int getCurrentMonth() {
        return getMonth(Calendar.getInstance());
    }

    public static int getTodayDay() {
        return getDayOfMonth(Calendar.getInstance());
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the first day of date's month: Sunday 1 to Saturday 7.
     */
    public static int getFirstWeekdayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDaysInMonth(int year, int m0) {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so only the year, month and day set below count.
        calendar.clear();
        calendar.set(year, m0, 1);
        // For example, getDaysInMonth(2024, 1) gives 29, because m0 is 0-based and 1 is February.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getEpochDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month is 1 to 12 here and is turned into Calendar's 0 to 11.
        calendar.set(year, month - 1, day);
        // The zone offset at that instant is added, so local midnight lands on a whole day. In
        // UTC+8, local midnight of 1970-01-02 is 57600000 ms; adding 28800000 gives 86400000,
        // which is day 1.
        return (int) ((calendar.getTimeInMillis() + TimeZone.getDefault().getOffset(calendar.getTimeInMillis())) / MILLIS_PER_DAY);
    }
}
