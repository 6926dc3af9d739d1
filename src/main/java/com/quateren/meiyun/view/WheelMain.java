/*
 * Sets up five WheelViews found in a given view with numeric adapters, loads them from a Calendar
 * and reads them back as a formatted string. Wheel positions are 0-based offsets: the year less
 * START_YEAR, the month as Calendar.MONTH, the day less 1, and the hour and minute as they are.
 * Before any init call every wheel is at item 0, so getTime gives 1900-01-01. hasSelectTime is
 * fixed at construction and decides both whether date mode shows the time wheels and whether
 * getTime appends the time, even after initTimePicker.
 */
package com.quateren.meiyun.view;

import android.content.Context;
import android.view.View;

import com.quateren.meiyun.view.pickerview.NumericWheelAdapter;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.util.Calendar;

/**
 * Date and time picker on the wheels of R.layout.timepicker (year, month, day, hour, min).
 * Date mode shows year, month and day; with hasSelectTime, initDateTimePicker also shows hour and
 * minute, and initTimePicker shows only hour and minute. getTime() gives "yyyy-MM-dd" in date
 * mode and "yyyy-MM-dd HH:mm" with time.
 */
public class WheelMain {
    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 2100;

    /** Screen height in pixels, filled in by the callers before init. */
    public int screenheight;

    private final boolean hasSelectTime;
    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;
    private final WheelView wv_hours;
    private final WheelView wv_mins;

    public WheelMain(View view, Context context) {
        // Without the flag the picker is date-only, and getTime never adds a time.
        this(view, false, context);
    }

    public WheelMain(View view, boolean hasSelectTime, Context context) {
        this.hasSelectTime = hasSelectTime;
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);

        // The range gives 201 items, with item 0 being 1900; with no format, years show as plain
        // digits.
        wv_year.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, END_YEAR));
        wv_year.setLabel("年");
        wv_month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d"));
        // A cyclic month wheel goes from December to January without changing the year wheel.
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        // Every month offers 1 to 31; getTime() moves a day past the month's end to its last day.
        wv_day.setViewAdapter(new NumericWheelAdapter(context, 1, 31, "%02d"));
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        wv_hours.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d"));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
        wv_mins.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        wv_mins.setCyclic(true);
        wv_mins.setLabel("分");
    }

    /**
     * Shows the date; month counts from 0 like Calendar.MONTH. Values out of range roll over as in
     * a lenient Calendar, so month -1 is December of the year before and 12 January of the next.
     */
    public void initDateTimePicker(int year, int month, int day) {
        initDateTimePicker(year, month, day, 0, 0);
    }

    /** Like initDateTimePicker(year, month, day), also setting hour (0-23) and minute. */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's seconds and milliseconds, so only the five given fields
        // define the moment.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        // A year outside 1900..2100 is clamped by the non-cyclic year wheel to its first or last
        // item.
        setWheels(calendar);
        wv_year.setVisibility(View.VISIBLE);
        wv_month.setVisibility(View.VISIBLE);
        wv_day.setVisibility(View.VISIBLE);
        int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
        wv_hours.setVisibility(timeVisibility);
        wv_mins.setVisibility(timeVisibility);
    }

    /** Shows only hour (0-23) and minute; the hidden date wheels hold today. */
    public void initTimePicker(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY counts 0 to 23, and the date fields keep today's values from getInstance, so
        // the hidden date wheels show today.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        setWheels(calendar);
        wv_year.setVisibility(View.GONE);
        wv_month.setVisibility(View.GONE);
        wv_day.setVisibility(View.GONE);
        wv_hours.setVisibility(View.VISIBLE);
        wv_mins.setVisibility(View.VISIBLE);
    }

    private void setWheels(Calendar calendar) {
        // For example, 2024 is item 124 of the year wheel.
        wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
        // Day 1 is item 0, which is why 1 is subtracted here and added back in getTime.
        wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wv_hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wv_mins.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /**
     * The chosen date as "yyyy-MM-dd", followed by " HH:mm" when the time wheels are shown. A day
     * past the end of the chosen month gives the month's last day (e.g. 02-31 gives 02-28 or
     * 02-29).
     */
    public String getTime() {
        int year = wv_year.getCurrentItem() + START_YEAR;
        int month = wv_month.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The first of the month is set so that getActualMaximum gives that month's length; a day
        // of 31 would roll a short month over into the next.
        calendar.set(year, month, 1);
        // For example, year 2023, month item 1 (February) and day item 30 (day 31) give min(31,
        // 28) = 28, so the result is 2023-02-28.
        int day = Math.min(wv_day.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // month + 1 turns the 0-based wheel item into the month number that is shown.
        String date = String.format("%04d-%02d-%02d", year, month + 1, day);
        if (hasSelectTime) {
            // The hour and minute adapters start at 0, so their items are the values themselves.
            return date + String.format(" %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
        }
        return date;
    }
}
