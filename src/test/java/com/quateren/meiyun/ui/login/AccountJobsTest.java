/*
 * Tests registering, logging in and resetting a forgotten password, starting from the login
 * screen. Static helpers here are also used by other tests: fresh phone numbers, typing into
 * fields, reading a verification code from a toast, signing users up directly through the app's
 * IRequestClient, and reading the latest alert message. Screens are built with Robolectric and
 * followed through the intents they start, and results are handed back by hand with receiveResult.
 * State shared across calls is the global user in GlobalManager, stored preferences, and
 * Robolectric's toast and dialog records; tests clear the user with setUserInfoBean(null) before
 * logging in again.
 */
package com.quateren.meiyun.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateren.meiyun.Backend;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.GifActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.yuejing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and reset a forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Added to the time on every call, so two calls within the same microsecond still give
     * different numbers.
     */
    static int counter;

    public static String newPhone() {
        // Microseconds plus the counter, taken modulo 10^8 and zero-padded to eight digits after
        // "135", always give 11 digits; for example, a value of 1234 gives "13500001234".
        return String.format("135%08d", (System.nanoTime() / 1000 + counter++) % 100000000L);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps "get code" and returns the code that the reply's toast shows (no SMS goes out). */
    public static String requestCode(Activity screen) throws InterruptedException {
        // The toast count is saved first, so the await waits for a new toast and not for one shown
        // earlier.
        final int before = ShadowToast.shownToastCount();
        screen.findViewById(R.id.iv_get_verify_code).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() > before);
        String text = ShadowToast.getTextOfLatestToast();
        // The code is taken as the last six characters of the toast, so the reply's toast must end
        // with the code.
        return text.substring(text.length() - 6);
    }

    static Activity openLogin(int whereToLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWithPwdActivity.class);
        intent.putExtra("where_to_login", whereToLogin);
        return Robolectric.buildActivity(LoginWithPwdActivity.class, intent).setup().get();
    }

    /** Registers through the register screen that the login screen opens; returns the login screen. */
    public static Activity register(String phone, String pwd) throws InterruptedException {
        Activity login = openLogin(-1);
        login.findViewById(R.id.tv_to_register_btn).performClick();
        // The register screen is assumed to be the first intent the login screen started after the
        // tap.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.et_user_name, phone);
        // On the register screen, et_password takes the verification code and et_pwd takes the
        // password.
        type(register, R.id.et_password, requestCode(register));
        type(register, R.id.et_pwd, pwd);
        register.findViewById(R.id.tv_login_start_btn).performClick();
        // The register screen finishing is the sign that registration went through.
        Backend.await(register::isFinishing);
        // The two screens were built separately, so the register screen's result code is passed
        // back to the login screen by hand; idling then lets the login screen act on it.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** A user who registered earlier (on another phone): signed up through the app's client, not signed in here. */
    public static UserInfoBean signedUpElsewhere(String phone, String pwd) throws InterruptedException {
        UserInfoBean user = signUp(phone, pwd);
        // signUp leaves the new user signed in, so the global user is cleared to make later logins
        // go through the screens.
        GlobalManager.getManager().setUserInfoBean(null);
        return user;
    }

    /** Signs up through the app's client, which signs the new user in. */
    public static UserInfoBean signUp(String phone, String pwd) throws InterruptedException {
        // A one-element array serves as a holder that the listener writes and the await polls;
        // null means no reply yet.
        final Object[] reply = new Object[1];
        IRequestClient client = GlobalManager.getManager().getRequestClient();
        client.fetchVerifyCode(phone, null, 0, 1, listener(reply));
        Backend.await(() -> reply[0] != null);
        // A failed request is not thrown here: reply[0] holds an AssertionError, its text is cut
        // as if it were a code, and the cast at the end then fails.
        String code = reply[0].toString().substring(reply[0].toString().length() - 6);
        // Cleared before the second request, so the next await waits for the sign-in reply and not
        // the code reply.
        reply[0] = null;
        client.signin(phone, code, pwd, listener(reply));
        Backend.await(() -> reply[0] != null);
        return (UserInfoBean) reply[0];
    }

    public static IRequestClient.RequestListener listener(final Object[] reply) {
        return new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object o) {
                reply[0] = o;
            }

            @Override
            public void onRequestFailed(int errorNo, String msg) {
                // Failures are stored, not thrown, since the listener runs outside the test's
                // await.
                reply[0] = new AssertionError(errorNo + " " + msg);
            }
        };
    }

    /** The message of the latest alert (MyAlertDialog), or null while none (or a progress dialog) is latest. */
    public static String dialogMessage() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog can be null, or can lack txt_msg when it is a progress dialog; both
        // cases give null.
        TextView msg = latest == null ? null : (TextView) latest.findViewById(R.id.txt_msg);
        return msg == null ? null : msg.getText().toString();
    }

    static Activity logIn(Activity login, String phone, String pwd) throws InterruptedException {
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, pwd);
        login.findViewById(R.id.tv_login_start_btn).performClick();
        Backend.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Returns the screen the login started once it finished, or null when it finished without
        // starting one.
        return next == null ? null : FirstLaunchJobsTest.open(next);
    }

    @Test
    public void logInFromPeriodSetupSetsThePeriodOnceAndLaterLogInsGoToTheMainScreen() throws Exception {
        String phone = newPhone();
        signedUpElsewhere(phone, "pass88");
        Activity select = Robolectric.buildActivity(SelectStateActivity.class).setup().get();
        select.findViewById(R.id.tv_fast_login).performClick();
        // FirstLaunchJobsTest.next opens the screen that the fast-login tap started, which here is
        // the login screen.
        Activity login = FirstLaunchJobsTest.next(select);

        Activity again = logIn(login, phone, "pass88");
        // Logging in from period setup goes back to SelectStateActivity, with the fast-login link
        // hidden.
        assertEquals(SelectStateActivity.class, again.getClass());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_fast_login).getVisibility());
        again.findViewById(R.id.ll_start_time_set).performClick();
        // The start-date dialog is closed through its btn_neg button before committing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        again.findViewById(R.id.tv_commit_btn).performClick();
        // With a user, the period is stored here only once the server has taken it.
        Backend.await(() -> !MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_start_day", "").isEmpty());

        GlobalManager.getManager().setUserInfoBean(null);
        // With the user cleared, logging in with where_to_login 10 goes to MainActivity and sets
        // the global user again.
        assertEquals(MainActivity.class, logIn(openLogin(10), phone, "pass88").getClass());
        assertEquals(phone, GlobalManager.getManager().getUserInfoBean().getPhone());
    }

    @Test
    public void resetAForgottenPasswordSignsInWithTheNewOneAndTheOldOneNoLongerWorks() throws Exception {
        String phone = newPhone();
        signedUpElsewhere(phone, "old111");
        Activity login = openLogin(10);
        login.findViewById(R.id.tv_forgot_pwd_hint).performClick();
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        Activity forgot = Robolectric.buildActivity(ForgotPwdActivity.class, toForgot).setup().get();
        type(forgot, R.id.et_user_name, phone);
        type(forgot, R.id.et_password, requestCode(forgot));
        type(forgot, R.id.et_pwd, "new222");
        forgot.findViewById(R.id.tv_login_start_btn).performClick();
        Backend.await(forgot::isFinishing);
        // Completing the reset signs the user in with the new password.
        assertEquals(phone, GlobalManager.getManager().getUserInfoBean().getPhone());
        shadowOf(login).receiveResult(toForgot, shadowOf(forgot).getResultCode(), null);
        // Given the reset's result, the login screen finishes and starts SelectStateActivity.
        assertTrue(login.isFinishing());
        assertEquals(SelectStateActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        GlobalManager.getManager().setUserInfoBean(null);
        Activity stale = openLogin(-1);
        type(stale, R.id.et_user_name, phone);
        type(stale, R.id.et_password, "old111");
        stale.findViewById(R.id.tv_login_start_btn).performClick();
        // The old password must fail, so the test waits for the login-failure alert.
        Backend.await(() -> stale.getString(R.string.warning_for_login_fail).equals(dialogMessage()));
        // Opened with -1, a successful login finishes without starting another screen, so logIn
        // returns null.
        assertNull(logIn(openLogin(-1), phone, "new222"));
        assertEquals(phone, GlobalManager.getManager().getUserInfoBean().getPhone());
    }

    @Test
    public void registerSignsTheNewUserInAndWelcomesThem() throws Exception {
        String phone = newPhone();
        Activity login = register(phone, "abc123");

        UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
        assertEquals(phone, user.getPhone());
        // Registration also stores the new user's id in shared preferences under "user_id".
        assertEquals(user.getUserId(), MeiyunApplication.getSharedPreferencesUtil().getValue("user_id", ""));
        assertTrue(login.isFinishing());
        Intent welcome = shadowOf(login).getNextStartedActivity();
        assertEquals(GifActivity.class.getName(), welcome.getComponent().getClassName());
        Activity gif = Robolectric.buildActivity(GifActivity.class, welcome).setup().get();
        // The welcome screen's text must mention the reward.
        assertTrue(((TextView) gif.findViewById(R.id.tv_desc)).getText().toString().contains("200月精币"));
    }

    @Test
    public void logInAsksForTheMissingFieldAndTheThirdPartyButtonsAnswerSignInIsUnavailable() {
        Activity login = openLogin(-1);
        login.findViewById(R.id.tv_login_start_btn).performClick();
        // An empty phone number is refused at once, before any request goes out.
        assertEquals(login.getString(R.string.warning_for_empty_number), dialogMessage());
        type(login, R.id.et_user_name, newPhone());
        login.findViewById(R.id.tv_login_start_btn).performClick();
        assertEquals(login.getString(R.string.warning_for_empty_pwd), dialogMessage());
        for (int button : new int[] {R.id.iv_qq_login_btn, R.id.iv_wechat_login_btn, R.id.iv_weibo_login_btn}) {
            // The dialog record is reset, so each button's alert is checked on its own.
            ShadowDialog.reset();
            login.findViewById(button).performClick();
            assertEquals(login.getString(R.string.warning_for_login_fail), dialogMessage());
        }
        assertNull(GlobalManager.getManager().getUserInfoBean());
        // None of the failed attempts signs anyone in or opens another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerRefusesABadPhoneOrPasswordAndClosesForAPhoneAlreadyRegistered() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_user_name, "1234567");
        register.findViewById(R.id.iv_get_verify_code).performClick();
        // A 7-digit phone number is refused before any code is requested.
        assertEquals(register.getString(R.string.warning_for_wrong_format_phone), dialogMessage());
        type(register, R.id.et_user_name, newPhone());
        type(register, R.id.et_password, "123456");
        type(register, R.id.et_pwd, "ab");
        register.findViewById(R.id.tv_login_start_btn).performClick();
        // With a valid phone and code, a two-character password is refused.
        assertEquals(register.getString(R.string.warning_for_wrong_format_pwd), dialogMessage());

        String taken = newPhone();
        signedUpElsewhere(taken, "abc123");
        type(register, R.id.et_user_name, taken);
        register.findViewById(R.id.iv_get_verify_code).performClick();
        // Asking for a code for a phone that is already registered closes the register screen and
        // shows a toast.
        Backend.await(register::isFinishing);
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetForAPhoneNotRegisteredOffersToRegister() throws Exception {
        Activity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        type(forgot, R.id.et_user_name, newPhone());
        forgot.findViewById(R.id.iv_get_verify_code).performClick();
        Backend.await(() -> "该手机号未注册".equals(dialogMessage()));
        // Choosing btn_pos on the not-registered alert opens the register screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }
}
