/*
 * Tests the period settings screen and the life-stage choice, both reached from the Me tab of a
 * real main screen. setUp seeds the preferences before any screen starts: both first-visit flags
 * are set true, and the cycle start is placed 10 days back. The helpers open the settings screen
 * from the Me tab's third row and turn its wheel dialogs, and period reads one day's stored
 * record. The results are then checked in the preferences, the stored day records, the home tab's
 * ovulation counter and, after a fresh login, on the server.
 */
package com.quateren.meiyun.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.manager.PlistLoader;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.login.AccountJobsTest;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.HeartView;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The period settings and the life stage, both from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class PeriodSettingsJobsTest {

    private SharedPreferencesUtil sp;

    @Before
    public void setUp() {
        sp = MeiyunApplication.getSharedPreferencesUtil();
        // Runs before each test, so each starts from the same flags and the same cycle start,
        // whatever the previous test changed.
        sp.setValue("Is_First_Into_MeiyunFragment1", true);
        sp.setValue("Is_First_Into_RecordFragment1", true);
        sp.setValue("mentruation_start_day", DateCommonUtils.getOneDay(-10));
    }

    private static Activity periodScreen(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.ll_mine_parent)).getChildAt(2).performClick();
        // The third row's click starts the period settings screen, which is then built from that
        // same intent.
        return Robolectric.buildActivity(MentrualDaysActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens a wheel dialog by its row, turns the first wheel to the index and confirms. */
    static void pick(Activity screen, int row, int index) {
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.leftWv)).setCurrentItem(index);
        dialog.findViewById(R.id.btn_neg).performClick();
    }

    private static void pickStart(Activity screen, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        screen.findViewById(R.id.mine_tv_start_time_value).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 1900);
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        dialog.findViewById(R.id.btn_neg).performClick();
    }

    private static boolean period(String uid, int day) {
        DataRecord r = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, DateCommonUtils.getAnyDayFromToday(day));
        // A day counts as a period day only if a record exists for it and its period flag is 1; a
        // day with no record is false.
        return r != null && r.getWhetherAuntlsCome() == 1;
    }

    @Test
    public void newPeriodSettingsReachTheForecastTheRecordsAndTheServer() throws Exception {
        UserInfoBean user = AccountJobsTest.signUp(AccountJobsTest.newPhone(), "pass88");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = home.get();
        // Waits for the home tab to show its first ovulation countdown, worked out from the seeded
        // start 10 days back.
        Backend.await(() -> "4".equals(((HeartView) main.findViewById(R.id.tv_date_ovulate_value)).getText().toString()));

        Activity screen = periodScreen(main);
        pickStart(screen, 4);
        // Duration index 3 is 6 days, because that wheel starts at 3; interval index 17 is 32
        // days.
        pick(screen, R.id.mine_tv_continue_time_value, 6 - 3);
        pick(screen, R.id.mine_tv_period_interval_value, 32 - 15);
        assertEquals("6天", ((TextView) screen.findViewById(R.id.mine_tv_continue_time_value)).getText().toString());
        screen.findViewById(R.id.tv_commit_btn).performClick();
        assertTrue(screen.isFinishing());

        String start = DateCommonUtils.getOneDay(-4);
        assertEquals(start, sp.getValue("mentruation_start_day", ""));
        assertEquals(6, sp.getValue("mentruation_days", 0));
        assertEquals(32, sp.getValue("mentruation_interval_day", 0));
        // A 6-day period starting 4 days ago covers days -4, -3, -2, -1, 0 and 1, and day 2 is
        // past its end.
        for (int i = -4; i <= 1; i++) {
            assertTrue("day " + i, period(user.getUserId(), i));
        }
        assertFalse(period(user.getUserId(), 2));

        // the home tab recomputes on its return: day 5 of a 32-day cycle, ovulation 14 days on
        home.pause().resume();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        Backend.await(() -> "14".equals(((HeartView) main.findViewById(R.id.tv_date_ovulate_value)).getText().toString()));

        // the server keeps them: a later login brings them back
        Backend.await(() -> sp.getValue("user_update_select_data", false));
        UserInfoBean again = (UserInfoBean) CreditJobsTest.call(l -> GlobalManager.getManager().getRequestClient().login(user.getPhone(), "pass88", l));
        assertEquals(start, again.getStartMentrualTime());
        assertEquals(6, again.getMentrualDays());
        assertEquals(32, again.getMentralPeriod());
    }

    @Test
    public void aStartDateOfTodayIsRefused() throws Exception {
        Activity screen = periodScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Today is refused as a start date: the screen stays open, and neither the preferences nor
        // the stored records change.
        pickStart(screen, 0);
        screen.findViewById(R.id.tv_commit_btn).performClick();
        assertEquals(screen.getString(R.string.warning_starttime_after_today), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(DateCommonUtils.getOneDay(-10), sp.getValue("mentruation_start_day", ""));
        // No account is signed in, so the day records are looked up under the device id.
        assertFalse(period(GlobalManager.getManager().getDeviceUuid(), 0));
    }

    @Test
    public void theLifeStageChosenOnTheMeTabChangesTheKnowledgeAndTheHomeLabel() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing contraception stores app_state 1, moves the selection from pregnancy to
        // contraception, and shows the stage name as a toast.
        main.findViewById(R.id.tv_mine_for_contraception).performClick();
        assertEquals(1, sp.getValue("app_state", 0));
        assertTrue(main.findViewById(R.id.tv_mine_for_contraception).isSelected());
        assertFalse(main.findViewById(R.id.tv_mine_for_pregnancy).isSelected());
        assertEquals(main.getString(R.string.tv_mine_for_contraception), ShadowToast.getTextOfLatestToast());
        // == checks identity: the knowledge modules now point to the very biyun_modules list.
        assertTrue(PlistLoader.modules == PlistLoader.biyun_modules);

        tabs.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The home tab's label also follows the chosen stage.
        assertEquals(main.getString(R.string.new_main_first_label_for_biyun),
                ((TextView) main.findViewById(R.id.tv_today_pregancy)).getText().toString());
    }
}
