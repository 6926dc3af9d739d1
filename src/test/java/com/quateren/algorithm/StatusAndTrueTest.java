/*
 * Checks the static phase boundaries and day mapping that StatusAndTrue.createAllStartDate
 * computes, for a 28-day cycle with a 5-day period and for a 20-day cycle with a 12-day period.
 */
package com.quateren.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatusAndTrueTest {

    @Test
    public void regularCycleMapsDaysToPhases() {
        // StatusAndTrue's state is static and set by this call, so each test calls it first.
        StatusAndTrue.createAllStartDate(28, 5);
        assertEquals(5, StatusAndTrue.getSafetyOneStartDate());
        assertEquals(9, StatusAndTrue.getEasyStartDate());
        assertEquals(14, StatusAndTrue.getOvulateDate());
        assertEquals(19, StatusAndTrue.getSafetyTwoStartDate());
        // For this cycle, days 0, 5 and 14 map to themselves.
        assertEquals(0, StatusAndTrue.trueToStatus(0));
        assertEquals(5, StatusAndTrue.trueToStatus(5));
        assertEquals(14, StatusAndTrue.trueToStatus(14));
        assertEquals(14, StatusAndTrue.statusToTrue(14));
        // days past the cycle's end wrap around to its start
        assertEquals(StatusAndTrue.trueToStatus(2), StatusAndTrue.trueToStatus(30));
    }

    @Test
    public void shortCycleCollapsesInnerPhases() {
        // The period runs to day 12, so the first safe start, the ovulation day and the second
        // safe start all fall on day 12.
        StatusAndTrue.createAllStartDate(20, 12);
        assertEquals(12, StatusAndTrue.getSafetyOneStartDate());
        assertEquals(12, StatusAndTrue.getOvulateDate());
        assertEquals(12, StatusAndTrue.getSafetyTwoStartDate());
        assertEquals(19, StatusAndTrue.trueToStatus(12));
    }
}
