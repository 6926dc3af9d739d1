/*
 * Checks the text WheelMain gives for a layout inflated from R.layout.timepicker, whose wheels
 * WheelMain drives. Each init call sets the wheels and getTime reads them back, so every assert
 * follows one init call. One case turns the day wheel by hand to show that getTime clamps the day
 * to the month.
 */
package com.quateren.meiyun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The date picker the period, birthday and test-paper screens read: months count from 0 and roll
 * over like Calendar, a day past the month's end gives its last day, and the time picker's text
 * has a date part, a space and "HH:mm".
 */
@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

    private View inflate() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated with no parent, so the views stay unattached; WheelMain only needs to find them
        // by id.
        return LayoutInflater.from(context).inflate(R.layout.timepicker, null);
    }

    @Test
    public void datePickerGivesTheChosenDayAsYyyyMmDd() {
        View view = inflate();
        WheelMain wheelMain = new WheelMain(view, RuntimeEnvironment.getApplication());
        // Month 0 is January, so 2023, 0, 31 gives "2023-01-31".
        wheelMain.initDateTimePicker(2023, 0, 31);
        assertEquals("2023-01-31", wheelMain.getTime());
        // January's "one month back" (-1) is December of the year before; 12 is next January
        wheelMain.initDateTimePicker(2024, -1, 15);
        assertEquals("2023-12-15", wheelMain.getTime());
        wheelMain.initDateTimePicker(2023, 12, 3);
        assertEquals("2024-01-03", wheelMain.getTime());
        // day 31 turned on the wheel in February of a leap year
        wheelMain.initDateTimePicker(2024, 1, 10);
        ((WheelView) view.findViewById(R.id.day)).setCurrentItem(30);
        // Day item 30, counted from 0, is the 31st; February 2024 has only 29 days, so the
        // expected text ends in 29.
        assertEquals("2024-02-29", wheelMain.getTime());
    }

    @Test
    public void timePickerAddsHoursAndMinutesAfterASpace() {
        // The extra true argument builds a picker that also has hour and minute wheels.
        WheelMain wheelMain = new WheelMain(inflate(), true, RuntimeEnvironment.getApplication());
        wheelMain.initTimePicker(21, 5);
        String time = wheelMain.getTime();
        // Only the time part is fixed; the date part is whatever the date wheels hold, so it is
        // matched as any yyyy-MM-dd.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 21:05"));
        wheelMain.initDateTimePicker(2024, 2, 9, 7, 30);
        // Month 2 is March, and hour and minute come out zero-padded, as in 07:30.
        assertEquals("2024-03-09 07:30", wheelMain.getTime());
    }
}
