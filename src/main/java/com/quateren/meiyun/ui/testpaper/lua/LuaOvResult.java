/*
 * Plain holder that OvulateUtils.predict fills from the first three values the Lua script returns.
 */
package com.quateren.meiyun.ui.testpaper.lua;

/**
 * 试纸识别结果：x of the C (control) line and of the T (test) line in the 640-px-wide strip, 0 where
 * a line is missing, and the LH reference value, 0 when no control line shows.
 */
public class LuaOvResult {
	public int xLeft;
	public int xRight;
	public int lh;
}
