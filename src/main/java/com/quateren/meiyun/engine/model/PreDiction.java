/*
 * Wraps the output of one of two prediction types into int arrays of per-day phases and conception
 * rates, plus a pregnancy probability and the days until ovulation. The first constructor copies
 * these fields straight across. The second turns enum day states into their ordinals and works out
 * days to ovulation itself.
 */
package com.quateren.meiyun.engine.model;

import com.norratix.smartMami.outPutData;
import com.quateren.algorithm.OutputData;

public class PreDiction {

    private int[] lastPysicalStates;
    private int[] forecastPysicalStates;
    private int[] lastConceptionRates;
    private int[] foreCastConceptionRates;
    private int pregProb;
    private int dayToOvulate;
    /**
     * Sets the size of the converted phase arrays. The second constructor reads the first length
     * entries of each source state array.
     */
    private int length = 100;

    public PreDiction(outPutData outputData) {
        // These arrays are assigned by reference, so later changes to the source arrays show up
        // here as well.
        this.lastPysicalStates = outputData.PastDayPhase;
        this.forecastPysicalStates = outputData.DayPhase;
        this.lastConceptionRates = outputData.PastPregnantPossibility;
        this.foreCastConceptionRates = outputData.ForePregnantPossibility;
        this.pregProb = outputData.PregnancyProb;
        this.dayToOvulate = outputData.DaysToOvulate;
    }

    public PreDiction(OutputData outputData) {
        this.lastPysicalStates = new int[length];
        this.forecastPysicalStates = new int[length];
        // The rate arrays are passed through without copying, and unlike the phase arrays their
        // size is not fixed to length.
        this.lastConceptionRates = outputData.getLastConceptionRates();
        this.foreCastConceptionRates = outputData.getForeCastConceptionRates();
        // Stores each state as its enum ordinal, so the values can be compared with PhysicalState
        // ordinals, as the ovulation count below does.
        for (int i = 0; i < length; i++) {
            lastPysicalStates[i] = outputData.getLastPysicalStates()[i].ordinal();
            forecastPysicalStates[i] = outputData.getForecastPysicalStates()[i].ordinal();
        }
        dayToOvulate = 0;
        // Counts the forecast days before the first oviposit_day. For example, states [other,
        // other, oviposit_day, ...] give 2. If no such day exists, the result equals the array
        // length of 100.
        for (int i = 0; i < forecastPysicalStates.length; i++) {
            if (forecastPysicalStates[i] == OutputData.PhysicalState.oviposit_day.ordinal()) {
                break;
            }
            dayToOvulate++;
        }
        // This source supplies no pregnancy probability, so the field is fixed at 0.
        pregProb = 0;
    }

    public int[] getLastPysicalStates() {
        return lastPysicalStates;
    }

    public int[] getForecastPysicalStates() {
        return forecastPysicalStates;
    }

    public int[] getLastConceptionRates() {
        return lastConceptionRates;
    }

    public int[] getForeCastConceptionRates() {
        return foreCastConceptionRates;
    }

    public int getPregProb() {
        return pregProb;
    }

    public int getDayToOvulate() {
        return dayToOvulate;
    }
}
