/*
 * Keeps one process-wide instance, created by the first getInstance(Context) call. The no-argument
 * getInstance returns null until that call has run. The instance keeps the application context
 * rather than the one passed in, so an activity given here is not held. update() only writes a log
 * line.
 */
package com.quateren.meiyun.utils;

import android.content.Context;

/**
 * 应用升级检查。服务器接口（URLConstants）中没有升级地址，所以检查不会发现新版本。
 */
public class SelfUpdateCheck {

    private static SelfUpdateCheck instance;

    private final Context context;

    private SelfUpdateCheck(Context context) {
        // getApplicationContext lets an activity passed on the first call be collected after it
        // closes.
        this.context = context.getApplicationContext();
    }

    public static synchronized SelfUpdateCheck getInstance(Context context) {
        if (instance == null) {
            instance = new SelfUpdateCheck(context);
        }
        return instance;
    }

    public static synchronized SelfUpdateCheck getInstance() {
        return instance;
    }

    /**
     * 检查新版本：没有升级地址，当前版本即最新版本
     */
    public void update() {
        MyLog.i("update check: no update url, " + context.getPackageName() + " is up to date");
    }
}
