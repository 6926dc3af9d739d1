/*
 * Date helpers that work in the device's default time zone, where dayStart sets each day to
 * midnight. Strict parsing goes through parse, which requires the exact pattern length and a
 * non-lenient SimpleDateFormat and returns null instead of throwing. Public callers always get a
 * usable value back: getDateFromString falls back to today, and the two format converters return
 * their input unchanged.
 */
package com.quateren.meiyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。本地日期一律为 "yyyy-MM-dd"；与服务器交换的日期为 "yyyyMMdd"（format/formatDate 互逆）。
 */
public class DateCommonUtils {

    private static final String LOCAL_PATTERN = "yyyy-MM-dd";

    private static final String SERVER_PATTERN = "yyyyMMdd";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 新建的 "yyyy-MM-dd" 格式器（SimpleDateFormat 不是线程安全的，每次新建）
     */
    public static SimpleDateFormat getFormat() {
        return new SimpleDateFormat(LOCAL_PATTERN, Locale.CHINA);
    }

    /**
     * 解析 "yyyy-MM-dd"，得到当天零点；无法解析时返回今天零点
     */
    public static Date getDateFromString(String date) {
        // A strict parse fails for "2016-3-7" because its length is 8, not 10; the regex branch
        // then pads it to "2016-03-07" and parses again.
        Date d = parse(date, LOCAL_PATTERN);
        // 批量记录等界面拼出的日期不补零，例如 "2016-3-7"
        if (d == null && date != null && date.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] p = date.trim().split("-");
            d = parse(String.format(Locale.CHINA, "%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2])), LOCAL_PATTERN);
        }
        // Any unreadable string, including null, quietly becomes today at midnight.
        return d == null ? getToday() : d;
    }

    public static String getDateString(Date date) {
        return getFormat().format(date);
    }

    public static String getTodayStr() {
        return getDateString(getToday());
    }

    /**
     * 今天零点
     */
    public static Date getToday() {
        return dayStart(new Date()).getTime();
    }

    /**
     * 距今天 offset 天的那天零点，负数为过去
     */
    public static Date getAnyDayFromToday(int offset) {
        return addDays(getToday(), offset);
    }

    /**
     * 距今天 offset 天的日期 "yyyy-MM-dd"
     */
    public static String getOneDay(int offset) {
        return getDateString(getAnyDayFromToday(offset));
    }

    /**
     * 距 date（"yyyy-MM-dd"）offset 天的日期
     */
    public static String getOneDay(int offset, String date) {
        // An unreadable date counts from today, through getDateFromString.
        return getDateString(addDays(getDateFromString(date), offset));
    }

    public static String getOneDay(int offset, Date date) {
        return getDateString(addDays(date, offset));
    }

    /**
     * 从 from 到 to 相隔的天数（按日历日计，不看时刻），to 在 from 之前时为负数
     */
    public static int daysBetween(Date from, Date to) {
        // Both ends are set to midnight first, so 23:00 on one day to 01:00 on the next counts as
        // 1.
        long f = dayStart(from).getTimeInMillis();
        long t = dayStart(to).getTimeInMillis();
        // 夏令时的日子不是整 24 小时，四舍五入
        return (int) Math.round((t - f) / (double) DAY_MILLIS);
    }

    public static boolean isToday(Date date) {
        return date != null && daysBetween(date, getToday()) == 0;
    }

    /**
     * year 年 month 月（1-12）的天数。月份越界时顺延，例如 month 为 0 是上一年的 12 月。
     */
    public static int getMonthTotaDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields so that only the given year and month count.
        // February 2016 gives 29, and month 13 gives January of the next year, 31.
        c.clear();
        c.setLenient(true);
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * date 是否严格符合 pattern
     */
    public static boolean isDate(String date, String pattern) {
        return parse(date, pattern) != null;
    }

    /**
     * 本地日期 "yyyy-MM-dd" 转为服务器日期 "yyyyMMdd"；已是服务器格式的原样返回
     */
    public static String format(String localDate) {
        // "20160307" is 8 characters, not 10, so it fails here and comes back unchanged, like any
        // other unreadable input.
        Date d = parse(localDate, LOCAL_PATTERN);
        if (d == null) {
            return localDate;
        }
        return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).format(d);
    }

    /**
     * 服务器日期 "yyyyMMdd" 转为本地日期 "yyyy-MM-dd"；已是本地格式的原样返回
     */
    public static String formatDate(String serverDate) {
        // Works like format in reverse: "2016-03-07" has length 10, not 8, and is returned as it
        // is.
        Date d = parse(serverDate, SERVER_PATTERN);
        if (d == null) {
            return serverDate;
        }
        return getDateString(d);
    }

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        String s = date.trim();
        // The length check rejects input SimpleDateFormat would still accept: unpadded fields such
        // as "2016-3-7", and trailing text, which parse(String) ignores.
        if (s.length() != pattern.length()) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient, so "2016-02-30" is rejected instead of rolling over into March.
        f.setLenient(false);
        try {
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date addDays(Date date, int offset) {
        // Adding calendar days to a midnight keeps the result at midnight, even across a
        // daylight-saving change.
        Calendar c = dayStart(date);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    private static Calendar dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
