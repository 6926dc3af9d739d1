/*
 * Drives one signed-up user through the real screens and checks that their temperature records
 * survive a wipe of the local database. Today's value is entered from the home record button.
 * Yesterday's is entered from the timeline after dragging it one step. Closing MainActivity must
 * empty the upload queue. The test then deletes every local DataRecord and rebuilds the home
 * screen, which has to download both values and show today's again. `bbt` reads the local store
 * and returns 0 when nothing is there, and the waits after the wipe rely on that.
 */
package com.quateren.meiyun.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.model.DataRecord;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.bluetoothdevice.RecordNoBindDeviceActivity;
import com.quateren.meiyun.ui.login.AccountJobsTest;
import com.quateren.meiyun.utils.DateCommonUtils;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A logged-in user's records go up to the server and come back on another install. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    /**
     * Looks a day up by offset from today (0 is today, -1 yesterday) under the given user id. A
     * missing record reads as 0, so a non-zero result means the day has been stored.
     */
    private static float bbt(String uid, int day) {
        DataRecord r = GlobalManager.getManager().getUserDataMgr().getDataRecordByDate(uid, DateCommonUtils.getAnyDayFromToday(day));
        return r == null ? 0 : r.getBbt();
    }

    private static ActivityController<MainActivity> home() throws InterruptedException {
        // `setup()` takes MainActivity through create, start and resume before the test waits on
        // its views.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = home.get();
        // Blocks until the timeline strip under `srcollView` holds exactly 61 children, so the
        // drag and the child positions used later are meaningful.
        Backend.await(() -> ((ViewGroup) main.findViewById(R.id.srcollView)).getChildCount() == 61);
        // Runs whatever the main looper has queued in the next 10 ms, so layout work posted while
        // the timeline filled is done before the caller touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return home;
    }

    @Test
    public void recordsGoUpAndComeBackOnAnotherInstall() throws Exception {
        // The flag is written before any MainActivity is built, so the home tab reads it when it
        // is created.
        MeiyunApplication.getSharedPreferencesUtil().setValue("Is_First_Into_MeiyunFragment1", true);
        UserInfoBean user = AccountJobsTest.signUp(AccountJobsTest.newPhone(), "pass88");
        String uid = user.getUserId();

        // today's temperature by hand, and yesterday's from the timeline
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        // With no thermometer bound, the record button starts RecordNoBindDeviceActivity; the
        // intent is taken from the shadow and launched by hand.
        main.findViewById(R.id.rl_clicked_record).performClick();
        Intent toRecord = shadowOf(main).getNextStartedActivity();
        Activity record = Robolectric.buildActivity(RecordNoBindDeviceActivity.class, toRecord).setup().get();
        record.findViewById(R.id.tv_mantral_record).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.rightWv)).setCurrentItem(66);
        // The right wheel's index gives the hundredths, and the left wheel is left where it
        // starts. The later assertion of 36.66 for today shows that 66 here stands for 36.66.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        // The record screen has finished by now; taking home through stop and restart brings it
        // back to the foreground so it can refresh before the timeline is used.
        home.pause().stop().restart().start().resume();

        ViewGroup line = (ViewGroup) main.findViewById(R.id.srcollView);
        // One step is the horizontal gap between two neighbouring timeline children. Dragging
        // right by exactly that much moves the selection back one day, which is why the next entry
        // lands on yesterday.
        float step = line.getChildAt(1).getX() - line.getChildAt(0).getX();
        long t = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 + step, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500 + step, 10, 0));
        main.findViewById(R.id.rl_clicked_record).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.rightWv)).setCurrentItem(42);
        // Index 42 on the right wheel gives yesterday 36.42, which is stored negated as the second
        // assertion shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals(36.66f, bbt(uid, 0), 0f);
        assertEquals(-36.42f, bbt(uid, -1), 0f);

        // closing the app sends what is left
        home.pause().stop().destroy();
        // Waits until the user has no record left that needs uploading; this is what proves the
        // upload happened on close.
        Backend.await(() -> GlobalManager.getManager().getUserDataMgr().getAllNeedUploadDataRecord(user).isEmpty());

        // another install: no records on the phone, the same user signed in
        GlobalManager.getManager().getFinalDb().deleteAll(DataRecord.class);
        final MainActivity again = home().get();
        // Both days are 0 right after the wipe, so a non-zero value on each means the download has
        // written them back.
        Backend.await(() -> bbt(uid, -1) != 0 && bbt(uid, 0) != 0);
        // A small tolerance replaces the exact match used before the upload, because the values
        // now come back by way of the server.
        assertEquals(36.66f, bbt(uid, 0), 0.001f);
        assertEquals(-36.42f, bbt(uid, -1), 0.001f);
        // The header is filled in asynchronously after the download, so the test waits until its
        // text contains today's value.
        Backend.await(() -> ((TextView) again.findViewById(R.id.tv_clicked_record)).getText().toString().contains("36.66"));
    }
}
