/*
 * Exercises the Me tab's screens through the running app under Robolectric and checks their
 * effects where Android keeps them: scheduled alarms in the AlarmManager shadow, notifications,
 * shared preferences, the FinalDb table of reminder rows, started intents, toasts and pages
 * fetched from the backend. Most jobs reach their screen through fromMe, which builds a fresh
 * MainActivity, switches to the Me tab and clicks the row with the given title, so each call pays
 * a full app start. Reminder tests compare trigger times with day(), which rebuilds the expected
 * wall-clock moment from a day offset, and with firstForecastDay, which reads the forecast
 * AlarmSetActivity uses. Gesture tests sign up first, since the stored pattern is keyed by the
 * user id, and draw patterns through draw().
 */
package com.quateren.meiyun.ui.mine;

import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.PreDiction;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.bluetoothdevice.NewReadDeviceActivity;
import com.quateren.meiyun.ui.login.AccountJobsTest;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.ui.shopping.MyOrderActivity;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.utils.PushBroadcastReceiver;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab and what it opens: reminders and a reminder firing, the gesture lock, settings and
 * their pages, feedback, and the rows themselves. Each job starts from the Me tab of the main
 * screen, with the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * A Z on the 3x3 pad numbered 0..8 from the top left: top row 0-1-2, centre 4, bottom row
     * 6-7-8.
     */
    private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};

    /**
     * The application whose shadow records started activities and whose services hold alarms and
     * notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtil sp = MeiyunApplication.getSharedPreferencesUtil();

    // ---- reminders ----

    @Test
    public void remindersFromTheMeTabGoToAlarmManagerOnTheForecastDays() throws Exception {
        // Period started 10 days ago with a 30-day interval, so the next one is due on day 20 and
        // a 3-day lead puts its reminder on day 17.
        sp.setValue("mentruation_start_day", DateCommonUtils.getOneDay(-10));
        sp.setValue("mentruation_interval_day", 30);
        AlarmSetActivity screen = open(fromMe("记录提醒"), AlarmSetActivity.class);
        ListView list = screen.findViewById(R.id.lv_common_list);
        // The five reminder rows load asynchronously; asserting before they arrive would see an
        // empty adapter.
        Backend.await(() -> list.getAdapter().getCount() == 5);

        // Temperature every morning at 7:00; the period 3 days before the next one (day 20).
        assertEquals("每天7:00", rowTime(list, 0));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(0).getIntervalMs());
        assertEquals(7, at(alarm(0).getTriggerAtMs(), Calendar.HOUR_OF_DAY));
        // Day 17 at 9:00, worked out as 20 minus the 3-day lead.
        assertEquals(day(17, 9, 0), alarm(1).getTriggerAtMs());
        assertTrue(rowTime(list, 1).endsWith("9:00 (提前3天)"));

        // Folic acid on (daily at 9:00), the period off.
        row(list, 3).findViewById(R.id.iv_open_btn).performClick();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(3).getIntervalMs());
        assertEquals("每天9:00", rowTime(list, 3));
        // Row 1 was on; this click cancels its alarm, so alarm(1) finds nothing.
        row(list, 1).findViewById(R.id.iv_open_btn).performClick();
        assertNull(alarm(1));
        assertEquals("未开启", rowTime(list, 1));
        // The stored rows come back in list order, so index 3 and 1 are the two rows just toggled.
        List<AlarmSetActivity.RemainTimes> stored = GlobalManager.getManager().getFinalDb().findAll(AlarmSetActivity.RemainTimes.class);
        // In the stored rows isOpen 0 goes with the reminder just switched on and 1 with the one
        // just switched off.
        assertEquals(0, stored.get(3).getIsOpen());
        assertEquals(1, stored.get(1).getIsOpen());

        // The ovulation reminder moved to 4 days ahead at 08:30 with the picker.
        list.performItemClick(row(list, 2), 2, 2);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.leftWv)).setCurrentItem(3);
        ((WheelView) picker.findViewById(R.id.middleWv)).setCurrentItem(8);
        ((WheelView) picker.findViewById(R.id.rightWv)).setCurrentItem(30);
        // This button saves the picked time.
        picker.findViewById(R.id.btn_neg).performClick();
        // The trigger is the first ovulation day in the forecast minus the 4-day lead, at 08:30.
        assertEquals(day(firstForecastDay(4) - 4, 8, 30), alarm(2).getTriggerAtMs());
        assertTrue(rowTime(list, 2).endsWith("08:30 (提前4天)"));

        // Test papers on too; then a new cycle resets the rows, and what they show is what is armed.
        row(list, 4).findViewById(R.id.iv_open_btn).performClick();
        assertNotNull(alarm(4));
        Activity period = open(fromMe("经期设置"), MentrualDaysActivity.class);
        // A new interval is committed, which gives the reminder screen a new cycle to plan from.
        PeriodSettingsJobsTest.pick(period, R.id.mine_tv_period_interval_value, 32 - 15);
        period.findViewById(R.id.tv_commit_btn).performClick();
        ListView reset = open(fromMe("记录提醒"), AlarmSetActivity.class).findViewById(R.id.lv_common_list);
        Backend.await(() -> reset.getAdapter().getCount() == 5);
        // After the new cycle the optional rows 3 and 4 show off and their alarms are gone, while
        // rows 0 to 2 stay armed.
        assertEquals("未开启", rowTime(reset, 3));
        assertEquals("未开启", rowTime(reset, 4));
        assertNull(alarm(3));
        assertNull(alarm(4));
        assertNotNull(alarm(0));
        assertNotNull(alarm(1));
        assertNotNull(alarm(2));
    }

    @Test
    public void anOvulationReminderWithMoreLeadThanDaysLeftIsSetForTheNextCycle() throws Exception {
        // Period started 13 days ago; no interval is set, so the forecast's 28-day cycle applies.
        sp.setValue("mentruation_start_day", DateCommonUtils.getOneDay(-13));
        ListView list = open(fromMe("记录提醒"), AlarmSetActivity.class).findViewById(R.id.lv_common_list);
        Backend.await(() -> list.getAdapter().getCount() == 5);
        // ovulation is tomorrow and the row warns 2 days ahead: one 28-day cycle later
        assertEquals(1, firstForecastDay(4));
        // Day 1 minus the 2-day lead would be yesterday, so the reminder moves one cycle on: 1 +
        // 28 - 2 = day 27 at 9:00.
        assertEquals(day(1 + 28 - 2, 9, 0), alarm(2).getTriggerAtMs());
    }

    @Test
    public void aReminderThatIsOffOnlySaysSo() throws Exception {
        AlarmSetActivity screen = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_common_list);
        Backend.await(() -> list.getAdapter().getCount() == 5);
        // Row 4 starts off, so clicking it only shows a toast and opens no picker.
        list.performItemClick(row(list, 4), 4, 4);
        assertEquals("该项记录提醒未开启", ShadowToast.getTextOfLatestToast());
        assertNull(alarm(4));
    }

    @Test
    public void aDailyReminderWhoseHourHasPassedStartsTomorrowAndAPassedOneOffIsNotSet() {
        AlarmSetActivity.RemainTimes row = new AlarmSetActivity.RemainTimes("0:00", 0, 0);
        // A daily reminder at 0:00 has already passed today, so its first trigger is tomorrow at
        // midnight.
        com.quateren.meiyun.utils.CommonUtils.startAlarm(app, row, PushBroadcastReceiver.actions[0]);
        assertEquals(day(1, 0, 0), alarm(0).getTriggerAtMs());
        // Setting the time to yesterday makes the same row a past one-off for actions[2], which
        // schedules nothing.
        row.setAlarmTimeMills(day(-1, 0, 0));
        com.quateren.meiyun.utils.CommonUtils.startAlarm(app, row, PushBroadcastReceiver.actions[2]);
        assertNull(alarm(2));
    }

    @Test
    public void aFiredReminderNotifiesRingsAndLeadsToTheMainScreen() throws Exception {
        // Picks the ringtone the alarm page plays.
        sp.setValue("audio_index", 2);
        // Every source reports a 1000 ms duration with no preparation delay, so any player the app
        // creates can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Keeps each player the app creates so the one the alarm page starts can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ListView list = Robolectric.buildActivity(AlarmSetActivity.class).setup().get().findViewById(R.id.lv_common_list);
        Backend.await(() -> list.getAdapter().getCount() == 5);

        // Fires the temperature alarm's PendingIntent directly instead of waiting for its time.
        alarm(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), page.getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The temperature reminder is shown as notification id 1; the same id is checked for
        // removal at the end.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("该测量基础体温了，建议每天清晨5-8点测量", shadowOf(shown).getContentText());

        Activity alarmPage = open(page, AlarmActivity.class);
        // The last player created is the alarm page's.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        Dialog alert = ShadowDialog.getLatestDialog();
        // The dialog repeats the content extra the alarm page was started with.
        assertEquals(page.getStringExtra("content"), ((TextView) alert.findViewById(R.id.txt_msg)).getText().toString());
        // Dismissing stops the sound and releases the player.
        alert.findViewById(R.id.btn_neg).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        Intent main = shadowOf(alarmPage).getNextStartedActivity();
        // The main screen is told it was opened from an alarm and shows the first tab, with the
        // notification cleared.
        assertEquals("alarm", main.getStringExtra("from"));
        MainActivity mainScreen = open(main, MainActivity.class);
        assertEquals(0, ((TabHost) mainScreen.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertNull(shadowOf(notifications).getNotification(1));
    }

    // ---- gesture lock ----

    @Test
    public void aGestureLockSetInSettingsLocksTheNextStartUntilItIsDrawn() throws Exception {
        signUp();
        setGestureLock(Z);

        // The next app start is interrupted by the lock screen; drawing the same Z lets it through
        // to the main screen.
        DrawPwdActivity lock = open(lockOfNextStart(), DrawPwdActivity.class);
        draw(lock.findViewById(R.id.mPassWordView), Z);
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongPatternCountsDownTheTriesThenClosesTheAppForTheLogin() throws Exception {
        signUp();
        setGestureLock(Z);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawPwdActivity lock = open(lockOf(main), DrawPwdActivity.class);
        View pad = lock.findViewById(R.id.mPassWordView);
        // Four wrong patterns each count down the tries left, from 4 to 1, without closing the
        // lock.
        for (int left = 4; left >= 1; left--) {
            draw(pad, 0, 3, 6);
            assertEquals("手势密码错误，还可以输入" + left + "次", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(lock.isFinishing());
        // The fifth wrong pattern sends the user to the login and closes both the lock and the
        // main screen behind it.
        draw(pad, 0, 3, 6);
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(lock).getNextStartedActivity();
        assertEquals(LoginWithPwdActivity.class.getName(), login.getComponent().getClassName());
        // 5 marks a login asked for by the gesture lock; the logged-out settings test expects the
        // same value.
        assertEquals(5, login.getIntExtra("where_to_login", -1));
        assertTrue(lock.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPatternDrawnOnceOrNotMatchedTheSecondTimeIsNotSaved() throws Exception {
        String uid = signUp().getUserId();
        // A pattern already stored for this user, so the test can see that failed attempts leave
        // it in place.
        sp.setValue("user_draw_pwd" + uid, "earlier");
        DrawPwdSetActivity set = Robolectric.buildActivity(DrawPwdSetActivity.class).setup().get();
        View pad = set.findViewById(R.id.mPassWordView);
        // One drawing only asks for a repeat and saves nothing yet.
        draw(pad, Z);
        assertEquals("earlier", sp.getValue("user_draw_pwd" + uid, "x"));
        // A second drawing that differs from the first is rejected and starts no screen.
        draw(pad, 0, 3, 6);
        assertEquals("密码设置失败，重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals("earlier", sp.getValue("user_draw_pwd" + uid, "x"));
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    // ---- settings, feedback ----

    @Test
    public void settingsShowTheVersionAndOpenAboutTermsAndGuideFromTheServer() throws Exception {
        SettingActivity settings = open(fromMe("设置"), SettingActivity.class);
        // The version shown comes from the app's version name in the test build.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.setting_version)).getText().toString());
        int[] rows = {R.id.ll_aboutus_item, R.id.ll_copyright_item, R.id.ll_user_guide_item};
        String[] titles = {"关于我们", "服务条款", "使用说明"};
        String[] pages = {"aboutus", "agreement", "direction"};
        // The three rows, titles and page names are matched by index.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            WebActivity web = open(shadowOf(settings).getNextStartedActivity(), WebActivity.class);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title_text)).getText().toString());
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            // Each page is served from the backend as /index.php/api/app/<page>/1.
            assertEquals(Backend.start().baseUrl() + "/index.php/api/app/" + pages[i] + "/1", url);
            // Fetches the page over the network from the test thread to check its heading; the
            // finally closes the stream even when the assert fails.
            InputStream in = new URL(url).openStream();
            try {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            } finally {
                in.close();
            }
        }
    }

    @Test
    public void feedbackFromTheMeTabReachesTheServer() throws Exception {
        // Feedback needs a signed-in user, otherwise the screen opens the login instead.
        signUp();
        AnswerQuestionActivity feedback = open(fromMe("意见反馈"), AnswerQuestionActivity.class);
        ((EditText) feedback.findViewById(R.id.et_question_title)).setText("xiaoyue@example.com");
        ((EditText) feedback.findViewById(R.id.et_question_content)).setText("提醒很好用，希望能换铃声");
        feedback.findViewById(R.id.bt_commit_question).performClick();
        // The screen closes at once on submit; the confirmation toast only appears after the
        // server answers, hence the wait.
        assertTrue(feedback.isFinishing());
        Backend.await(() -> "您的意见我们已经收到，我们会尽快给你处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackWithAnEmptyFieldOrABadEmailIsRefused() throws Exception {
        signUp();
        AnswerQuestionActivity feedback = Robolectric.buildActivity(AnswerQuestionActivity.class).setup().get();
        EditText email = feedback.findViewById(R.id.et_question_title);
        email.setText("xiaoyue@example.com");
        // With the content empty the submit is refused before the email is checked.
        feedback.findViewById(R.id.bt_commit_question).performClick();
        assertEquals("邮箱或意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_question_content)).setText("很好");
        email.setText("xiaoyue");
        // With both fields filled, a value without a domain fails the email format check.
        feedback.findViewById(R.id.bt_commit_question).performClick();
        assertEquals("邮箱格式不正确，请检查您的输入", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    // ---- the Me tab ----

    @Test
    public void eachMeRowOpensItsScreen() throws Exception {
        signUp();
        // Titles and screens are paired by index; the title is used as the assert message so a
        // failure names the row.
        String[] rows = {"购买设备", "我的金币", "经期设置", "记录提醒", "我的收藏", "绑定设备", "设置", "意见反馈"};
        Class<?>[] screens = {MyOrderActivity.class, MyCreditActivity.class, MentrualDaysActivity.class,
                AlarmSetActivity.class, NewFavoritesActivity.class, NewReadDeviceActivity.class,
                SettingActivity.class, AnswerQuestionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Intent next = fromMe(rows[i]);
            assertEquals(rows[i], screens[i].getName(), next.getComponent().getClassName());
            // Each screen is built from the exact Intent the row sent, so screens that read extras
            // get them.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertFalse(rows[i], screen.isFinishing());
        }
    }

    @Test
    public void withoutAUserTheAccountScreensOpenTheLogin() throws Exception {
        // These rows need an account and go to the login instead.
        for (String row : new String[]{"购买设备", "我的金币", "我的收藏"}) {
            assertEquals(row, LoginWithPwdActivity.class.getName(), fromMe(row).getComponent().getClassName());
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No user means no logout row.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
        settings.findViewById(R.id.ll_gesture_item).performClick();
        assertEquals(5, shadowOf(settings).getNextStartedActivity().getIntExtra("where_to_login", -1));
        AnswerQuestionActivity feedback = Robolectric.buildActivity(AnswerQuestionActivity.class).setup().get();
        // Feedback sends its own login code, 7, and closes itself rather than waiting.
        assertEquals(7, shadowOf(feedback).getNextStartedActivity().getIntExtra("where_to_login", -1));
        assertTrue(feedback.isFinishing());
    }

    // ---- shared steps ----

    /** A new account, made and kept as RegisterActivity does. */
    private UserInfoBean signUp() throws Exception {
        // Creates the account on the backend with a fresh phone number.
        UserInfoBean user = AccountJobsTest.signUp(AccountJobsTest.newPhone(), "abc123");
        // Storing the id and token is what makes the app treat this user as signed in.
        sp.setValue("user_id", user.getUserId());
        sp.setValue("user_token", user.getToken());
        return user;
    }

    /** Settings, gesture row, the switch on, the pattern twice: back to the main screen. */
    private void setGestureLock(int... dots) {
        SettingActivity settings = open(fromMe("设置"), SettingActivity.class);
        settings.findViewById(R.id.ll_gesture_item).performClick();
        PasswordMgrActivity manager = open(shadowOf(settings).getNextStartedActivity(), PasswordMgrActivity.class);
        View onOff = manager.findViewById(R.id.switch_btn);
        // The switch is toggled with a press and release at its centre rather than a click.
        touch(onOff, MotionEvent.ACTION_DOWN, onOff.getWidth() / 2f, onOff.getHeight() / 2f);
        touch(onOff, MotionEvent.ACTION_UP, onOff.getWidth() / 2f, onOff.getHeight() / 2f);
        // Turning the switch on shows the row that leads to setting a pattern, and starts
        // DrawPwdSetActivity.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.rl_item).getVisibility());
        DrawPwdSetActivity set = open(shadowOf(manager).getNextStartedActivity(), DrawPwdSetActivity.class);
        draw(set.findViewById(R.id.mPassWordView), dots);
        // The first drawing asks for a repeat; the matching second one saves and returns to the
        // main screen.
        assertEquals("请再输入一次", ShadowToast.getTextOfLatestToast());
        draw(set.findViewById(R.id.mPassWordView), dots);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent lockOfNextStart() {
        // A fresh start, so a stored gesture lock is shown again.
        return lockOf(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static Intent lockOf(MainActivity main) {
        // Drains the looper so the start's activities are all queued before the loop reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // Pops started intents in order and skips any that are not the lock, such as the guide
        // cover.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(DrawPwdActivity.class.getName())) {
                return next;
            }
        }
        throw new AssertionError("the start opened no gesture lock");
    }

    /** The screen a Me-tab row (by its title) opens, from a fresh main screen. */
    private static Intent fromMe(String title) {
        // A new main screen on every call, so state set by an earlier screen in the same test is
        // read afresh.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens (guide cover)
        }
        ViewGroup rows = main.findViewById(R.id.ll_mine_parent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_item_sign)).getText().toString())) {
                // Clicking the matching row and draining the looper queues the screen it opens;
                // assertNotNull names the row if nothing started.
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertNotNull(title, next);
                return next;
            }
        }
        throw new AssertionError("no Me row " + title);
    }

    private static View row(ListView list, int position) {
        // Builds a new view from the adapter with no recycled view, so it shows the adapter's
        // current data even if the list on screen has not redrawn.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowTime(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_times)).getText().toString();
    }

    /** The alarm AlarmManager holds for the reminder row's action, or null. */
    private ScheduledAlarm alarm(int row) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (PushBroadcastReceiver.actions[row].equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The first day (0 = today) the forecast gives the state, as AlarmSetActivity reads it. */
    private int firstForecastDay(int state) {
        String uid = GlobalManager.getManager().getDeviceUuid();
        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        PreDiction forecast = GlobalManager.getManager().getUserDataMgr().changeOutPutData(user == null ? uid : user.getUserId());
        int[] states = forecast.getForecastPysicalStates();
        // Only days 1 to 30 are searched, so the result is never 0 and the forecast array must
        // hold at least 31 entries.
        for (int i = 1; i <= 30; i++) {
            if (states[i] == state) {
                return i;
            }
        }
        throw new AssertionError("no state " + state + " in the forecast");
    }

    /**
     * Today plus offset days at hour:minute with seconds and milliseconds zeroed, in the default
     * time zone; day(17, 9, 0) is 9:00:00.000 seventeen days from now.
     */
    private static long day(int offset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateCommonUtils.getAnyDayFromToday(offset));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Reads one Calendar field, such as the hour, from an epoch time in the default time zone.
     */
    private static int at(long millis, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(field);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags through the pad's dots (0..8 from the top left) and lifts. */
    private static void draw(View pad, int... dots) {
        // The dots sit in a centred square of the smaller side; for a 300x400 pad, side is 300,
        // cell 100, and dot 4 lands at x 150, y 250.
        float side = Math.min(pad.getWidth(), pad.getHeight());
        float cell = side / 3;
        for (int k = 0; k < dots.length; k++) {
            float x = (pad.getWidth() - side) / 2 + cell * (dots[k] % 3) + cell / 2;
            float y = (pad.getHeight() - side) / 2 + cell * (dots[k] / 3) + cell / 2;
            // The first dot presses, the rest move, and the last dot also lifts; an empty list
            // sends no events at all.
            touch(pad, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (k == dots.length - 1) {
                touch(pad, MotionEvent.ACTION_UP, x, y);
            }
        }
    }
}
