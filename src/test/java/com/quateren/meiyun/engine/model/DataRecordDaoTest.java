/*
 * Exercises DataRecordDao on Robolectric's database. One test saves a day's record keyed by user
 * id and date; the others mark or unmark period days and read the results back through allAuntDays
 * and the user data manager.
 */
package com.quateren.meiyun.engine.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecordDao.RecordSaveState;
import com.quateren.meiyun.manager.GlobalManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataRecordDaoTest {

    /**
     * Every test uses this user id, and a different id, 7, checks that users are kept apart.
     */
    private static final String UID = "42";

    @Test
    public void aDayKeepsOneRecordThatIsFoundByUserAndDate() throws Exception {
        DataRecord first = new DataRecord(UID, "2016-03-01");
        first.setBbt(36.5f);
        // updateDateRecord returns 1 for a new day and 0 when it overwrites the existing record
        // for the same user and date.
        assertEquals(1, DataRecordDao.updateDateRecord(first));
        DataRecord again = new DataRecord(UID, "2016-03-01");
        again.setBbt(36.8f);
        assertEquals(0, DataRecordDao.updateDateRecord(again));

        // Still a single row, holding the later temperature.
        assertEquals(1, GlobalManager.getManager().getFinalDb().findAll(DataRecord.class).size());
        assertEquals(36.8f, DataRecordDao.getDataRecordByDate(UID, "2016-03-01").getBbt(), 0.001f);
        assertNull(DataRecordDao.getDataRecordByDate(UID, "2016-03-02"));
        assertNull(DataRecordDao.getDataRecordByDate("7", "2016-03-01"));
    }

    @Test
    public void markingAPeriodStartMarksItsDaysAndUnmarkingADayEndsItThere() {
        // Period length used by markAuntDay; a length of 4 makes the marked run 10 to 13 March.
        MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_days", 4);

        // Passing mentrual_come_deselect marks the given day and the following days, up to the
        // period length.
        DataRecordDao.markAuntDay(new DataRecord(UID, "2016-03-10"), RecordSaveState.mentrual_come_deselect);
        assertEquals(Arrays.asList("2016-03-10", "2016-03-11", "2016-03-12", "2016-03-13"), auntDays());
        assertFalse(DataRecordDao.isAuntComeCurrent(UID, "2016-03-14"));

        // Passing mentrual_come_select for a marked day unmarks it and every later day of its run,
        // leaving 10 and 11 March.
        DataRecordDao.markAuntDay(new DataRecord(UID, "2016-03-12"), RecordSaveState.mentrual_come_select);
        assertEquals(Arrays.asList("2016-03-10", "2016-03-11"), auntDays());
        // The first day of the run is found from any day inside it.
        assertEquals("2016-03-10", GlobalManager.getManager().getUserDataMgr().getFirstDayMentrualComing(UID, "2016-03-11"));
    }

    @Test
    public void aPeriodStartShortlyBeforeMarkedDaysJoinsThem() {
        DataRecordDao.markAuntDay(new DataRecord(UID, "2016-03-13"), RecordSaveState.mentrual_come_deselect);
        // Marking an earlier start joins it to the days already marked: the run begins on 10
        // March, includes the days in between, and totals eight days.
        DataRecordDao.markAuntDay(new DataRecord(UID, "2016-03-10"), RecordSaveState.mentrual_come_deselect);
        List<String> days = auntDays();
        assertEquals("2016-03-10", days.get(0));
        assertTrue(days.containsAll(Arrays.asList("2016-03-11", "2016-03-12", "2016-03-13")));
        assertEquals(8, days.size());
    }

    /**
     * Sorting the copy makes the comparison independent of the order in which allAuntDays returns
     * the days, and ISO date strings sort in calendar order.
     */
    private static List<String> auntDays() {
        List<String> days = new ArrayList<String>(DataRecordDao.allAuntDays(UID));
        Collections.sort(days);
        return days;
    }
}
