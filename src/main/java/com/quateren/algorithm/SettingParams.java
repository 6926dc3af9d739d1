/*
 * Fixed tables looked up by status (0..27) or by distance between statuses, plus the temperature
 * range counted as normal.
 */
package com.quateren.algorithm;

/**
 * 预测使用的参数
 */
public class SettingParams {

	/**
	 * 日历预测法：与当前状态在环上距离为 index (0..14) 的状态的概率，距离越远概率越小
	 */
	public static final float[] CALENDER_STATUS_PROB = {
		100, 80, 60, 40, 25, 15, 10, 6, 4, 2, 1, 0, 0, 0, 0
	};

	/**
	 * 各状态(0..27)当天的怀孕概率(%)
	 * 0-4 月经期, 5-8 安全前期, 9-13 易孕期, 14 排卵日, 15-18 易孕期, 19-27 安全后期
	 */
	public static final int[] STATUS_CONCEPTION_RATE = {
		0, 1, 2, 3, 4,
		13, 21, 27, 30,
		34, 45, 50, 58, 71,
		80,
		75, 68, 50, 40,
		30, 20, 14, 13, 8, 8, 8, 8, 8
	};

	//正常体温范围，与记录读取时判断异常体温的范围相同
	private static final float MIN_TEMP = 36.0f;
	private static final float MAX_TEMP = 37.5f;

	/**
	 * Both ends are inclusive: 36.0 and 37.5 pass, 37.51 fails.
	 */
	public static boolean isTempOk(float temp) {
		return temp >= MIN_TEMP && temp <= MAX_TEMP;
	}
}
