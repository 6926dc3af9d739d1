/*
 * Tests the menstrual calendar reached from the home tab, with the local store as the source of
 * truth. `setUp` puts the last period start ten days back, so today is day 11 and the predicted
 * days fall at known offsets. `tap` pages the calendar to a day's month and clicks its cell; the
 * day panel then edits that day's record. The tests read records back through `record` and
 * `period` under the device id. Tapping a day only selects it, and edits apply to the selected day
 * until another day, or "back to today", is chosen.
 */
package com.quateren.meiyun.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The calendar from the home tab's "补充记录": periods and the predicted fertile days, and one
 * day's record (period start and end, flow, symptoms, sex, weight).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * The app's shared preferences, used both to seed the cycle and to check which record items
     * are chosen.
     */
    private SharedPreferencesUtil sp;
    /**
     * Records are kept under the device id, since no test signs in.
     */
    private String uid;

    @Before
    public void setUp() {
        sp = MeiyunApplication.getSharedPreferencesUtil();
        sp.setValue("Is_First_Into_MeiyunFragment1", true);
        // Ten days ago as the last start makes today day 11 of the cycle.
        sp.setValue("mentruation_start_day", DateCommonUtils.getOneDay(-10));
        uid = GlobalManager.getManager().getDeviceUuid();
    }

    /** The cell that shows the day (yyyy-MM-dd) on the calendar's current page, or null. */
    private static ViewGroup cell(NewCalendarView calendar, String day) {
        // The current page's first child holds one row per week, and each row holds seven day
        // cells.
        ViewGroup rows = (ViewGroup) ((ViewGroup) calendar.getCurrentView()).getChildAt(0);
        for (int y = 0; y < rows.getChildCount(); y++) {
            for (int x = 0; x < 7; x++) {
                TextView number = (TextView) ((ViewGroup) rows.getChildAt(y)).getChildAt(x).findViewById(R.id.tv_days);
                // A page can show days of neighbouring months. The text colour check keeps only
                // the cell that belongs to the shown month, and a day not shown in that month
                // gives null.
                if (day.equals(calendar.getDate(y, x)) && number.getCurrentTextColor() == NewCalendarView.COLOR_TX_THIS_MONTH_DAY) {
                    return (ViewGroup) ((ViewGroup) rows.getChildAt(y)).getChildAt(x);
                }
            }
        }
        return null;
    }

    /** Taps a day, paging back or on first when it lies in another month. */
    private static void tap(Activity screen, NewCalendarView calendar, String day) {
        // Counts months as year times 12 plus month on both sides, so a tap on month 1 of the next
        // year from month 12 gives +1 and one forward page.
        int months = (Integer.parseInt(day.substring(0, 4)) * 12 + Integer.parseInt(day.substring(5, 7)))
                - (calendar.getCalendarYear() * 12 + calendar.getCalendarMonth());
        for (; months < 0; months++) {
            screen.findViewById(R.id.iv_pre_month).performClick();
        }
        for (; months > 0; months--) {
            screen.findViewById(R.id.iv_next_month).performClick();
        }
        cell(calendar, day).performClick();
        // The selection is handled on the main looper, so it is idled before the panel is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap (no drag) on the period switch. */
    private static void flipPeriodSwitch(Activity screen) {
        // The touch goes straight to the switch's `yesBtn` view rather than to the whole item.
        View sw = ((MenstrualChangeItem) screen.findViewById(R.id.menstrual_edit_item)).yesBtn;
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Down and up land on the same point 50 ms apart with no move in between, so the switch
        // sees a tap and not a drag.
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DataRecord record(String day) {
        return GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, DateCommonUtils.getDateFromString(day));
    }

    private boolean period(String day) {
        DataRecord r = record(day);
        // A day counts as a period day only when its record exists and its flag is exactly 1.
        return r != null && r.getWhetherAuntlsCome() == 1;
    }

    private static String label(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_item_other)).getText().toString();
    }

    @Test
    public void aPeriodIsMarkedWithItsFlowAndEndAndADaysSymptomsSexAndWeightAreRecorded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's button opens the calendar, and its intent is reused so the calendar
        // starts as it would from home.
        main.findViewById(R.id.bt_set_alarm).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        final ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class, open).setup();
        final CalendarActivity screen = controller.get();
        final NewCalendarView calendar = (NewCalendarView) screen.findViewById(R.id.calendar);

        // day 11 of a 28-day cycle: ovulation in 4 days is marked on the calendar
        final String ovulation = DateCommonUtils.getOneDay(4);
        // Tapping today first sets the calendar to this month. When the ovulation day falls in the
        // next month, the calendar is paged forward once.
        tap(screen, calendar, DateCommonUtils.getTodayStr());
        if (!ovulation.substring(0, 7).equals(DateCommonUtils.getTodayStr().substring(0, 7))) {
            screen.findViewById(R.id.iv_next_month).performClick();
        }
        // Predictions are drawn asynchronously, so the test waits for the marker on the predicted
        // ovulation day.
        Backend.await(() -> cell(calendar, ovulation).findViewById(R.id.iv_state).getVisibility() == View.VISIBLE);
        assertTrue(cell(calendar, ovulation).findViewById(R.id.tv_state).getBackground() != null);

        // the period came three days ago: five days are marked from then, with a flow
        String start = DateCommonUtils.getOneDay(-3);
        tap(screen, calendar, start);
        // On a past day that is not yet a period day, the panel offers to start one.
        assertEquals(screen.getString(R.string.status_yuejing), label(screen));
        flipPeriodSwitch(screen);
        // Starting three days ago marks five days, from -3 through +1, and day +2 stays unmarked.
        for (int i = -3; i <= 1; i++) {
            assertTrue("day " + i, period(DateCommonUtils.getOneDay(i)));
        }
        assertFalse(period(DateCommonUtils.getOneDay(2)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menstrual_amount_edit_item).getVisibility());
        screen.findViewById(R.id.ll_rate_2).performClick();
        // The third flow choice, at index 2, is stored as 3.
        assertEquals(3, record(start).getBleedingAmount());

        // sex, a cold and the weight join the record items; the first day gets them
        screen.findViewById(R.id.add_more_btn).performClick();
        ActivityController<SelectMoreActivity> more = Robolectric.buildActivity(SelectMoreActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        ViewGroup items = (ViewGroup) more.get().findViewById(R.id.ll_record_parent);
        // Checking rows 3, 4 and 7 sets those characters of the stored pattern to 1, which gives
        // 00011001.
        for (int i : new int[] {3, 4, 7}) {
            items.getChildAt(i).findViewById(R.id.iv_check_icon).performClick();
        }
        // The calendar is paused while the choice screen is torn down and then resumed, so it
        // reloads the chosen items.
        controller.pause();
        more.pause().stop().destroy();
        controller.resume();
        assertEquals("00011001", sp.getValue("user_select_record", ""));

        tap(screen, calendar, start);
        ViewGroup shown = (ViewGroup) screen.findViewById(R.id.ll_change_statu_parent);
        // Only the three chosen items appear in the day panel, in the order sex, cold, weight.
        assertEquals(3, shown.getChildCount());
        shown.getChildAt(0).performClick(); // 同房
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.leftWv)).setCurrentItem(1);
        // Index 1 on the sex wheel is stored as 2, and the panel shows its label.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        shown.getChildAt(1).performClick(); // 感冒
        shown.getChildAt(2).performClick(); // 体重
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.leftWv)).setCurrentItem(55 - 35);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.rightWv)).setCurrentItem(3);
        // The left wheel starts at 35 kg, so index 20 gives 55, and index 3 on the right adds the
        // tenths, giving 55.3.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();

        DataRecord day = record(start);
        assertEquals(2, day.getWhetherLove());
        assertEquals(1, day.getWhetherCold());
        assertEquals(55.3f, day.getWeight(), 0f);
        // These later edits leave the flow and the period flag of the same record as they were.
        assertEquals(3, day.getBleedingAmount());
        assertTrue(period(start));
        assertEquals("避孕套", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_status_other)).getText().toString());
        assertEquals("55.3kg", ((TextView) shown.getChildAt(2).findViewById(R.id.tv_status_other)).getText().toString());

        // ... and went today, with a cold
        tap(screen, calendar, DateCommonUtils.getTodayStr());
        // On a day inside a marked period the panel offers to end it, and ending it today keeps
        // today as a period day while tomorrow is cleared.
        assertEquals(screen.getString(R.string.mentrual_day_go), label(screen));
        flipPeriodSwitch(screen);
        assertTrue(period(DateCommonUtils.getTodayStr()));
        assertFalse(period(DateCommonUtils.getOneDay(1)));
        // The cold item toggles, so this tap marks today's record.
        shown.getChildAt(1).performClick();
        assertEquals(1, record(DateCommonUtils.getTodayStr()).getWhetherCold());
        assertTrue(period(DateCommonUtils.getTodayStr()));

        // back to today from a day only looked at, the cold is taken off today's record
        tap(screen, calendar, start);
        // Tapping a day selects it for editing. "Back to today" moves the selection again, so the
        // next cold tap toggles today's record off and leaves the start day's record alone.
        screen.findViewById(R.id.bt_back_today).performClick();
        shown.getChildAt(1).performClick();
        assertEquals(0, record(DateCommonUtils.getTodayStr()).getWhetherCold());
        assertEquals(1, record(start).getWhetherCold());
    }

    @Test
    public void aFutureDayIsNotEditableAndAStartCloseToTheLastPeriodAsksFirst() throws Exception {
        // Five period days from -5 to -1 are stored directly before the calendar opens.
        for (int i = -5; i <= -1; i++) {
            DataRecord day = new DataRecord(uid, DateCommonUtils.getOneDay(i));
            day.setWhetherAuntlsCome(1);
            GlobalManager.getManager().getUserDataMgr().saveDataRecord(day);
        }
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        NewCalendarView calendar = (NewCalendarView) screen.findViewById(R.id.calendar);

        tap(screen, calendar, DateCommonUtils.getOneDay(1));
        // A future day is covered, and its edit panel is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_record_cover).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_state_panel).getVisibility());

        // Day -8 is three days before the stored period, which triggers the question asked below.
        String early = DateCommonUtils.getOneDay(-8);
        tap(screen, calendar, early);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_state_panel).getVisibility());
        flipPeriodSwitch(screen);
        // The message is formatted with the tapped day's date string.
        assertEquals(screen.getString(R.string.alert_ahead_mentrual_day_msg, early),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        // Cancelling leaves the day unmarked and the gap untouched, and the switch goes back to
        // off.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick(); // 取消
        assertFalse(period(early));
        assertFalse(period(DateCommonUtils.getOneDay(-6)));
        assertFalse(((MenstrualChangeItem) screen.findViewById(R.id.menstrual_edit_item)).isShowYes());

        flipPeriodSwitch(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick(); // 确定: the two periods merge
        // Confirming marks -8 and fills the gap at -7 and -6, so -8 through -1 form one period.
        for (int i = -8; i <= -1; i++) {
            assertTrue("day " + i, period(DateCommonUtils.getOneDay(i)));
        }
    }
}
