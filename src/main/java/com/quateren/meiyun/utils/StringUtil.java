/*
 * Static format checks and a time formatter. Each check returns false for null instead of
 * throwing. Phone numbers and e-mail addresses are trimmed before matching; passwords are not, so
 * a password with a surrounding space fails.
 */
package com.quateren.meiyun.utils;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 密码：6到16位字母或数字 */
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 11位手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 密码格式是否正确
     */
    public static boolean isPwdCollect(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 计算剩余时间,传进来的数据精确到秒，例如 "2天5小时"，不足一天时为 "5小时"
     */
    public static String getRestTime(long time2s) {
        // Hours are truncated. For 190000 s: d = 2, and the remaining 17200 s give 4 hours, so the
        // result is "2天4小时". For 7200 s the result is "2小时".
        long d = time2s / (24 * 60 * 60);
        if (d > 0) {
            long h = time2s % (24 * 60 * 60) / (60 * 60);
            return d + "天" + h + "小时";
        }
        return time2s / 3600 + "小时";
    }
}
