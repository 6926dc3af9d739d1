/*
 * Runs PhysicalManager's prediction through InputParams and reads the result back through
 * PreDiction, once with no temperatures and once with a temperature rise. The constants are the
 * phase codes that the state arrays hold.
 */
package com.quateren.algorithm;

import static org.junit.Assert.assertEquals;

import com.quateren.meiyun.engine.model.PreDiction;

import org.junit.Test;

/**
 * The forecast as UserDataManager.changeOutPutData asks for it: 28-day cycle, 5-day period,
 * 100 daily temperatures with index 0 today and 0 for a day without one.
 */
public class PhysicalManagerTest {

    private static final int MENSTRUAL = 0, SAFE_BEFORE = 1, FERTILE = 2, SAFE_AFTER = 3, OVULATION = 4;

    /**
     * Both tests share the PhysicalManager singleton.
     */
    private PreDiction predict(int daysSincePeriodStart, float[] bbts) {
        InputParams params = new InputParams(daysSincePeriodStart, 28, 5, bbts);
        return new PreDiction(PhysicalManager.getInstance().predict(params));
    }

    @Test
    public void regularCycleFollowsTheCalendar() {
        // An all-zero array records no temperature on any day, so the calendar alone decides.
        PreDiction p = predict(10, new float[100]);
        int[] next = p.getForecastPysicalStates();
        int[] last = p.getLastPysicalStates();
        // day 10 of the cycle: fertile, ovulation on day 14, next period on day 28
        assertEquals(FERTILE, next[0]);
        assertEquals(OVULATION, next[4]);
        assertEquals(4, p.getDayToOvulate());
        // next[17] is cycle day 27, the last day of the cycle, and next[18] is day 28, the start
        // of the next period. next[32] is day 14 of the following cycle.
        assertEquals(SAFE_AFTER, next[17]);
        assertEquals(MENSTRUAL, next[18]);
        assertEquals(OVULATION, next[4 + 28]);
        // The last-state array counts back from today: index 10 is cycle day 0, the period start,
        // and index 11 is the last day of the previous cycle.
        assertEquals(SAFE_BEFORE, last[5]);
        assertEquals(MENSTRUAL, last[10]);
        assertEquals(SAFE_AFTER, last[11]);
        assertEquals(100, p.getForeCastConceptionRates().length);
        // The rate is 45 on cycle day 10 and 80 on the ovulation day.
        assertEquals(45, p.getForeCastConceptionRates()[0]);
        assertEquals(80, p.getForeCastConceptionRates()[4]);
        assertEquals(0, p.getLastConceptionRates()[10]);
    }

    @Test
    public void temperatureRiseMovesOvulationDay() {
        float[] bbts = new float[100];
        bbts[0] = 36.8f;
        bbts[1] = 36.8f;
        bbts[2] = 36.4f; // rose 0.4 °C yesterday, calendar day 13
        PreDiction p = predict(14, bbts);
        // by the calendar ovulation is today; the rise makes yesterday the ovulation day
        assertEquals(OVULATION, p.getLastPysicalStates()[1]);
        assertEquals(FERTILE, p.getForecastPysicalStates()[0]);
        assertEquals(75, p.getForeCastConceptionRates()[0]);
        // Ovulation yesterday puts the next period 13 days ahead, at index 13, and the next
        // ovulation 27 days ahead.
        assertEquals(27, p.getDayToOvulate());
        assertEquals(MENSTRUAL, p.getForecastPysicalStates()[13]);

        // a rise beyond 0.51 °C is not read as ovulation
        bbts[2] = 36.2f;
        p = predict(14, bbts);
        // 36.8 - 36.2 = 0.6, which is above 0.51, so the calendar's ovulation day, today, stands.
        assertEquals(0, p.getDayToOvulate());
        assertEquals(80, p.getForeCastConceptionRates()[0]);
    }
}
