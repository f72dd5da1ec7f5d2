/*
 * Converts between server time strings, epoch millis and display text, and derives day counts,
 * weekdays and relative labels such as minutes or hours ago. Most string inputs go through
 * parseMillisWithZone, which parses with the shared parseFormat and by default adds the zone's raw
 * offset. The formatting helpers then render through the shared displayFormat. Both formatters are
 * static and mutable, so each method applies the pattern it needs right before it parses or
 * formats, and a pattern applied by one call stays in place for the next. Day arithmetic works on
 * Calendar readings in the default zone.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.data.ResponseDatas.PlanInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleStageBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000; day-number conversions multiply or divide by it, so every
     * day is taken as exactly this long.
     */
    public static final long MILLIS_PER_DAY = 86400000;
    public static String ISO_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static String TIME_PATTERN = "HH:mm";
    public static String MONTH_DAY_SLASH_TIME_PATTERN = "MM/dd  HH:mm";
    public static String MONTH_DAY_TIME_PATTERN = "MM/dd HH:mm";
    public static String MONTH_DAY_PATTERN = "MM/dd";
    public static String YEAR_MONTH_DAY_PATTERN = "yyyy/MM/dd";
    public static String YEAR_MONTH_DAY_TIME_PATTERN = "yyyy/MM/dd  HH:mm";
    public static String YEAR_MONTH_DAY_TIME_SECONDS_PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static String MONTH_DAY_DASH_TIME_PATTERN = "MM-dd  HH:mm";
    public static String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
    public static String HTTP_DATE_PATTERN = "EEE,dd MMM yyyy HH:mm:ss 'GMT'";
    public static String ISO_ZONED_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ";

    private static final int MINUTE_MILLIS = 60 * 1000;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;

    /**
     * Shared parser in the default zone; its pattern is reset on every parse, and formatLong
     * formats with whichever pattern was applied last.
     */
    public static SimpleDateFormat parseFormat = new SimpleDateFormat(ISO_DATE_PATTERN,
            Locale.getDefault());
    /**
     * Shared formatter for formatMillis and the methods built on it; each caller applies its
     * pattern first, and the last one applied stays in effect.
     */
    public static SimpleDateFormat displayFormat = new SimpleDateFormat
            (YEAR_MONTH_DAY_TIME_SECONDS_PATTERN, Locale.getDefault());

    public static long parseMillis(String text) throws ParseException {
        return parseMillisWithPattern(text, null);
    }

    public static long parseMillisWithPattern(String text, String pattern) throws ParseException {
        return parseMillisWithZone(text, pattern, true);
    }

    /**
     * Returns 0 for null or empty text; otherwise it parses with the given pattern or the ISO
     * default. With ModifyZone the zone's raw offset (daylight saving excluded) is added. On a
     * UTC+8 device, a time part T00:00:00.000Z is read as local 00:00, which is 16:00 UTC the day
     * before, and adding 8 hours gives the UTC instant the literal Z names. Without it the result
     * is the instant of that wall-clock reading in the local zone.
     */
    public static long parseMillisWithZone(String text, String pattern,boolean ModifyZone) throws ParseException {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        if (!TextUtils.isEmpty(pattern)) {
            parseFormat.applyPattern(pattern);
        } else {
            parseFormat.applyPattern(ISO_DATE_PATTERN);
        }
        Date date = parseFormat.parse(text);
        return date.getTime()+ (ModifyZone?TimeZone.getDefault().getRawOffset():0);
    }

    /**
     * Wraps the shifted millis from parseMillisWithPattern; empty text yields a Date at 0 millis.
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        long millis = parseMillisWithPattern(text, pattern);
        return new Date(millis);
    }

    /**
     * Parses, then formats. Empty text and parse failures both return an empty string, the latter
     * after logging. A null parsePattern means the ISO pattern, and a null format means yyyy/MM/dd
     * HH:mm:ss.
     */
    public static String formatDateSafe(String text, @Nullable String parsePattern, @Nullable
    String format) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String ret = "";
        try {
            long millis = parseMillisWithPattern(text, parsePattern);
            ret = formatMillis(millis, format);
        } catch (ParseException e) {
            Logger.info("解析时间格式化错误，解析时间：" + text + ", 格式化样式：" + format);
        }
        return ret;
    }

    /**
     * Locale.US lets English day and month names parse under any device locale; the GMT zone is
     * set on each call before parsing.
     */
    private static SimpleDateFormat gmtFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'",Locale.US);

    /**
     * Reads an HTTP-style GMT date and renders it in the device's default zone as yyyy/MM/dd
     * HH:mm:ss; any exception is printed and null is returned.
     */
    public static String formatGmtToLocal(String dateStr) {
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = gmtFormat.parse(dateStr);
            displayFormat.applyPattern(YEAR_MONTH_DAY_TIME_SECONDS_PATTERN);
            return displayFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    public static String formatDateWithPattern(String text, @Nullable String pattern) {
        return formatDateSafe(text, null, pattern);
    }

    /**
     * An empty or null format falls back to yyyy/MM/dd HH:mm:ss, and the chosen pattern is left
     * applied to displayFormat. Millis are rendered in the default zone.
     */
    public static String formatMillis(long millis, @Nullable String format) {
        if (!TextUtils.isEmpty(format)) {
            displayFormat.applyPattern(format);
        }else {
            displayFormat.applyPattern(DateUtil.YEAR_MONTH_DAY_TIME_SECONDS_PATTERN);
        }
        return displayFormat.format(new Date(millis));

    }

    /**
     * Returns Calendar.DAY_OF_WEEK (1 for Sunday up to 7 for Saturday) of the first plan in the
     * first stage, or 0 when either list is null or empty.
     */
    public static int getScheduleWeekday(ScheduleBean scheduleData) {
        List<ScheduleStageBean> stages = scheduleData.getStages();
        if (stages == null || stages.size() == 0) {
            return 0;
        }

        List<PlanInfoBean> plans = stages.get(0).getPlans();

        if (plans == null || plans.size() == 0) {
            return 0;
        }

        long rawOffset = TimeZone.getDefault().getRawOffset();

        // getDay() times a day gives that date's UTC midnight, and subtracting the raw offset
        // moves it to local midnight of the same date. On UTC+8 that is 16:00 UTC of the previous
        // day, which local time reads as 00:00.
        long time = plans.get(0).getDay() * MILLIS_PER_DAY - rawOffset;


        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);

        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Integer division truncates, so 119,999 ms gives 1 minute; null gives 0.
     */
    public static int toMinutes(Integer integer) {
        if (integer == null) {
            return 0;
        } else {
            return integer / (60 * 1000);
        }
    }

    /**
     * Same truncating division as toMinutes, but boxed; null gives 0.
     */
    public static Long toMinutesLong(Long longNum) {
        if (longNum == null) {
            return 0l;
        } else {
            return longNum / (60 * 1000);
        }
    }

    /** @描述 获取月份 例如 6/14 获取到 6  */
    public static String getMonthString(String date) {
        // Holds the 1-based month of an ISO time as unpadded text, e.g. "6" for June; a parse
        // failure leaves it empty. The raw offset is added as in parseMillis.
        String monthS="";
        try {
            parseFormat.applyPattern(DateUtil.ISO_DATE_PATTERN);
            long millis = parseFormat.parse(date).getTime()+TimeZone.getDefault().getRawOffset();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH)+1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            monthS = month+"";
        } catch (ParseException e) {
            DebugLog.logDebug("时间解析出错了");
        }
        return monthS;
    }
    /** @描述 获取月份第几天斜杠： 获取到/02  不足两位补0 */
    public static String getDaySlashString(String date) {
        // Becomes "/" plus the day of month padded to two digits: day 2 gives "/02", and day 14
        // gives "/14". It stays empty on a parse failure.
        String monthS="";
        try {
            parseFormat.applyPattern(DateUtil.ISO_DATE_PATTERN);
            long millis = parseFormat.parse(date).getTime()+TimeZone.getDefault().getRawOffset();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH)+1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            monthS = (day<10?"/0"+day:"/"+day);
        } catch (ParseException e) {
            DebugLog.logDebug("时间解析出错了");
        }
        return monthS;
    }


    /**
     * Builds a relative label from an ISO time shifted like parseMillis. Times up to 3 minutes
     * ahead, or less than an hour old, give minutes. Older times that are on the same calendar
     * date and under a day old give hours. Anything else gives MM/dd in the current year and
     * yyyy/MM/dd otherwise.
     */
    public static String formatRelativeTime(String timeStr) {
        String rlt ="";
        try {
            parseFormat.applyPattern(DateUtil.ISO_DATE_PATTERN);
            long millis = parseFormat.parse(timeStr).getTime()+TimeZone.getDefault().getRawOffset();
            // Positive means the time is in the past; negative means it lies ahead.
            long intervalMillis = System.currentTimeMillis()-millis;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH);
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(System.currentTimeMillis());
            int year2 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH);
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            // 超过 3 分钟之后的时间直接显示日期
            boolean recent = intervalMillis >= -3 * 60 * 1000;
            if (recent && intervalMillis < HOUR_MILLIS) {
                // 30 seconds, or a time up to 3 minutes ahead, divides to 0 or less, so the label
                // shows 1. 90 seconds gives 1, and 59 minutes gives 59.
                rlt = (intervalMillis / MINUTE_MILLIS > 0 ? intervalMillis / MINUTE_MILLIS : 1) + "分钟前";

            } else if (recent && intervalMillis < DateUtil.MILLIS_PER_DAY && year1 == year2 && month1 == month2 && day1 == day2 ) {
                // This branch also requires the same calendar date, so 5 hours ago gives 5小时前 only
                // if local midnight has not passed in between.
                rlt = (intervalMillis / HOUR_MILLIS != 0 ? intervalMillis / HOUR_MILLIS : 1) + "小时前";

            } else {
                // Compares the Calendar years of both instants, read in the default zone.
                if (year1 == year2) {
                    rlt = formatMillis(millis, MONTH_DAY_PATTERN);
                } else {
                    rlt = formatMillis(millis, YEAR_MONTH_DAY_PATTERN);
                }
            }
        } catch (ParseException e) {
            DebugLog.logDebug("时间解析出错了");
        }

        return rlt;
    }

    public static String formatMonthDayTime(String date) {
        return formatDateWithPattern(date, MONTH_DAY_TIME_PATTERN);
    }

    /**
     * Times more than an hour ahead always show the full date and time. Otherwise long mode gives
     * minutes under an hour and hours under a day, while short mode gives HH:mm under a day. Older
     * times fall through to a date: MM/dd or yyyy/MM/dd in long mode, with two spaces and the time
     * added in short mode.
     */
    public static String formatTimeAgo(String date, boolean shortMode) {
        String rlt = "";
        try {
            long millis = parseMillis(date);
            long now = System.currentTimeMillis();
            long interval = now - millis;
            if (interval < -HOUR_MILLIS) {
                rlt = formatMillis(millis, YEAR_MONTH_DAY_TIME_PATTERN);
                return rlt;
            }

            if (!shortMode) {
                if (interval < HOUR_MILLIS) {
                    // Any interval strictly between -1 and +1 minute divides to 0 and shows 1.
                    return (interval / MINUTE_MILLIS != 0 ? interval / MINUTE_MILLIS : 1) + "分钟前";
                } else if (interval < DateUtil.MILLIS_PER_DAY) {
                    return (interval / HOUR_MILLIS != 0 ? interval / HOUR_MILLIS : 1) + "小时前";
                }
            } else {
                if (interval < DateUtil.MILLIS_PER_DAY) {
                    return formatMillis(millis, TIME_PATTERN);
                }
            }
            // Reached only for times at least a day old, in either mode.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            int year1 = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(now);
            int year2 = calendar.get(Calendar.YEAR);
            if (year1 == year2) {
                String pattern = shortMode ? MONTH_DAY_SLASH_TIME_PATTERN : MONTH_DAY_PATTERN;
                rlt = formatMillis(millis, pattern);
            } else {
                String pattern = shortMode ? YEAR_MONTH_DAY_TIME_PATTERN : YEAR_MONTH_DAY_PATTERN;
                rlt = formatMillis(millis, pattern);
            }
        } catch (ParseException e) {
            DebugLog.logDebug("时间解析出错了");
        }
        return rlt;
    }

    /**
     * Month in the default zone, 1-based.
     */
    public static int getMonth(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int month = calendar.get(Calendar.MONTH) + 1;
        return month;
    }
    public static String formatMonthDayTimeMillis(long millis) {
        return formatMillis(millis, MONTH_DAY_DASH_TIME_PATTERN);
    }

    /**
     * Counts local days since the epoch. On a UTC+8 device at 01:00 local, UTC is still on the
     * previous day, but the shifted value already falls in the current day index.
     */
    public static int getEpochDay() {
        Calendar calendar = Calendar.getInstance();

        // Shifting by the zone offset (daylight saving included) before dividing makes the day
        // boundary fall at local midnight instead of UTC midnight.
        long elapsedDay = (calendar.getTime().getTime() + TimeZone.getDefault().getOffset(calendar.getTimeInMillis()))/ MILLIS_PER_DAY;


        return (int) elapsedDay;
    }

    /**
     * time holds epoch millis as decimal text, and Long.parseLong throws NumberFormatException on
     * anything else. An instant equal to now returns false because after is strict.
     */
    public static boolean isBeforeNow(String time){
        long timeStr =Long.parseLong(time);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStr);
        Date date = calendar.getTime();
        Date now = new Date();
        return now.after(date);
    }

    /**
     * Gives today's date in the default zone at the given hour and minute, with seconds zeroed;
     * the millisecond field keeps its value from now. Calendar is lenient by default, so hour 25
     * rolls over to 01:00 the next day.
     */
    public static long getTimeMillisOfToday(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, hour, min, 0 );

        long millis = calendar.getTimeInMillis();

        return millis;
    }

    /**
     * Gives year/month/day without zero padding, so single-digit months and days stay one
     * character.
     */
    public static String getTodayDateString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String date = year+"/"+month+"/"+day;

        return date;
    }



    /**
     * Treats timeOfDay as epoch millis and renders its hour and minute in the default zone, with
     * no offset shift.
     */
    public static String formatTimeOfDay(long timeOfDay) {
        return formatMillis(timeOfDay, TIME_PATTERN);
    }

    /**
     * Hour 0 to 23 in the default zone.
     */
    public static int getHourOfDay(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
    /**
     * Minute 0 to 59 in the default zone.
     */
    public static int getMinuteOfHour(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * @描述 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'时间格式化为MM/dd
     */
    public static String formatMonthDay(String text) {
        return formatDateWithPattern(text, MONTH_DAY_PATTERN);
    }

    /**
     * @描述 计算时间和当前差多少天
     */
    public static int daysSince(String date) {
        // Returns -1 for unparsable or future times, otherwise the calendar-date difference from
        // daysBetween.
        long now = System.currentTimeMillis();
        long targetTime;
        try {
            targetTime = parseMillis(date);
        } catch (ParseException e) {
            return -1;
        }
        if (now < targetTime) {
            return -1;
        }

        return daysBetween(targetTime, now);
    }

    /**
     * Counts calendar dates between two instants in the default zone, whichever comes first, so
     * the result is never negative. Field 1 is Calendar.YEAR and field 6 is DAY_OF_YEAR.
     */
    private static int daysBetween(long time1, long time2) {
        int days = 0;
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        if (time2 > time1) {
            startDate.setTimeInMillis(time1);
            endDate.setTimeInMillis(time2);
        } else {
            startDate.setTimeInMillis(time2);
            endDate.setTimeInMillis(time1);
        }

        int sy = startDate.get(1);

        int sd = startDate.get(6);

        int ey = endDate.get(1);

        int ed = endDate.get(6);

        if (sy == ey) {
            days = ed - sd;
        } else {
            days += ed - sd;

            // For spans across years, adds each full year's length to the day-of-year difference.
            // Day 360 of a non-leap year to day 5 of the next gives 5 - 360 + 365 = 10.
            for (int tempy = sy; tempy < ey; tempy++) {
                if ((tempy % 4 == 0 && tempy % 100 != 0)
                        || (tempy % 400 == 0)) {
                    days += 366;
                } else {
                    days += 365;
                }
            }
        }

        return days;
    }

    /**
     * -1 signals a parse failure, since daysBetween itself never returns a negative.
     */
    public static int daysBetweenStrings(String time1, String time2) {
        int days;
        try {
            days = daysBetween(parseMillis(time1), parseMillis(time2));
        } catch (ParseException e) {
            Logger.error("解析时间错误：" + time1 + ", " + time2);
            days = -1;
        }
        return days;
    }

    public static String formatLong(long timeOfDay) {
        // Formats with parseFormat's last-applied pattern rather than a fixed one, and without any
        // zone shift.
        return parseFormat.format(timeOfDay);
    }

    public static boolean isToday(String timeString) {
        long now = System.currentTimeMillis();
        long targetTime;
        try {
            targetTime = parseMillis(timeString);
        } catch (ParseException e) {
            return false;
        }

        // Compares local day numbers. parseMillis added the raw offset, so now is shifted the same
        // way to put both on the same basis.
        return (now + TimeZone.getDefault().getRawOffset()) / (MILLIS_PER_DAY) == targetTime / MILLIS_PER_DAY;
    }

    /**
     * Today gives HH:mm and any other day gives MM/dd  HH:mm; both shift by the raw offset like
     * parseMillis.
     */
    public static String formatTodayOrDate(String date) {
        if (isToday(date)) {
            return formatDateWithPattern(date, TIME_PATTERN);
        } else {
            return formatDateWithPattern(date, MONTH_DAY_SLASH_TIME_PATTERN);
        }
    }

    /**
     * Counts both ends, so equal dates give 1; a parse failure gives 0.
     */
    public static int daysBetweenInclusive(String start, String end) {
        int totalDays = DateUtil.daysBetweenStrings(start, end);
        if (totalDays != -1) {
            totalDays += 1;
        } else {
            totalDays = 0;
        }
        return totalDays;
    }

    /**** 从开始日期到现在经过的天数，超过结束日期时返回总天数
     */
    public static int getElapsedDays(String startDate, String endDate) {

        // Both ends are parsed without the offset and now is moved back by it, so all three values
        // share one basis.
        int totalDays = DateUtil.daysBetweenInclusive(startDate, endDate);

        try {
            long start = parseMillisWithZone(startDate, null,false);
            long end = parseMillisWithZone(endDate, null,false);

            long now = System.currentTimeMillis()-TimeZone.getDefault().getRawOffset();

            if (now < start) {
                return 0;
            } else if (now > end) {
                return totalDays;
            } else {
                // Not inclusive: on the start date this gives 0, while past the end the inclusive
                // total is returned.
                return DateUtil.daysBetween(start, now);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Also returned after a parse failure.
        return 0;

    }


    /**
     * Uses a fresh formatter in the default locale, so displayFormat's pattern is left untouched;
     * null or empty input and parse failures give an empty string.
     */
    public static String formatDateDotted(Context context, String isoFormat) {
        if(isoFormat==null || isoFormat.equals(""))
            return "";

        try {
            long time =parseMillisWithZone(isoFormat, DateUtil.ISO_DATE_PATTERN,true);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

            return dateFormat.format(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";

    }
    /**
     * Works like formatDateDotted, but with a pattern supplied by the caller.
     */
    public static String formatDateWithGivenPattern(Context context, String isoFormat, String pattern) {
        if(isoFormat==null || isoFormat.equals(""))
            return "";

        try {
            long time =parseMillisWithZone(isoFormat, DateUtil.ISO_DATE_PATTERN,true);

            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

            return dateFormat.format(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**** 判断该日期是否是未来时间
     */
    public static boolean isFutureDate(Context context, String isoFormat) {
        if(isoFormat==null || isoFormat.equals(""))
            return false;

        try {
            // Returns true only when the shifted ISO time parses and lies after now; null, empty
            // or unparsable input gives false.
            long time =parseMillisWithZone(isoFormat, DateUtil.ISO_DATE_PATTERN,true);
            long now = System.currentTimeMillis();

            if (now < time) return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Uses the parsed end time for VIP users, falling back to now if it fails to parse; other
     * users get now. An empty end time parses to 0. The offset in millis is then added, and the
     * result is written in the Chinese year-month-day pattern, which stays applied to
     * displayFormat.
     */
    public static String getServerTimeFormatted(Context context, long offset) {
        long time = 0;
        TokenManager tokenManager = TokenManager.getInstance(context);
        String endTime = tokenManager.getNewTvVipEndTime();
        if(tokenManager.isVip()){
            try {
                time =parseMillis(endTime);

            } catch (ParseException e) {
                e.printStackTrace();
                time = System.currentTimeMillis();
            }
        }else{
            time = System.currentTimeMillis();
        }

        DateUtil.displayFormat.applyPattern(DateUtil.CHINESE_DATE_PATTERN);
        return DateUtil.displayFormat.format(new Date(time+offset));
    }

    /**
     * epochDay times a day is that day's UTC midnight read in the default zone, which reads as
     * 08:00 on the same date at UTC+8. Calendar's 1 to 7 are shifted to 0 to 6, Sunday first, and
     * the empty return is reached only outside that range.
     */
    public static String getWeekdayName(int epochDay) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(epochDay*MILLIS_PER_DAY);

        int weekday = calendar.get(Calendar.DAY_OF_WEEK);


        switch (weekday -  1) {
            case 0:
                return "星期日";
            case 1:
                return "星期一";
            case 2:
                return "星期二";
            case 3:
                return "星期三";
            case 4:
                return "星期四";
            case 5:
                return "星期五";
            case 6:
                return "星期六";
        }

        return "";
    }

    /**
     * Uses the same instant as getWeekdayName, shown as month月day日 without padding.
     */
    public static String formatMonthDayOfOffset(int epochDay) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(epochDay*MILLIS_PER_DAY);

        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return month+"月"+day+"日";
    }

    /**
     * Returns true only when both parse and lie strictly under 60,000 ms apart, in either order.
     * Empty strings parse to 0, so two empty inputs count as within a minute.
     */
    public static boolean isWithinOneMinute(String t1, String t2) {
        try {
            long t1Long = DateUtil.parseMillis(t1);
            long t2Long = DateUtil.parseMillis(t2);

            long abs = Math.abs(t2Long - t1Long);

            if (abs < 60 * 1000) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
