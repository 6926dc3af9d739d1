/*
 * Holds one day's values as public fields: monthDay, pregnantPossible, state, bbt and
 * dayToOvulate. Only bbt and dayToOvulate have accessors, and they stay 0 until set after
 * construction.
 */
package com.quateren.meiyun.ui;

import java.util.Date;

public class CylinderData {
    public Date monthDay;
    public int pregnantPossible;
    public float bbt = 0;
    public int state;
    public int dayToOvulate;

    public CylinderData(Date monthDay, int pregnantPossible, int state) {
        this.monthDay = monthDay;
        this.pregnantPossible = pregnantPossible;
        this.state = state;
    }

    public float getBbt() {
        return bbt;
    }

    public void setBbt(float bbt) {
        this.bbt = bbt;
    }

    public int getDayToOvulate() {
        return dayToOvulate;
    }

    public void setDayToOvulate(int dayToOvulate) {
        this.dayToOvulate = dayToOvulate;
    }
}
