/*
 * Drives the app's first launch under Robolectric: each test builds a screen, clicks its views,
 * then follows the Intent it started by opening that screen through open and next. The main looper
 * is idled so that work posted by a screen runs before the checks. launch builds the splash screen
 * and advances the clock, so the first test can walk guide, stage and period selection. It then
 * checks what was saved to shared preferences and the record store, and confirms that a second
 * launch in the same test goes straight to the main screen.
 */
package com.quateren.meiyun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecordDao;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.GifActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.main.GuideCoverActivity;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first launch: splash, guide, life stage and last period, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchJobsTest {

    /**
     * Loads the started screen's class by name from the Intent's component and builds it with that
     * Intent through setup. It then drains the main looper so that work posted in onCreate has
     * run. A class that can't be loaded fails the test as an AssertionError rather than a checked
     * exception.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the started screen, which must be of that class. */
    public static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Checks that the Intent exists and names exactly the expected class before opening it, so
        // a wrong next screen fails on the class name rather than with a ClassCastException.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screen.cast(open(intent));
    }

    /**
     * getNextStartedActivity consumes the Intent it returns, so a second call on the same screen
     * yields the one started after it. A null means the screen started nothing, and the failure
     * message names that screen's simple class.
     */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return open(intent);
    }

    /**
     * Builds the splash screen without an Intent and advances the main looper by 600 ms so that a
     * start it posts within that time runs. Whatever screen it started is returned: the guide on a
     * first run, the main screen once setup is saved.
     */
    private static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return next(splash);
    }

    /** Picks a value on the wheel of the dialog that the row opens, and confirms it. */
    private static void pick(Activity screen, int row, int wheelIndex) {
        // getLatestDialog returns the dialog shown most recently, so pick relies on the row click
        // opening a fresh dialog each time.
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.leftWv)).setCurrentItem(wheelIndex);
        // btn_neg is the button that confirms the wheel choice here, as the saved values asserted
        // later show.
        dialog.findViewById(R.id.btn_neg).performClick();
    }

    @Test
    public void firstLaunchSetsStageAndPeriodThenOpensTheFourTabsAndLaterLaunchesGoStraightThere() {
        Activity guide = launch();
        assertEquals(GuideActivity.class, guide.getClass());
        guide.findViewById(R.id.tv_jump_guide).performClick();
        Activity select = next(guide);
        select.findViewById(R.id.tv_state_for_contraception).performClick();
        select.findViewById(R.id.ll_start_time_set).performClick();
        // The start-date dialog is confirmed without touching its wheels, so its default date
        // becomes the saved start day that the record-store check reads back.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // Wheel indices are offsets from the wheel's first value. Index 6 - 3 = 3 saves the 6 days
        // asserted below, so the length wheel begins at 3. Likewise, index 30 - 15 = 15 saves 30,
        // so the interval wheel begins at 15.
        pick(select, R.id.ll_end_time_set, 6 - 3);
        pick(select, R.id.ll_period_interval_set, 30 - 15);
        select.findViewById(R.id.tv_commit_btn).performClick();

        SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();
        String start = sp.getValue("mentruation_start_day", "");
        // Choosing the contraception stage is expected to store app_state 1.
        assertEquals(1, sp.getValue("app_state", 0));
        assertEquals(6, sp.getValue("mentruation_days", 0));
        assertEquals(30, sp.getValue("mentruation_interval_day", 0));
        // The saved start day must count as a current period in the record store for this device's
        // uuid, which ties the preference to the stored records.
        assertTrue(DataRecordDao.isAuntComeCurrent(GlobalManager.getManager().getDeviceUuid(), start));

        Activity main = next(select);
        assertEquals(MainActivity.class, main.getClass());
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Each of the four tab labels must have a tab spec registered with that string as its tag.
        for (int label : new int[] {R.string.tab_meiyun, R.string.tab_knowledge, R.string.tab_record, R.string.tab_mine}) {
            assertNotNull(shadowOf(tabs).getSpecByTag(main.getString(label)));
        }
        // The fragment tagged with the tab_meiyun label must be attached, which shows that tab is
        // the one selected on open.
        assertNotNull(((MainActivity) main).getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_meiyun)));

        // A second launch in the same test, with the preferences now filled, skips the guide and
        // reaches the main screen directly.
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void firstRunCoversWalkThroughOnceThenTheNewUserIsWelcomedWithTheBonus() {
        SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();
        // Setting new_user before the main screen starts makes it open the guide cover first.
        sp.setValue("new_user", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity cover = next(main.get());
        assertEquals(GuideCoverActivity.class, cover.getClass());
        // Clicks the cover's three icons and then the main cover in order. The popup notice that
        // appears must be closed for the cover to finish.
        for (int id : new int[] {R.id.first_gray_icon, R.id.second_gray_icon, R.id.third_gray_icon, R.id.iv_main_cover}) {
            cover.findViewById(id).performClick();
        }
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        notice.getContentView().findViewById(R.id.image_close_alert).performClick();
        assertTrue(cover.isFinishing());

        // Cycling the main screen back to resumed lets it react to the finished cover. After the
        // looper idles, it has started the welcome screen with the bonus text and cleared
        // new_user.
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Activity welcome = next(main.get());
        assertEquals(GifActivity.class, welcome.getClass());
        assertTrue(((TextView) welcome.findViewById(R.id.tv_desc)).getText().toString().contains("200月精币"));
        assertFalse(sp.getValue("new_user", true));

        FragmentTabHost tabs = (FragmentTabHost) main.get().findViewById(android.R.id.tabhost);
        // Switching to tab index 3 starts a second cover, which its two icons finish.
        tabs.setCurrentTab(3);
        Activity mineCover = next(main.get());
        mineCover.findViewById(R.id.four_gray_icon).performClick();
        mineCover.findViewById(R.id.five_gray_icon).performClick();
        assertTrue(mineCover.isFinishing());
        tabs.setCurrentTab(1);
        // With both covers done, another resume of the main screen must start nothing, so each
        // cover is shown only once.
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void periodSetupRefusesAMissingStartDateAndOneOfToday() {
        // Built directly, outside the first-launch flow, so no start date has been chosen yet.
        Activity select = Robolectric.buildActivity(SelectStateActivity.class).setup().get();
        select.findViewById(R.id.tv_commit_btn).performClick();
        // Committing with no start date shows the not-finished warning toast.
        assertEquals(select.getString(R.string.warning_not_finish_endtime_or_starttime), ShadowToast.getTextOfLatestToast());

        select.findViewById(R.id.ll_start_time_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sets the wheels to today. The year is indexed from WheelMain.START_YEAR, the month wheel
        // is zero-based like Calendar.MONTH, and the day index is the day of month minus 1.
        Calendar today = Calendar.getInstance();
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(today.get(Calendar.YEAR) - WheelMain.START_YEAR);
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(today.get(Calendar.MONTH));
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        dialog.findViewById(R.id.btn_neg).performClick();
        select.findViewById(R.id.tv_commit_btn).performClick();
        // A start date of today is refused with the after-today toast. Nothing is started and the
        // start-day preference stays empty.
        assertEquals(select.getString(R.string.warning_starttime_after_today), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals("", MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_start_day", ""));
    }
}
