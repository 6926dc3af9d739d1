/*
 * Covers entering temperatures by hand when no thermometer is bound. There are two paths: the
 * single-day record screen reached from the home header, and the month list reached through its
 * "more" button. Each test sets the first-launch flag in `setUp`, opens the screen, answers the
 * login prompt if one appears, and turns the wheel dialog through `chooseTemp`. It then reads the
 * result back from the local store through `bbt`. Records belong to the device id when nobody is
 * signed in and to the user id otherwise. Credit state is read from shared preferences keys that
 * contain that id.
 */
package com.quateren.meiyun.ui.bluetoothdevice;

import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.GifActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.login.AccountJobsTest;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Temperatures typed by hand: today's from the home record button (no thermometer bound), and a
 * month's at once from the batch screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTempJobsTest {

    /**
     * The app's shared preferences, which are both set up and inspected by the tests.
     */
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() {
        // The util comes from the application and is shared by every screen, so values written
        // here are what the activities read.
        sp = MeiyunApplication.getSharedPreferencesUtil();
        sp.setValue("Is_First_Into_MeiyunFragment1", true);
    }

    /** The record screen as the home header's record button opens it (no thermometer bound). */
    private static Activity recordScreen(ActivityController<MainActivity> home) throws InterruptedException {
        final MainActivity main = home.get();
        Backend.await(() -> ((ViewGroup) main.findViewById(R.id.srcollView)).getChildCount() == 61);
        main.findViewById(R.id.rl_clicked_record).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Checks that, with no bound address, the header button leads to the no-device record
        // screen and not straight to the thermometer reader.
        assertEquals(RecordNoBindDeviceActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** Turns the wheels of the latest temperature dialog, e.g. 37 and 2 give 37.02. */
    private static Dialog chooseTemp(int whole, int hundredths) {
        // Always the most recent dialog, so this must be called right after the click that shows
        // the temperature dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.leftWv)).setCurrentItem(whole - 34);
        ((WheelView) dialog.findViewById(R.id.rightWv)).setCurrentItem(hundredths);
        return dialog;
    }

    /**
     * Returns the stored temperature for an exact date, or 0 when that owner has no record for it.
     */
    private static float bbt(String uid, Date day) {
        DataRecord record = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, day);
        return record == null ? 0 : record.getBbt();
    }

    @Test
    public void todaysTemperatureByHandWithoutAnAccountGivesUpTheCreditsAndShowsTheRecordAlert() throws Exception {
        // No account is created, so the record screen's first click asks for login before the
        // temperature dialog appears.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity record = recordScreen(home);

        record.findViewById(R.id.tv_mantral_record).performClick();
        assertEquals("为确保积分能顺利记录到你的账号，请您先登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        // Giving up the credits skips login, and the latest dialog then becomes the temperature
        // picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick(); // 放弃积分
        // With the left wheel starting at 34, the 36 passed here selects index 2 and 72 selects
        // the hundredths, giving 36.72.
        chooseTemp(36, 72).findViewById(R.id.btn_neg).performClick();

        // Without an account the record is kept under the device id, not a user id.
        String device = GlobalManager.getManager().getDeviceUuid();
        assertEquals(36.72f, bbt(device, DateCommonUtils.getToday()), 0f);
        // Saving a value closes the record screen.
        assertTrue(record.isFinishing());
        // back on the home tab: today's record and the popup that tells of it
        home.pause().resume();
        assertEquals(record.getString(R.string.already_record) + " 36.72" + record.getString(R.string.temperlature_unit_text),
                ((TextView) home.get().findViewById(R.id.tv_clicked_record)).getText().toString());
        // The popup arrives as a started GifActivity whose extras are compared exactly as given.
        Intent gif = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(GifActivity.class.getName(), gif.getComponent().getClassName());
        assertEquals(1, gif.getIntExtra("type", -1));
        assertEquals("1", gif.getStringExtra("record_dates"));
        // The default of true makes the check fail if the key was never written.
        assertFalse(sp.getValue("today_add_credit", true));
    }

    @Test
    public void aLoggedInUsersFirstRecordOfTheDayEarnsCreditsOnce() throws Exception {
        // Sign-up grants 200 credits, so the total after one record is expected to be 210.
        UserInfoBean user = AccountJobsTest.signUp(AccountJobsTest.newPhone(), "pass88");
        Activity record = recordScreen(Robolectric.buildActivity(MainActivity.class).setup());

        record.findViewById(R.id.tv_mantral_record).performClick();
        chooseTemp(36, 40).findViewById(R.id.btn_neg).performClick();
        // The credit total is updated asynchronously, so the test waits for it before checking the
        // stored value and the 10-point award.
        Backend.await(() -> sp.getValue("total_credits" + user.getUserId(), 0) == 210); // after the welcome 200
        assertEquals(36.40f, bbt(user.getUserId(), DateCommonUtils.getToday()), 0f);
        assertEquals(10, sp.getValue("add_point" + user.getUserId(), -1));

        // a second entry the same day replaces the value and earns nothing more
        sp.setValue("today_add_credit", false);
        // A fresh record screen is opened from the old one as context, because that screen
        // finished after its first save.
        Activity again = open(new Intent(record, RecordNoBindDeviceActivity.class));
        again.findViewById(R.id.tv_mantral_record).performClick();
        chooseTemp(36, 55).findViewById(R.id.btn_neg).performClick();
        // An award of 0 is the sign that the second save has been processed; waiting for it avoids
        // reading the old value of 10.
        Backend.await(() -> sp.getValue("add_point" + user.getUserId(), -1) == 0);
        assertEquals(36.55f, bbt(user.getUserId(), DateCommonUtils.getToday()), 0f);
        // The total stays at 210, so the second entry on the same day added nothing.
        assertEquals(210, sp.getValue("total_credits" + user.getUserId(), 0));
        assertFalse(sp.getValue("today_add_credit", false));
    }

    @Test
    public void withoutAnAccountTheLoginChoiceRecordsNothing() throws Exception {
        // A bare Activity is only a context for the intent; the record screen is opened directly
        // without the home screen.
        Activity record = open(new Intent(Robolectric.buildActivity(Activity.class).get(), RecordNoBindDeviceActivity.class));
        record.findViewById(R.id.tv_mantral_record).performClick();
        // Choosing login starts LoginWithPwdActivity for a result, so it is read from the
        // started-for-result queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick(); // 火速登录
        Intent login = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(LoginWithPwdActivity.class.getName(), login.getComponent().getClassName());
        // The record screen stays open, and no record exists for today under the device id.
        assertEquals(0f, bbt(GlobalManager.getManager().getDeviceUuid(), DateCommonUtils.getToday()), 0f);
        assertFalse(record.isFinishing());
    }

    @Test
    public void aMonthOfTemperaturesIsEnteredDayAfterDayAndTheFutureIsRefused() throws Exception {
        // The list of a whole month is reached through the record screen's "more" button.
        Activity record = open(new Intent(Robolectric.buildActivity(Activity.class).get(), RecordNoBindDeviceActivity.class));
        record.findViewById(R.id.record_more_temp).performClick();
        Activity more = open(shadowOf(record).getNextStartedActivity());
        ListView list = (ListView) more.findViewById(R.id.record_more_temp_listview);

        more.findViewById(R.id.last_month).performClick();
        // The month change is handled on the main looper, so it is idled before the header and
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the first day of the previous month, the same month the screen has just moved to.
        // The month number is turned from Calendar's 0-based value into the 1-based text the
        // header shows.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        String month = (first.get(Calendar.MONTH) + 1) + "月";
        assertEquals(first.get(Calendar.YEAR) + "年" + month, ((TextView) more.findViewById(R.id.record_year_month)).getText().toString());

        // Row 0 is day 1 of the shown month.
        list.getChildAt(0).findViewById(R.id.record_temp).performClick();
        assertEquals("记录" + month + "1日体温", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        // The positive button saves the value and reopens the dialog for the next day, as the
        // title check for day 2 shows.
        chooseTemp(36, 21).findViewById(R.id.btn_pos).performClick(); // 保存，下一天
        assertEquals("记录" + month + "2日体温", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        // The negative button saves day 2 and closes the dialog.
        chooseTemp(36, 35).findViewById(R.id.btn_neg).performClick(); // 完成
        shadowOf(Looper.getMainLooper()).idle();

        String device = GlobalManager.getManager().getDeviceUuid();
        // Day 2 is taken as exactly 24 hours after midnight of day 1.
        Date day2 = new Date(first.getTimeInMillis() + 24L * 3600 * 1000);
        // past days are stored negated
        assertEquals(-36.21f, bbt(device, first.getTime()), 0f);
        // Both days lie in the past, so both are stored negated.
        assertEquals(-36.35f, bbt(device, day2), 0f);
        // The list shows the positive value with its unit even though it is stored negated.
        assertEquals("36.35" + more.getString(R.string.temperlature_unit_text),
                ((TextView) list.getChildAt(1).findViewById(R.id.record_temp)).getText().toString());

        // back in this month, the day after today gets no dialog
        more.findViewById(R.id.next_month).performClick();
        // The month is idled again before rows are counted, so the list holds the current month.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows start at day 1 in position 0, so position `today` is the day after today; on the
        // 15th, position 15 is the 16th.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // On the last day of a month there is no next-day row, so the test is skipped rather than
        // failed.
        assumeTrue(today < list.getCount());
        // Clearing the dialogs first makes the null check below show that no new dialog opened.
        ShadowDialog.reset();
        // Scrolling to the row makes sure a child view exists for it. Subtracting the first
        // visible position turns the list position into a child index.
        list.setSelection(today);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(today - list.getFirstVisiblePosition()).findViewById(R.id.record_temp).performClick();
        assertEquals("无法穿越到未来记录!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
