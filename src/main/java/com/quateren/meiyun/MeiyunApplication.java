/*
 * Sets up process-wide state when the application starts: the preferences helper, the screen size
 * in pixels and a Lua state with its standard libraries, then it initialises GlobalManager. The
 * static fields stay null or 0 until onCreate has run, so code reading them must not run earlier.
 */
package com.quateren.meiyun;

import android.app.Application;
import android.util.DisplayMetrics;

import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.SharedPreferencesUtil;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * 应用入口：保存全局的配置、屏幕尺寸和试纸识别用的 Lua 环境，并初始化 GlobalManager。
 */
public class MeiyunApplication extends Application {

    /** 屏幕宽度（像素） */
    public static int screenWidth;

    /** 屏幕高度（像素） */
    public static int screenHeight;

    /** 试纸识别脚本运行的 Lua 环境 */
    public static LuaState luaState;

    private static SharedPreferencesUtil sharedPreferencesUtil;

    public static SharedPreferencesUtil getSharedPreferencesUtil() {
        return sharedPreferencesUtil;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferencesUtil = new SharedPreferencesUtil(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        luaState = LuaStateFactory.newLuaState();
        luaState.openLibs();

        // Called last, so the preferences helper, screen size and Lua state already exist when
        // init runs.
        GlobalManager.getManager().init(this);
    }
}
