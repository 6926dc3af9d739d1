/*
 * Turns inner data into day-by-day output. It sets the phase boundaries, picks today's day in the
 * cycle, then maps DAYS days back from today and DAYS days ahead to states and conception rates.
 */
package com.quateren.algorithm;

import com.quateren.algorithm.OutputData.PhysicalState;

/**
 * 取概率最大的状态为今天的状态，由它推算前后各 DAYS 天的状态和怀孕概率
 */
public class ResultShowLayer extends ShowLayer {

	private static final int DAYS = 100;

	@Override
	public OutputData show(InnerData innerData) {
		// This must run before any trueToStatus or getCycleEndDate call below, because those read
		// the boundaries it sets.
		StatusAndTrue.createAllStartDate(innerData.getPhysicalCycle(), innerData.getMenstrualCycle());
		int lastMenstrualDay = innerData.getLastMenstrualDay();
		// Without a usable probability result, today's status comes only from the calendar
		// position of the recorded day.
		int status = innerData.getIsOk() ? innerData.getMaxProbStatusIndex()
				: StatusAndTrue.trueToStatus(lastMenstrualDay);
		int today = statusToDay(status, lastMenstrualDay);

		PhysicalState[] lastStates = new PhysicalState[DAYS];
		PhysicalState[] forecastStates = new PhysicalState[DAYS];
		int[] lastRates = new int[DAYS];
		int[] forecastRates = new int[DAYS];
		for (int i = 0; i < DAYS; i++) {
			int lastStatus = StatusAndTrue.trueToStatus(today - i);
			int forecastStatus = StatusAndTrue.trueToStatus(today + i);
			lastStates[i] = statusToState(lastStatus);
			forecastStates[i] = statusToState(forecastStatus);
			// The status must be 0..27, the range of the rate table.
			lastRates[i] = SettingParams.STATUS_CONCEPTION_RATE[lastStatus];
			forecastRates[i] = SettingParams.STATUS_CONCEPTION_RATE[forecastStatus];
		}
		return new OutputData(lastStates, forecastStates, lastRates, forecastRates);
	}

	/**
	 * 今天距月经开始的天数：状态没被体温校正时就是记录的天数，
	 * 否则取周期内第一个处于该状态的日子
	 */
	private int statusToDay(int status, int lastMenstrualDay) {
		if (StatusAndTrue.trueToStatus(lastMenstrualDay) == status) {
			return lastMenstrualDay;
		}
		for (int day = 0; day < StatusAndTrue.getCycleEndDate(); day++) {
			if (StatusAndTrue.trueToStatus(day) == status) {
				return day;
			}
		}
		// If no day before getCycleEndDate has this status, statusToTrue supplies the day instead.
		return StatusAndTrue.statusToTrue(status);
	}

	private PhysicalState statusToState(int status) {
		if (status < 5) {
			return PhysicalState.menstrual_period;
		}
		if (status < 9) {
			return PhysicalState.safe_period_before;
		}
		// This is checked before the < 19 test, so 14 is the ovulation day and 9..13 and 15..18
		// are easy pregnant.
		if (status == 14) {
			return PhysicalState.oviposit_day;
		}
		if (status < 19) {
			return PhysicalState.easy_pregnant_period;
		}
		return PhysicalState.safe_period_after;
	}
}
