/*
 * Covers account work in settings and the profile against the backend, reached through the app's
 * request client. Each test signs up a fresh phone number with the AccountJobsTest helpers and
 * drives a screen. It then waits with Backend.await for the asynchronous reply and checks both the
 * local state in GlobalManager and what the server now answers. logIn is the common probe: it
 * returns whatever the listener delivered, a UserInfoBean on success or an AssertionError on
 * failure. rowValue and clickRow idle the main looper first so the profile list has its children
 * before they are read or clicked.
 */
package com.quateren.meiyun.ui.mine;

import static com.quateren.meiyun.ui.login.AccountJobsTest.listener;
import static com.quateren.meiyun.ui.login.AccountJobsTest.newPhone;
import static com.quateren.meiyun.ui.login.AccountJobsTest.requestCode;
import static com.quateren.meiyun.ui.login.AccountJobsTest.signUp;
import static com.quateren.meiyun.ui.login.AccountJobsTest.type;
import static com.quateren.meiyun.ui.login.FirstLaunchJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.AccountJobsTest;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.view.WheelMain;
import com.quateren.meiyun.view.pickerview.WheelView;
import com.quateren.yuejing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account in settings and the profile: password, phone, nickname, birthday, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

    /** What the server answers to a login, through the app's client: the user, or the failure. */
    private static Object logIn(String phone, String pwd) throws InterruptedException {
        // The one-element array lets the listener hand its reply out of the callback.
        // Backend.await then waits until that slot is set.
        final Object[] reply = new Object[1];
        GlobalManager.getManager().getRequestClient().login(phone, pwd, listener(reply));
        Backend.await(() -> reply[0] != null);
        return reply[0];
    }

    private static String rowValue(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes the visible children, which match adapter positions only while the
        // list shows its first row at the top.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_item_sub_name)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void changePasswordFromSettingsSoOnlyTheNewOneLogsIn() throws Exception {
        String phone = newPhone();
        signUp(phone, "first1");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // While the account has a phone, settings hide the bind row and show the change-password
        // row.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_bind_number_item).getVisibility());
        settings.findViewById(R.id.ll_change_pwd_item).performClick();
        Activity change = next(settings);
        // The fields hold, in order, the old password, the new one and the new one retyped.
        type(change, R.id.et_user_name, "first1");
        type(change, R.id.et_password, "second2");
        type(change, R.id.et_pwd, "second2");
        change.findViewById(R.id.tv_login_start_btn).performClick();
        Backend.await(change::isFinishing);

        // After the change, the old password fails and the new one logs in to the same phone.
        assertTrue(logIn(phone, "first1") instanceof AssertionError);
        assertEquals(phone, ((UserInfoBean) logIn(phone, "second2")).getPhone());
    }

    @Test
    public void bindAPhoneFromSettingsForAnAccountWithoutOne() throws Exception {
        String phone = newPhone();
        UserInfoBean user = signUp(phone, "first1");
        user.setPhone(""); // as a third-party sign-in leaves an account (this build offers none)
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An empty phone flips the rows: change-password is hidden and bind is shown.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_change_pwd_item).getVisibility());
        settings.findViewById(R.id.ll_bind_number_item).performClick();
        Activity bind = next(settings);
        type(bind, R.id.et_user_name, phone);
        // The code field is filled with whatever requestCode returns for this screen.
        type(bind, R.id.et_password, requestCode(bind));
        type(bind, R.id.et_pwd, "bound3");
        bind.findViewById(R.id.tv_login_start_btn).performClick();
        Backend.await(bind::isFinishing);

        // Binding stores the phone on the local user and sets bound3 as a password that logs in.
        assertEquals(phone, GlobalManager.getManager().getUserInfoBean().getPhone());
        assertEquals(phone, ((UserInfoBean) logIn(phone, "bound3")).getPhone());
    }

    @Test
    public void editNicknameBirthdayAndAvatarSoTheServerAndTheNextStartKeepThem() throws Exception {
        String phone = newPhone();
        AccountJobsTest.register(phone, "first1");
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ListView rows = (ListView) info.findViewById(R.id.lv_content_list);

        clickRow(rows, 0);
        Activity nick = next(info);
        // The nickname ends with the phone's characters from index 7 on, so each fresh number
        // gives a different name.
        String name = "小月" + phone.substring(7);
        type(nick, R.id.et_user_name, name);
        nick.findViewById(R.id.tv_save_info).performClick();
        Backend.await(nick::isFinishing);
        info = next(nick); // a new profile screen, over the one that opened the nickname screen
        rows = (ListView) info.findViewById(R.id.lv_content_list);
        assertEquals(name, rowValue(rows, 0));

        clickRow(rows, 1);
        // Row 1 opens the birthday dialog, and confirming it unchanged saves its default date. The
        // test waits until the row shows a value shaped like 4 digits, dash, 2, dash, 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        final ListView profile = rows;
        Backend.await(() -> rowValue(profile, 1).matches("\\d{4}-\\d\\d-\\d\\d"));
        String birthday = rowValue(rows, 1);

        Backend.newProcess(); // the app closed and started again, with no new login
        // Running onCreate again after newProcess rebuilds the application's state, so the profile
        // is read back from what persisted.
        RuntimeEnvironment.getApplication().onCreate();
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        rows = (ListView) info.findViewById(R.id.lv_content_list);
        assertEquals(name, rowValue(rows, 0));
        assertEquals(birthday, rowValue(rows, 1));

        info.findViewById(R.id.rl_set_avatar).performClick();
        // Item 1 of the avatar dialog starts a gallery pick for a result, checked by its
        // ACTION_PICK action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40 by 40 JPEG is written to the cache dir and returned as the picked Uri. The screen
        // uploads it, and the success toast marks the end of the upload.
        File photo = new File(info.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh login returns the server's copy. Its nickname and birthday must match, and its
        // avatar must be an http URL equal to the local one.
        UserInfoBean server = (UserInfoBean) logIn(phone, "first1");
        assertEquals(name, server.getNickname());
        assertEquals(birthday, server.getBirthday());
        assertEquals(GlobalManager.getManager().getUserInfoBean().getAvatar(), server.getAvatar());
        assertTrue(server.getAvatar().startsWith("http"));
    }

    @Test
    public void logOutFromSettingsSignsOutHereAndOnTheServer() throws Exception {
        UserInfoBean user = signUp(newPhone(), "first1");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        // Log out asks for confirmation, which btn_neg gives.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        Backend.await(settings::isFinishing);

        // Afterwards no user is held in memory or stored in the database, and the login screen is
        // started with where_to_login 0.
        assertNull(GlobalManager.getManager().getUserInfoBean());
        assertEquals(0, GlobalManager.getManager().getFinalDb().findAll(UserInfoBean.class).size());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginWithPwdActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("where_to_login", -1));
        final Object[] reply = new Object[1];
        // The old user id and token are sent to getCreditsCount, and the text of the reply must
        // contain 1100.
        GlobalManager.getManager().getRequestClient().getCreditsCount(user.getUserId(), user.getToken(), listener(reply));
        Backend.await(() -> reply[0] != null);
        assertTrue(reply[0].toString().contains("1100"));
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsSignsTheUserOutOnTheMainScreen() throws Exception {
        UserInfoBean user = signUp(newPhone(), "first1");
        final Object[] reply = new Object[1];
        GlobalManager.getManager().getRequestClient().logout(user, listener(reply)); // signed out elsewhere
        Backend.await(() -> reply[0] != null);

        // Opening the main screen makes the app find the token refused and clear the user, with a
        // toast asking for a new login.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> GlobalManager.getManager().getUserInfoBean() == null);
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next;
        // The main screen may start other screens first, so started Intents are drained until the
        // login screen. If they run out first, next is null and the loop throws a
        // NullPointerException.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!LoginWithPwdActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(0, GlobalManager.getManager().getFinalDb().findAll(UserInfoBean.class).size());
    }

    @Test
    public void bindingAnotherPhoneToAnAccountThatHasOneShowsTheServersAnswer() throws Exception {
        UserInfoBean user = signUp(newPhone(), "first1");
        // Emptying the phone locally lets the bind screen submit. The server still holds a phone
        // for this account, so it answers with a dialog message and the local phone stays empty.
        user.setPhone("");
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_user_name, newPhone());
        type(bind, R.id.et_password, requestCode(bind));
        type(bind, R.id.et_pwd, "bound3");
        bind.findViewById(R.id.tv_login_start_btn).performClick();
        Backend.await(() -> "该账号已绑定手机号".equals(AccountJobsTest.dialogMessage()));
        assertEquals("", user.getPhone());
    }

    @Test
    public void changePasswordChecksTheRetypedOneAndTheOldOne() throws Exception {
        signUp(newPhone(), "first1");
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.et_user_name, "first1");
        type(change, R.id.et_password, "second2");
        // The new and retyped passwords differ, so the mismatch dialog appears at once, without
        // waiting on the server.
        type(change, R.id.et_pwd, "second3");
        change.findViewById(R.id.tv_login_start_btn).performClick();
        assertEquals(change.getString(R.string.warning_for_not_match_pwd), AccountJobsTest.dialogMessage());
        // A wrong old password with matching new ones is sent to the server. Its refusal shows the
        // change-fail dialog and keeps the screen open.
        type(change, R.id.et_user_name, "wrong9");
        type(change, R.id.et_pwd, "second2");
        change.findViewById(R.id.tv_login_start_btn).performClick();
        Backend.await(() -> change.getString(R.string.warning_for_change_fail).equals(AccountJobsTest.dialogMessage()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void profileRefusesANicknameTakenByAnotherAndABirthdayInTheFuture() throws Exception {
        String phone = newPhone();
        // A first account, on another number, takes the name built from phone's tail. The account
        // signed up with phone next then asks for a name already taken.
        signUp(newPhone(), "first1");
        Activity other = Robolectric.buildActivity(NickNameEditActivty.class).setup().get();
        String name = "月月" + phone.substring(7);
        type(other, R.id.et_user_name, name);
        other.findViewById(R.id.tv_save_info).performClick();
        Backend.await(other::isFinishing);

        signUp(phone, "first1");
        Activity nick = Robolectric.buildActivity(NickNameEditActivty.class).setup().get();
        type(nick, R.id.et_user_name, name);
        nick.findViewById(R.id.tv_save_info).performClick();
        Backend.await(() -> "昵称已有人设置，请重新设置".equals(ShadowToast.getTextOfLatestToast()));
        // The taken-name toast appears and the screen stays open.
        assertFalse(nick.isFinishing());

        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        clickRow((ListView) info.findViewById(R.id.lv_content_list), 1);
        // The year wheel is set to next year, indexed from START_YEAR. Confirming shows the
        // future-birthday toast and leaves the birthday null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) + 1 - WheelMain.START_YEAR);
        dialog.findViewById(R.id.btn_neg).performClick();
        assertEquals("你的生日不能设置在未来某天", ShadowToast.getTextOfLatestToast());
        assertNull(GlobalManager.getManager().getUserInfoBean().getBirthday());
    }
}
