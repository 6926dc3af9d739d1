/*
 * Drives the ovulation test-paper screens end to end under Robolectric with native graphics: a
 * year's log grouped by quarter, editing and deleting a paper, reading a strip's LH from a camera
 * photo or an album pick, and syncing a logged-in user's papers. Each test seeds papers straight
 * into the shared paper DAO, opens screens by clicking through them, and then checks views, toasts
 * and stored rows. Queued main-thread work only runs when a test calls idle(), so most clicks are
 * followed by it before anything is asserted. The sync tests poll the backend with Backend.await
 * until uploads and downloads have landed.
 */
package com.quateren.meiyun.ui.testpaper;

import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.open;
import static com.quateren.meiyun.ui.mine.CreditJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.engine.model.OvipositPaper;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.CameraActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.login.AccountJobsTest;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.device.StripCamera;

/**
 * The ovulation test papers, from the home screen's test-paper button: the year's log, a strip
 * photographed with the camera or taken from the album and read for its LH value, and a logged-in
 * user's papers on the server. The camera is the StripCamera stand-in; the backend stand-in is on
 * loopback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StripCamera.class)
public class TestPaperJobsTest {

    /** A strip whose test line is half as dark as its control line: LH 50. */
    private static final byte[] STRIP = StripCamera.strip(1280, 720, 180, 90);

    /**
     * Shared with the screens under test: papers seeded here are what the log lists, and rows
     * saved by the result screen are read back from here.
     */
    private final OvipositPaperDao dao = GlobalManager.getManager().getPaperDao();
    /**
     * Taken when the test instance is built, so seeded dates and the quarter labels below refer to
     * the same year.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    // ---- the log ----

    @Test
    public void theLogShowsTheYearByQuarterAndAPapersTimeIsEditedAndItIsDeleted() {
        // Months are zero-based, so this is January 10 at 10:00 and the next line is October 10 at
        // 08:30.
        seed(at(0, 10, 10, 0), 62);
        seed(at(9, 10, 8, 30), 35);
        ActivityController<TestPagerRecordActivity> log = openLog();
        ExpandableListView list = log.get().findViewById(R.id.expandable_listview);
        // Only quarters that hold a paper get a group, so two papers in Q1 and Q4 give two groups
        // and none for the empty middle quarters.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(year + ".01.01~03.31", label(list, 0));
        assertEquals(year + ".10.01~12.31", label(list, 1));
        assertFalse(list.isGroupExpanded(0));
        // Group 0 stays collapsed, so the first paper row on screen is the October paper with LH
        // 35, not the January one.
        View row = rows(list).get(0);
        assertEquals("35", text(row, R.id.tv_lh_values));
        assertEquals("10月", text(row, R.id.tv_day_month));
        assertEquals("08:30", text(row, R.id.tv_time));

        // Opens the edit screen for this row; the log is paused and stopped until back() brings it
        // forward again.
        Activity edit = fromRow(log, row);
        assertEquals(year + "-10-10", text(edit.getWindow().getDecorView(), R.id.tv_day_time));
        edit.findViewById(R.id.rl_hour_time).performClick();
        // The time picker comes up as a dialog, so the newest dialog is the one that was just
        // opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.middleWv)).setCurrentItem(9);
        ((WheelView) picker.findViewById(R.id.rightWv)).setCurrentItem(5);
        // btn_neg confirms the choice: with hour item 9 and minute item 5 the row later reads
        // 09:05.
        picker.findViewById(R.id.btn_neg).performClick();
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving finishes the edit screen; restarting the log makes it re-read the DAO, so the row
        // shows the edited time.
        back(log, edit);
        assertEquals("09:05", text(rows(list).get(0), R.id.tv_time));

        Activity delete = fromRow(log, rows(list).get(0));
        delete.findViewById(R.id.tv_delete).performClick();
        // Deletion needs a second tap on the popup's confirm button before the toast and the row
        // change.
        confirmDelete();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        back(log, delete);
        // With October's only paper gone its quarter group disappears, leaving January's group and
        // its LH 62 row.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("62", text(rows(list).get(0), R.id.tv_lh_values));
        assertEquals(1, dao.getList().size());
    }

    /**
     * Each test gets a fresh DAO state; here one October paper gets a real strip picture so its
     * row image can be scanned.
     */
    @Test
    public void theSketchButtonHidesTheLhValuesAndTheReverseButtonMirrorsThePictures() {
        OvipositPaper paper = seed(at(9, 10, 8, 30), 50);
        // Writes the decoded strip under the paper's own file name, so the log row loads this
        // picture for it.
        dao.saveFile(BitmapFactory.decodeByteArray(STRIP, 0, STRIP.length), paper.getFile_path());
        TestPagerRecordActivity log = openLog().get();
        ExpandableListView list = log.findViewById(R.id.expandable_listview);
        // The strip's darker line is the control line on the left, so before reversing the darkest
        // column lies in the left half.
        assertTrue(darkestColumnAt(rows(list).get(0)) < 0.5);
        log.findViewById(R.id.rl_inverser).performClick();
        idle();
        // After the reverse button the picture is mirrored and the same dark line is found in the
        // right half.
        assertTrue(darkestColumnAt(rows(list).get(0)) > 0.5);

        // The second title button toggles the LH value area of each row off and, on a second
        // press, back on.
        log.findViewById(R.id.iv_title_right_second_btn).performClick();
        idle();
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.rl_lh_values).getVisibility());
        log.findViewById(R.id.iv_title_right_second_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.rl_lh_values).getVisibility());
    }

    @Test
    public void aHiddenPaperStaysOutOfTheLogUntilTheHiddenOnesAreShownAgain() {
        // Two October papers; the earlier one sorts first and is the one hidden below.
        seed(at(9, 10, 8, 30), 35);
        seed(at(9, 11, 9, 0), 70);
        TestPagerRecordActivity log = openLog().get();
        ExpandableListView list = log.findViewById(R.id.expandable_listview);
        View first = rows(list).get(0);
        // Tapping the LH area opens the row's menu, which holds the hide, strongest and
        // delete-record items.
        first.findViewById(R.id.rl_lh_values).performClick();
        first.findViewById(R.id.tv_set_hide).performClick();
        idle();
        assertEquals(1, rows(list).size());
        assertEquals("70", text(rows(list).get(0), R.id.tv_lh_values));
        // Once a paper is hidden, tv_hidden shows up so the hidden ones can be brought back.
        assertEquals(View.VISIBLE, log.findViewById(R.id.tv_hidden).getVisibility());

        log.findViewById(R.id.tv_hidden).performClick();
        idle();
        assertEquals(2, rows(list).size());
        // Showing the hidden papers again brings back both rows and removes the tv_hidden control.
        assertEquals(View.GONE, log.findViewById(R.id.tv_hidden).getVisibility());
    }

    @Test
    public void onlyOnePaperOfAQuarterIsTheStrongest() {
        seed(at(9, 10, 8, 30), 35);
        seed(at(9, 11, 9, 0), 70);
        TestPagerRecordActivity log = openLog().get();
        ExpandableListView list = log.findViewById(R.id.expandable_listview);
        // Marking the first paper strongest and then the second moves the mark instead of keeping
        // two, within one quarter.
        rows(list).get(0).findViewById(R.id.tv_set_strong).performClick();
        idle();
        rows(list).get(1).findViewById(R.id.tv_set_strong).performClick();
        idle();
        List<OvipositPaper> stored = dao.getList();
        // The DAO lists by time, so index 0 is the LH 35 paper; it ends with status 1 while the
        // strongest one holds 2.
        assertEquals(1, stored.get(0).getStatus());
        assertEquals(2, stored.get(1).getStatus());
        View strongest = rows(list).get(1);
        // Only the strongest row offers to cancel the mark and shows the advice text; the other
        // row's advice view is gone.
        assertEquals("取消最强", text(strongest, R.id.tv_set_strong));
        assertEquals("建议每4小时测一次，12小时后安排同房", text(strongest, R.id.tv_today_advise));
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.tv_today_advise).getVisibility());
    }

    @Test
    public void aPaperCannotBeMovedToTheFutureAndAnUnknownOneIsNotEdited() {
        OvipositPaper paper = seed(at(9, 10, 8, 30), 35);
        // The edit screen looks its paper up by the "paperId" extra rather than receiving the
        // paper itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPaperDeleteActivity.class).putExtra("paperId", paper.getId());
        Activity edit = Robolectric.buildActivity(TestPaperDeleteActivity.class, intent).setup().get();
        edit.findViewById(R.id.rl_day_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView years = picker.findViewById(R.id.year);
        // Moving the year wheel one step forward picks a date next year, which lies in the future
        // whatever today is.
        years.setCurrentItem(years.getCurrentItem() + 1);
        picker.findViewById(R.id.btn_neg).performClick();
        assertEquals("你不能设置在未来某天", ShadowToast.getTextOfLatestToast());
        // The rejected date is not applied: the field still shows October 10 of this year.
        assertEquals(year + "-10-10", text(edit.getWindow().getDecorView(), R.id.tv_day_time));

        // An id 1000 past the only seeded paper matches no row, so the screen toasts a lookup
        // failure and finishes itself.
        intent.putExtra("paperId", paper.getId() + 1000);
        Activity unknown = Robolectric.buildActivity(TestPaperDeleteActivity.class, intent).setup().get();
        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void theQuestionButtonOpensTheExplanationPagesByTheirTabs() {
        TestPagerRecordActivity log = openLog().get();
        log.findViewById(R.id.iv_title_right_btn).performClick();
        // The question button starts the explanation screen, which the shared open helper builds
        // from that started intent.
        Activity explain = open(shadowOf(log).getNextStartedActivity(), TestPaperExplainActivity.class);
        ViewPager pages = explain.findViewById(R.id.viewpager);
        assertEquals(0, pages.getCurrentItem());
        assertTrue(explain.findViewById(R.id.tv_explain).isSelected());
        assertTrue(text(pages, R.id.tv_principle).contains("LH峰值"));

        explain.findViewById(R.id.tv_skills).performClick();
        idle();
        // Tapping the skills tab jumps the pager to page 2 and moves the selected state from the
        // explain tab to the skills tab.
        assertEquals(2, pages.getCurrentItem());
        assertTrue(explain.findViewById(R.id.tv_skills).isSelected());
        assertFalse(explain.findViewById(R.id.tv_explain).isSelected());
        assertTrue(text(pages, R.id.tv_compare_explain).startsWith("黄色区域为APP检测出的反映线位置"));
        // Pages can hold views with the same ids, so the walk climbs from the text to its page,
        // the pager's direct child, to find this page's own picture.
        View skillPage = pages.findViewById(R.id.tv_compare_explain);
        while (skillPage.getParent() != pages) {
            skillPage = (View) skillPage.getParent();
        }
        ImageView picture = skillPage.findViewById(R.id.ic_test_paper_expalin);
        // Checks which drawable resource the picture was built from rather than comparing pixels.
        assertEquals(R.drawable.image_test_paper_skill, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    // ---- the camera ----

    @Test
    public void aStripPhotographedWithTheCameraGivesItsLhAndIsSavedWithItsPicture() {
        ActivityController<TestPagerRecordActivity> log = openLog();
        // The record button's sheet is searched for the item with this exact text, and the screen
        // it starts is returned.
        Intent toCamera = record(log.get(), "拍照");
        CameraActivity camera = open(toCamera, CameraActivity.class);
        Intent toResult = takePhoto(camera, STRIP);
        // The 1280×720 photo is wider than it is tall, and the camera passes that on to the result
        // screen as a flag.
        assertTrue(toResult.getBooleanExtra("islandscape", false));
        TestPaperResultActivity result = read(toResult);
        assertLh(50, result);
        // Kept so the row and the stored LH can be matched exactly, while assertLh only allows a
        // range around 50.
        String shown = text(result.getWindow().getDecorView(), R.id.tv_result);

        result.findViewById(R.id.rl_save).performClick();
        idle();
        // Saving ends the result screen with RESULT_OK, and the camera screen behind it finishes
        // too.
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(camera.isFinishing());
        back(log, result);
        ExpandableListView list = log.get().findViewById(R.id.expandable_listview);
        assertEquals(shown, text(rows(list).get(0), R.id.tv_lh_values));
        assertEquals(shown, String.valueOf(dao.getList().get(0).getLh()));
        File picture = new File(dao.getPath(dao.getList().get(0).getFile_path()));
        // The stored picture is 640 pixels wide although the photo was 1280, so it was scaled down
        // before saving.
        assertEquals(640, BitmapFactory.decodeFile(picture.getPath()).getWidth());
    }

    @Test
    public void aPhotoWithoutLinesOrWithOnlyATestLineIsAFailedReadingAndSavesLhZero() {
        // A strip drawn with both line values 0 has no lines, which reads as a failure.
        Intent toResult = takePhoto(open(record(openLog().get(), "拍照"), CameraActivity.class), StripCamera.strip(1280, 720, 0, 0));
        TestPaperResultActivity result = read(toResult);
        assertEquals("娘娘，检测失败咯~", text(result.getWindow().getDecorView(), R.id.tv_result));
        result.findViewById(R.id.rl_save).performClick();
        // A failed reading can still be saved, and it is stored with LH 0.
        assertEquals(0, dao.getList().get(0).getLh());

        // a lone line is the control line only on the strip's left, where C is
        Activity album = Robolectric.buildActivity(PhotoHandlerActivity.class).setup().get();
        // Only the right-hand test line is drawn, and a lone line there does not count as a
        // reading.
        TestPaperResultActivity testLineOnly = read(pick(album, StripCamera.strip(1600, 900, 0, 170)));
        assertEquals("娘娘，检测失败咯~", text(testLineOnly.getWindow().getDecorView(), R.id.tv_result));
        album = Robolectric.buildActivity(PhotoHandlerActivity.class).setup().get();
        // Only the left-hand control line gives a number; assertLh(1) accepts 0 to 3, and failure
        // text is not digits.
        assertLh(1, read(pick(album, StripCamera.strip(1600, 900, 170, 0))));

        // a new photo brought to the open result screen is read in place of the first
        ActivityController<TestPaperResultActivity> again = Robolectric.buildActivity(TestPaperResultActivity.class, toResult).setup();
        // Sending a new intent with "bmpData" to the already open result screen makes it scan the
        // new bytes.
        again.newIntent(new Intent(toResult).putExtra("bmpData", STRIP));
        assertLh(50, scanned(again.get()));
    }

    @Test
    public void thePaperTimeChosenOnTheResultScreenIsTheOneSaved() {
        // Kept so the finally block can restore the JVM-wide default zone for the tests that
        // follow.
        TimeZone zone = TimeZone.getDefault();
        // An afternoon, where a 12-hour clock would differ.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset that puts local time at 15:xx: with UTC hour 3 it is +12, with UTC hour
        // 1 it is 14−24 = −10 (15:xx the day before), with UTC hour 20 it is −5, so offsets run
        // from −11 to +12.
        int offset = 15 - utcHour > 12 ? 15 - utcHour - 24 : 15 - utcHour;
        // "%+d" always writes a sign, giving zone ids such as "GMT+12", "GMT-10" or "GMT+0".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            Intent toResult = takePhoto(open(record(openLog().get(), "拍照"), CameraActivity.class), STRIP);
            TestPaperResultActivity result = read(toResult);
            TextView time = result.findViewById(R.id.tv_camera_detail_time);
            String shown = time.getText().toString();
            time.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            WheelView days = picker.findViewById(R.id.day);
            // Steps the day wheel back one item, or forward one when already at the first item, so
            // the chosen date is certain to differ.
            days.setCurrentItem(days.getCurrentItem() == 0 ? 1 : days.getCurrentItem() - 1);
            picker.findViewById(R.id.btn_neg).performClick();
            String chosen = time.getText().toString();
            // The first 10 characters are the "yyyy-MM-dd" date; the rest, the afternoon time,
            // must not change when only the day moves.
            assertEquals(shown.substring(10), chosen.substring(10));
            assertFalse(shown.equals(chosen));

            result.findViewById(R.id.rl_save).performClick();
            // Stored times are seconds; multiplying by the long literal turns them into
            // milliseconds in long arithmetic.
            long saved = dao.getList().get(0).getTime() * 1000L;
            // Formatted in the shifted default zone, so the stored instant must match the chosen
            // date and 24-hour time as shown.
            assertEquals(chosen, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(saved)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // ---- the album ----

    @Test
    public void aStripFromTheAlbumGivesTheSameLhAndIsSaved() {
        ActivityController<TestPagerRecordActivity> log = openLog();
        // The sheet's album item starts the album screen, which is built here from that same
        // intent.
        ActivityController<PhotoHandlerActivity> album = Robolectric.buildActivity(PhotoHandlerActivity.class, record(log.get(), "相册")).setup();
        Intent toResult = pick(album.get(), STRIP);
        // The default of true means the check also fails when the extra is missing, not only when
        // it is true.
        assertFalse(toResult.getBooleanExtra("fromCamera", true));
        TestPaperResultActivity result = read(toResult);
        assertLh(50, result);

        result.findViewById(R.id.rl_save).performClick();
        idle();
        // Hands the result screen's result code back to the album screen as the reply to its
        // request; the album then finishes.
        shadowOf(album.get()).receiveResult(toResult, shadowOf(result).getResultCode(), null);
        assertTrue(album.get().isFinishing());
        back(log, result);
        ExpandableListView list = log.get().findViewById(R.id.expandable_listview);
        assertEquals(1, rows(list).size());
        // Checks that the picture file exists; the other album test checks its width.
        assertTrue(new File(dao.getPath(dao.getList().get(0).getFile_path())).exists());
    }

    @Test
    public void aPictureAlready640PixelsWideIsReadAsItIs() {
        Activity album = Robolectric.buildActivity(PhotoHandlerActivity.class).setup().get();
        // A 640-pixel-wide strip still reads about LH 50.
        TestPaperResultActivity result = read(pick(album, StripCamera.strip(640, 360, 180, 90)));
        assertLh(50, result);
        result.findViewById(R.id.rl_save).performClick();
        // And it is stored at its own 640 width.
        assertEquals(640, BitmapFactory.decodeFile(dao.getPath(dao.getList().get(0).getFile_path())).getWidth());
    }

    @Test
    public void aCancelledOrUnreadablePickEndsTheAlbumScreen() {
        Activity album = Robolectric.buildActivity(PhotoHandlerActivity.class).setup().get();
        // Cancelling the image picker the album screen started ends the album screen itself.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(album.isFinishing());

        Activity again = Robolectric.buildActivity(PhotoHandlerActivity.class).setup().get();
        // Bytes that are not an image: no result screen is started, a read-failure toast shows and
        // the album screen finishes.
        Intent toResult = pick(again, "no picture".getBytes());
        assertNull(toResult);
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void retakingGoesBackToTheCameraOrToTheAlbum() {
        CameraActivity camera = open(record(openLog().get(), "拍照"), CameraActivity.class);
        TestPaperResultActivity fromCamera = read(takePhoto(camera, STRIP));
        // From the camera, retaking finishes the result screen and leaves the camera screen
        // running to shoot again.
        fromCamera.findViewById(R.id.rl_reset).performClick();
        assertTrue(fromCamera.isFinishing());
        assertFalse(camera.isFinishing());

        TestPaperResultActivity fromAlbum = read(pick(Robolectric.buildActivity(PhotoHandlerActivity.class).setup().get(), STRIP));
        fromAlbum.findViewById(R.id.rl_reset).performClick();
        // From the album, retaking starts a new album screen instead, and neither retake has
        // stored a paper.
        assertEquals(PhotoHandlerActivity.class.getName(), shadowOf(fromAlbum).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dao.getList().isEmpty());
    }

    // ---- sync ----

    @Test
    public void aUsersPapersGoUpToTheServerAtLoginAndComeBackOnAnotherPhone() throws Exception {
        // Signs up a fresh number so the server holds no papers for this user yet.
        String phone = AccountJobsTest.newPhone();
        AccountJobsTest.signUp(phone, "pass88");
        // Logs out again, so the two seeds below are stored under the device uuid as nobody's
        // papers.
        GlobalManager.getManager().setUserInfoBean(null);
        seed(at(9, 10, 8, 30), 35);
        seed(at(9, 11, 9, 0), 70);

        UserInfoBean user = logIn(phone, "pass88");
        // Logging in uploads the device's papers; the wait ends once the server lists both.
        Backend.await(() -> serverPapers(user).length() == 2);
        // A save state of -1 on the later paper is the local sign that its upload reply came back.
        Backend.await(() -> dao.getList().get(1).getSaveState() == -1);
        // The uploaded papers are moved from the device uuid to the logged-in user's id.
        assertEquals(user.getUserId(), dao.getList().get(0).getUid());

        // Another phone: nothing stored, the same user logs in.
        for (OvipositPaper paper : dao.getList()) {
            // Emptying the table while logged out makes this device look like a fresh phone.
            dao.delete(paper.getId());
        }
        GlobalManager.getManager().setUserInfoBean(null);
        logIn(phone, "pass88");
        // Logging in on the empty device downloads the user's two papers into the DAO, which the
        // log then lists by time.
        Backend.await(() -> dao.getList().size() == 2);
        ExpandableListView list = openLog().get().findViewById(R.id.expandable_listview);
        assertEquals("35", text(rows(list).get(0), R.id.tv_lh_values));
        assertEquals("70", text(rows(list).get(1), R.id.tv_lh_values));
    }

    @Test
    public void whileLoggedInAnEditedTimeAndADeletionReachTheServer() throws Exception {
        // This user stays logged in, so the seeds are stored under the user's id rather than the
        // device's.
        UserInfoBean user = AccountJobsTest.signUp(AccountJobsTest.newPhone(), "pass88");
        seed(user.getUserId(), at(9, 10, 8, 30), 35);
        seed(user.getUserId(), at(9, 11, 9, 0), 70);
        ActivityController<TestPagerRecordActivity> log = openLog();
        ExpandableListView list = log.get().findViewById(R.id.expandable_listview);
        // Leaving the log uploads its papers; they are in sync once the reply is in.
        log.pause().stop();
        // Both papers are in sync once each has save state -1.
        Backend.await(() -> dao.getList().get(0).getSaveState() == -1 && dao.getList().get(1).getSaveState() == -1);
        log.restart().resume();
        idle();

        Activity edit = fromRow(log, rows(list).get(0));
        edit.findViewById(R.id.rl_hour_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.middleWv)).setCurrentItem(7);
        picker.findViewById(R.id.btn_neg).performClick();
        edit.findViewById(R.id.tv_save).performClick();
        back(log, edit);
        // Stopping the log after the edit sends the changed time up, and the server copy is polled
        // until it matches the local one.
        log.pause().stop();
        long edited = dao.getList().get(0).getTime();
        // Index 0 is compared because the edited paper stays the earlier of the two on the same
        // day.
        Backend.await(() -> serverPapers(user).length() == 2 && serverTime(user, 0) == edited);
        assertEquals("07:00", new SimpleDateFormat("HH:mm").format(new Date(edited * 1000L)));

        log.restart().resume();
        idle();
        Activity delete = fromRow(log, rows(list).get(1));
        delete.findViewById(R.id.tv_delete).performClick();
        confirmDelete();
        // The delete must reach both sides: one paper left on the server and one in the DAO.
        Backend.await(() -> serverPapers(user).length() == 1 && dao.getList().size() == 1);
        // The paper left on the server is the edited one, still carrying its new time.
        assertEquals(edited, serverTime(user, 0));
    }

    // ---- shared steps ----

    private static void idle() {
        // Runs every task queued on the paused main looper, so clicks and posts have taken effect
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A paper stored as the result screen stores it, for the device when nobody is logged in. */
    private OvipositPaper seed(long time, int lh) {
        // The device uuid stands for "nobody logged in"; logIn later moves such papers to the
        // user.
        return seed(GlobalManager.getManager().getDeviceUuid(), time, lh);
    }

    private OvipositPaper seed(String uid, long time, int lh) {
        // The file name is built from uid and time, so each seeded paper gets its own picture
        // name.
        dao.save(uid, -1, time, -1, time, 0, "plsz_" + uid + "_" + time + ".jpg", null, lh, 0);
        // The new paper's id is assigned on save, so it is found again by its time; with two
        // papers at the same second the earlier listed one would be returned.
        List<OvipositPaper> papers = dao.getList(); // ordered by time
        for (OvipositPaper paper : papers) {
            if (paper.getTime() == time) {
                return paper;
            }
        }
        // Fails the test outright when the save left no row with that time.
        throw new AssertionError("not stored");
    }

    /** Seconds at month (0-11), day, hour, minute of this year. */
    private long at(int month, int day, int hour, int minute) {
        // clear() zeroes seconds and milliseconds, so the same arguments give the same value in
        // every call.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        // Milliseconds to seconds, the unit the DAO stores: at(9, 10, 8, 30) is October 10,
        // 08:30:00 local time.
        return c.getTimeInMillis() / 1000;
    }

    /** The log, opened by the test-paper button of the home screen. */
    private static ActivityController<TestPagerRecordActivity> openLog() {
        // The home screen is set up fresh each time, so earlier tests' screens do not matter.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Each call removes one started intent, so the empty loop drains the start-up screens
        // until the queue is empty and the next intent is the button's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens (guide cover)
        }
        main.findViewById(R.id.rl_clicked_testpaper).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TestPagerRecordActivity.class.getName(), next.getComponent().getClassName());
        // The log is built from the exact intent the button started, with its extras.
        ActivityController<TestPagerRecordActivity> log = Robolectric.buildActivity(TestPagerRecordActivity.class, next).setup();
        idle();
        return log;
    }

    /** The record button, then an item of its sheet: the screen it opens. */
    private static Intent record(Activity log, String item) {
        log.findViewById(R.id.rl_start_record).performClick();
        idle();
        // The sheet is a dialog, and its item is found by text among all nested views of its
        // window; a missing item gives null and the click throws.
        find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        idle();
        return shadowOf(log).getNextStartedActivity();
    }

    private static TextView find(ViewGroup group, String text) {
        // Depth-first search: the first TextView whose text equals the given text exactly is
        // returned, or null.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera sees the picture; the preview comes up and the shutter is pressed. */
    private static Intent takePhoto(CameraActivity camera, byte[] jpeg) {
        // The camera shadow is given the JPEG it will return and a shown preview, since the
        // shutter does nothing without a live preview.
        StripCamera.see(jpeg);
        StripCamera.showPreview((SurfaceView) camera.findViewById(R.id.sv_surfaceView));
        camera.findViewById(R.id.takePhoto).performClick();
        idle();
        // The camera starts the result screen for a result; that request's intent is returned for
        // read().
        return shadowOf(camera).getNextStartedActivityForResult().intent;
    }

    /** The album hands back the picture; the screen it opens next (null when none). */
    private static Intent pick(Activity album, final byte[] picture) {
        // The album screen has already asked for an image; that pending request is the one
        // answered below.
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A fresh uri per pick keeps stream suppliers from different picks apart.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // The supplier makes a new stream for each open, so the bytes can be read more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        ShadowActivity.IntentForResult next = shadowOf(album).getNextStartedActivityForResult();
        // Null means the album screen started nothing, as with bytes that are not a picture.
        return next == null ? null : next.intent;
    }

    /** The result screen, its scan drawn to the end as the screen draws it. */
    private static TestPaperResultActivity read(Intent toResult) {
        return scanned(open(toResult, TestPaperResultActivity.class));
    }

    private static TestPaperResultActivity scanned(TestPaperResultActivity result) {
        // Lets the result screen's delayed start of the scan run first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View scan = result.findViewById(R.id.ic_test_paper_result);
        TextView text = result.findViewById(R.id.tv_result);
        String before = text.getText().toString();
        // Math.max(1, …) keeps createBitmap valid while the view is not laid out yet, as it
        // rejects a zero width or height.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, scan.getWidth()), Math.max(1, scan.getHeight()), Bitmap.Config.ARGB_8888);
        // The scan view is drawn again and again until the result text changes from what it showed
        // before, capped at 200 draws.
        for (int i = 0; i < 200 && before.equals(text.getText().toString()); i++) {
            scan.draw(new Canvas(frame));
        }
        return result;
    }

    /** The reading shown is the strip's LH, give or take the JPEG's rounding. */
    private static void assertLh(int expected, TestPaperResultActivity result) {
        String shown = text(result.getWindow().getDecorView(), R.id.tv_result);
        // The shown text must be digits only and within 2 of the expected value: for 50, readings
        // 48 to 52 pass; the shown text is the failure message.
        assertTrue(shown, shown.matches("\\d+") && Math.abs(Integer.parseInt(shown) - expected) <= 2);
    }

    /** A paper row's menu: "删除记录" opens the edit screen (the log leaves the foreground). */
    private static Activity fromRow(ActivityController<TestPagerRecordActivity> log, View row) {
        // Opens the row menu and picks the delete-record item, which starts the edit screen.
        row.findViewById(R.id.rl_lh_values).performClick();
        row.findViewById(R.id.tv_delete_record).performClick();
        Intent next = shadowOf(log.get()).getNextStartedActivity();
        // Stopping the log here matches the log leaving the foreground, which is when a logged-in
        // user's papers go up.
        log.pause().stop();
        Activity edit = open(next, TestPaperDeleteActivity.class);
        // A person reads the screen before tapping: a logged-in user's upload, sent as the log
        // left the foreground, has its reply by then.
        for (int i = 0; i < 10 && GlobalManager.getManager().getUserInfoBean() != null; i++) {
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return edit;
    }

    /** The screen on top has finished: the log comes back to the foreground. */
    private static void back(ActivityController<TestPagerRecordActivity> log, Activity top) {
        // The top screen must have finished itself before the log is brought back.
        assertTrue(top.isFinishing());
        log.restart().resume();
        idle();
    }

    private static void confirmDelete() {
        // The delete confirmation is a popup window, not a dialog, so it is found through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    private static String label(ExpandableListView list, int group) {
        // The quarter label is read from the adapter's group object, so it does not depend on the
        // group header being drawn.
        return ((TestPagerRecordActivity.OvipositPaperGroup) list.getExpandableListAdapter().getGroup(group)).label;
    }

    /** The paper rows on screen, top down. */
    private static List<View> rows(ExpandableListView list) {
        List<View> rows = new ArrayList<View>();
        // Only the list's current child views are checked, and only those holding an LH field
        // count, which leaves out group headers and rows that are not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_lh_values) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** Where across the row's picture its darkest column lies (0 left, 1 right). */
    private static double darkestColumnAt(View row) {
        Bitmap picture = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        // Scans the picture's middle row of pixels.
        int y = picture.getHeight() / 2;
        int darkest = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            // The low byte of an ARGB pixel is blue, compared as brightness for the grey strip;
            // strict < keeps the leftmost of equal pixels.
            if ((picture.getPixel(x, y) & 0xff) < (picture.getPixel(darkest, y) & 0xff)) {
                darkest = x;
            }
        }
        // For example, darkest x 160 in a 640-wide picture gives 0.25, in the left half.
        return (double) darkest / picture.getWidth();
    }

    private static UserInfoBean logIn(String phone, String pwd) throws InterruptedException {
        // As the Me tab's avatar opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWithPwdActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Activity login = Robolectric.buildActivity(LoginWithPwdActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        login.findViewById(R.id.tv_login_start_btn).performClick();
        // The login screen finishes once the server has answered, after which the signed-in user
        // is read from the global manager.
        Backend.await(login::isFinishing);
        return GlobalManager.getManager().getUserInfoBean();
    }

    /** The user's papers as the server's download reply gives them. */
    private static org.json.JSONArray serverPapers(UserInfoBean user) {
        // A one-slot array lets the listener hand the reply out of its callback; the wait ends
        // when the slot is filled.
        final Object[] reply = new Object[1];
        GlobalManager.getManager().getRequestClient().downloadPapers(user.getUserId(), user.getToken(), AccountJobsTest.listener(reply));
        try {
            Backend.await(() -> reply[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // optJSONArray gives null when the reply has no "papers" array.
        return ((JSONObject) reply[0]).optJSONArray("papers");
    }

    private static long serverTime(UserInfoBean user, int index) {
        // optLong gives 0 when the paper at that index has no "time" field.
        return serverPapers(user).optJSONObject(index).optLong("time");
    }
}
