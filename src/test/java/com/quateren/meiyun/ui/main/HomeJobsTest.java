/*
 * Checks the home tab of the main screen against a cycle set in preferences: a period that began
 * ten days ago, lasting 5 days in a 28-day cycle. startApp waits on the backend until the timeline
 * holds 61 day items and the server's tips are stored, then advances the clock so the timeline has
 * centred on today. drag simulates a swipe measured in whole items. The tests then read the record
 * row it updates, store temperatures through the user data manager, and compare what the screen
 * and the record store show.
 */
package com.quateren.meiyun.ui.main;

import static com.quateren.meiyun.ui.mine.CreditJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import com.quateren.meiyun.view.HeartView;
import com.quateren.yuejing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab as the app opens it: the forecast behind the three circles and the 61-day
 * timeline, the server's tips, and a past day's temperature filled in from the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private SharedPreferencesUtil sp;
    private String uid;

    @Before
    public void setUp() {
        sp = MeiyunApplication.getSharedPreferencesUtil();
        sp.setValue("Is_First_Into_MeiyunFragment1", true);
        // A start ten days ago in a 28-day cycle puts today on day 11, which the ovulation count
        // of 4 relies on.
        sp.setValue("mentruation_start_day", DateCommonUtils.getOneDay(-10));
        sp.setValue("mentruation_days", 5);
        sp.setValue("mentruation_interval_day", 28);
        uid = GlobalManager.getManager().getDeviceUuid();
    }

    private MainActivity startApp() throws InterruptedException {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Backend.await polls until the timeline is filled and main_first_alert is non-empty,
        // meaning the tips request has answered and been stored.
        Backend.await(() -> timeline(main).getChildCount() == 61
                && !"".equals(sp.getValue("main_first_alert", "")));
        // the timeline centres today 5 ms after it is filled
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        return main;
    }

    private static ViewGroup timeline(MainActivity main) {
        return (ViewGroup) main.findViewById(R.id.srcollView);
    }

    private void saveTemp(int dayOffset, float bbt) {
        // Saves a record for the day at the given offset from today, with only its temperature
        // set.
        DataRecord record = new DataRecord(uid, DateCommonUtils.getOneDay(dayOffset));
        record.setBbt(bbt);
        GlobalManager.getManager().getUserDataMgr().saveDataRecord(record);
    }

    /** Drags the timeline by a number of items (positive: towards earlier days) and lets it snap. */
    private static void drag(MainActivity main, int items) {
        ViewGroup line = timeline(main);
        // One step is an item's width plus the gap to the next item, measured from the first two
        // children, so the swipe moves a whole number of items. For example, 100 px items with 10
        // px gaps give a 110 px step.
        float step = line.getChildAt(0).getWidth() + (line.getChildAt(1).getX() - line.getChildAt(0).getRight());
        long t = SystemClock.uptimeMillis();
        float x = line.getWidth() / 2f;
        // Down, move and up at y = 10, with the move and up shifted right by items × step. The 10
        // ms idle then lets the list snap to an item.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + items * step, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + items * step, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
    }

    @Test
    public void homeShowsTheForecastForTheUsersCycleAndTheServersTips() throws Exception {
        // Temperatures on the two days before today give the consecutive-days count of 2 asserted
        // below.
        saveTemp(-1, 36.4f);
        saveTemp(-2, 36.3f);
        MainActivity main = startApp();
        // The pregnancy value arrives after start, so the test waits for 34% before reading the
        // rest.
        Backend.await(() -> "34%".equals(text(main, R.id.tv_today_pregancy_value)));

        // Day 11 of a 28-day cycle: ovulation is 4 days away, two days recorded in a row.
        assertEquals("4", ((HeartView) main.findViewById(R.id.tv_date_ovulate_value)).getText().toString());
        assertEquals("2", text(main, R.id.tv_record_days_value));
        // Today has no record, so the record row shows the not-recorded text.
        assertEquals(main.getString(R.string.not_record_text), text(main, R.id.tv_clicked_record));
        assertEquals("每天早晨醒来后、起床前测量基础体温，结果更准确", sp.getValue("main_first_alert", ""));
        assertEquals("保持规律作息，熬夜、感冒都会影响体温", sp.getValue("main_third_alert", ""));
    }

    @Test
    public void aPastDayTakesItsTemperatureFromTheTimelineAndAFutureDayIsRefused() throws Exception {
        MainActivity main = startApp();
        // Three items towards earlier days selects three days ago, and the row offers to record
        // that date.
        drag(main, 3);
        assertEquals("记录" + new java.text.SimpleDateFormat("MM月dd日").format(DateCommonUtils.getAnyDayFromToday(-3))
                + "基础体温", text(main, R.id.tv_clicked_record));

        main.findViewById(R.id.rl_clicked_record).performClick();
        // Confirming the temperature dialog unchanged stores its default value. The stored record
        // then holds -36.05, while the row shows 36.05 with the unit.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();

        DataRecord stored = GlobalManager.getManager().getUserDataMgr()
                .getDataRecordByDate(uid, DateCommonUtils.getAnyDayFromToday(-3));
        assertEquals(-36.05f, stored.getBbt(), 0f);
        assertEquals(main.getString(R.string.already_record) + " 36.05" + main.getString(R.string.temperlature_unit_text),
                text(main, R.id.tv_clicked_record));

        // Five items back the other way lands two days after today. ShadowDialog.reset drops the
        // earlier dialog, so the null check proves no dialog opened for that day.
        drag(main, -5);
        ShadowDialog.reset();
        main.findViewById(R.id.rl_clicked_record).performClick();
        assertEquals("不能穿越到未来记录哦！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // No record exists for the refused future day.
        assertNull(GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, DateCommonUtils.getAnyDayFromToday(2)));
    }

    @Test
    public void theTemperatureMethodGuideLeadsToItsQuestions() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.bt_complain_temp).performClick();
        Intent toGuide = shadowOf(main).getNextStartedActivity();
        // The guide is built from the started Intent so that any extras it carries reach the
        // screen.
        BasicPregnantMethodActivity guide = Robolectric.buildActivity(BasicPregnantMethodActivity.class, toGuide).setup().get();
        android.widget.ListView pages = (android.widget.ListView) guide.findViewById(R.id.lv_content_list);
        assertEquals(8, pages.getCount()); // seven pictures and "点击了解更多"
        View more = pages.getAdapter().getView(7, null, pages);
        // Clicking the last row's view, as built by the adapter, starts the questions screen,
        // which is built from that Intent in turn.
        more.performClick();
        Intent toQuestions = shadowOf(guide).getNextStartedActivity();
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, toQuestions).setup().get();
        assertEquals("认识基础体温", ((TextView) questions.findViewById(R.id.tv_title_text)).getText().toString());
    }
}
