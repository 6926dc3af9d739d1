/*
 * Typed get and set pairs over one private preferences file. Each setter commits with apply(),
 * which updates the in-memory map at once and writes to disk in the background. A getValue right
 * after a setValue therefore already sees the new value.
 */
package com.quateren.meiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写。所有实例读写同一个文件，所以通过 MeiyunApplication 取得的实例与
 * new SharedPreferencesUtil(ctx) 看到的是同一份数据。
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "meiyun_config";

    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context ctx) {
        // The application context is used, so every instance gets the same SharedPreferences
        // object for FILE_NAME.
        sp = ctx.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getValue(String key, int defValue) {
        // The key must have been stored with the matching type; SharedPreferences throws
        // ClassCastException when, for example, a boolean is read as an int.
        return sp.getInt(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
