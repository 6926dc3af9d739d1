/*
 * Carries a prediction's result as four parallel arrays of states and conception rates, for past
 * days and for coming days. Both halves start at today, so index 0 of the past arrays and of the
 * forecast arrays describes the same day.
 */
package com.quateren.algorithm;

/**
 * 预测结果：今天之前和从今天起每天的状态与怀孕概率，index 0 为今天
 */
public class OutputData {

	/**
	 * 序号即界面使用的状态值：0 月经期，1 安全前期，2 易孕期，3 安全后期，4 排卵日
	 */
	public enum PhysicalState {
		menstrual_period, safe_period_before, easy_pregnant_period, safe_period_after, oviposit_day
	}

	//lastPysicalStates[i] 为 i 天前的状态
	private PhysicalState[] lastPysicalStates;
	//forecastPysicalStates[i] 为 i 天后的状态
	private PhysicalState[] forecastPysicalStates;
	/**
	 * Rates are percentages, indexed like the state arrays.
	 */
	private int[] lastConceptionRates;
	private int[] foreCastConceptionRates;

	/**
	 * The arrays are stored as given, not copied, and the getters return them directly.
	 */
	public OutputData(PhysicalState[] lastPysicalStates, PhysicalState[] forecastPysicalStates,
			int[] lastConceptionRates, int[] foreCastConceptionRates) {
		this.lastPysicalStates = lastPysicalStates;
		this.forecastPysicalStates = forecastPysicalStates;
		this.lastConceptionRates = lastConceptionRates;
		this.foreCastConceptionRates = foreCastConceptionRates;
	}

	public PhysicalState[] getLastPysicalStates() {
		return lastPysicalStates;
	}

	public PhysicalState[] getForecastPysicalStates() {
		return forecastPysicalStates;
	}

	public int[] getLastConceptionRates() {
		return lastConceptionRates;
	}

	public int[] getForeCastConceptionRates() {
		return foreCastConceptionRates;
	}
}
