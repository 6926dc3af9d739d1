/*
 * Converts between date text and epoch times: it parses text to milliseconds and formats epoch
 * seconds as text.
 */
package com.quateren.meiyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 按 pattern 解析 date，返回毫秒时间；无法解析时返回 0
     */
    public static long getDate(String date, String pattern) {
        try {
            // The formatter is lenient by default, so an out-of-range day such as 02-30 rolls over
            // instead of failing; only a ParseException gives 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 秒时间转为 "MM月dd日"
     */
    public static String convertSecondsToMMDDString(long seconds) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * 秒时间（字符串）按 pattern 格式化；不是数字时返回空串
     */
    public static String convertSecondsToDetailTime(String seconds, String pattern) {
        try {
            // A null string throws NullPointerException here, and the catch turns that into an
            // empty string.
            long s = Long.parseLong(seconds.trim());
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(s * 1000L));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
