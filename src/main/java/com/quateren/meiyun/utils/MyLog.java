/*
 * Logs through android.util.Log.i under one tag, but only when DEBUG is true; as DEBUG is set
 * here, nothing is printed.
 */
package com.quateren.meiyun.utils;

import android.util.Log;

/**
 * 日志工具。只有调试版本才输出日志；isDebuging() 告诉调用者当前是否为调试版本。
 */
public class MyLog {

    private static final String TAG = "meiyun";

    /** 本版本不是调试版本 */
    private static final boolean DEBUG = false;

    public static boolean isDebuging() {
        return DEBUG;
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
