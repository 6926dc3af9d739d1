/*
 * Holds the Activity given at construction in a final field and declares no other members.
 */
package com.quateren.meiyun.utils;

import android.app.Activity;

/**
 * 知识详情网页里以 "app" 注册的本地对象，供网页调用。
 */
public class WebAPPInterface {

    private final Activity activity;

    public WebAPPInterface(Activity activity) {
        this.activity = activity;
    }
}
