/*
 * Holds the day counts, cycle lengths and optional temperature readings passed into a prediction.
 * The fields are set once in the constructor and only read afterwards.
 */
package com.quateren.algorithm;

/**
 * 前台传入预测的参数
 */
public class InputParams {
	//上次月经开始距离今天过去的天数
	private int lastMenstrualStartDay;
	//物理周期长度
	private int physicalCycle;
	//月经周期长度
	private int menstrualCycle;
	//体温，index 0 为今天，0 表示当天没有记录
	private float[] bbts;

	/**
	 * 没有体温数据时使用，bbts 为 null
	 */
	public InputParams(int physicalCycle, int menstrualCycle, int lastMenstrualStartDay) {
		// The argument order differs from the four-argument constructor: the cycles come first
		// here, and this call moves them into place.
		this(lastMenstrualStartDay, physicalCycle, menstrualCycle, null);
	}

	public InputParams(int lastMenstrualStartDay, int physicalCycle, int menstrualCycle, float[] bbts) {
		this.lastMenstrualStartDay = lastMenstrualStartDay;
		this.physicalCycle = physicalCycle;
		this.menstrualCycle = menstrualCycle;
		this.bbts = bbts;
	}

	public int getLastMenstrualStartDay() {
		return lastMenstrualStartDay;
	}

	public int getPhysicalCycle() {
		return physicalCycle;
	}

	public int getMenstrualCycle() {
		return menstrualCycle;
	}

	public float[] getBbts() {
		return bbts;
	}
}
