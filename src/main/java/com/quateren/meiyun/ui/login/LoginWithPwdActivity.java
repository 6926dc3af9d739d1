/*
 * Password login screen that also offers QQ, WeChat and Weibo sign-in through ThirdPartyHandler,
 * which reports back via onLoginSuccessful and onLoginFail. After a successful password or
 * third-party login the screen stores the user id and token in preferences, uploads the locally
 * saved menstrual settings through uploadMenstrualInfo, starts record syncing and routes onward
 * based on fromIndex. fromIndex comes from the "where_to_login" extra, read in initView and
 * re-read in onNewIntent. The forgot-password and register screens are started for a result, and
 * an OK result from either also finishes this screen and routes onward in onActivityResult. One
 * shared ProgressDialog is shown while a request runs and is dismissed in each callback and in
 * onStop.
 */
package com.quateren.meiyun.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient.ModifyUserInfoType;
import com.quateren.meiyun.engine.api.IRequestClient.RequestListener;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.GifActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.ui.shopping.BindPhoneFastActivity;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginWithPwdActivity extends BaseLoginActivity implements ThirdPartyHandler.OnThirdPartyLoginFinish {

    private static final String TAG = LoginWithPwdActivity.class.getSimpleName();
    /**
     * Request code shared by the forgot-password and register launches; onActivityResult acts only
     * when one of them returns RESULT_OK with this code.
     */
    private static final int REQUEST_FINISH_CODE = 1;
    private EditText etNumber, etVerifyCode;
    private SharedPreferencesUtil sp;
    private ProgressDialog pd;
    private View closeView;
    private View thirdParty;
    private ThirdPartyHandler umThird;
    /**
     * Stays -1 when the intent has no "where_to_login" extra; it is compared with
     * MyConstants.from_laucher, from_setting and from_selectState to set the close button's
     * visibility and the screen opened after login.
     */
    private int fromIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds user_id, user_token and user_update_select_data, while the menstrual values go
        // through the application-wide preferences util instead.
        sp = new SharedPreferencesUtil(getApplicationContext());
        // One dialog serves both login routes; touches outside it can't cancel it, so only the
        // dismiss calls in the callbacks and in onStop close it.
        pd = new ProgressDialog(this);
        pd.setMessage("loading ...");
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_new_login);
    }

    @Override
    protected void initView() {
        // Registers this activity so the handler's results arrive in onLoginSuccessful and
        // onLoginFail.
        umThird = new ThirdPartyHandler(this);
        umThird.setCallback(this);
        fromIndex = getIntent().getIntExtra("where_to_login", -1);
        findViewById(R.id.tv_forgot_pwd_hint).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginWithPwdActivity.this, ForgotPwdActivity.class), REQUEST_FINISH_CODE);
            }
        });
        findViewById(R.id.tv_to_register_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginWithPwdActivity.this, RegisterActivity.class);
                // The register screen receives the same origin value that this screen was opened
                // with.
                it.putExtra("where_to_login", fromIndex);
                startActivityForResult(it, REQUEST_FINISH_CODE);
            }
        });
        View startView = findViewById(R.id.tv_login_start_btn);
        startView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        closeView = findViewById(R.id.iv_login_close);
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        thirdParty = findViewById(R.id.rl_third_party_login);
        // The third-party login row is made visible here whatever the layout's default is.
        thirdParty.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_qq_login_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared dialog is handed to the handler along with the chosen platform.
                umThird.login(SHARE_MEDIA.QQ, pd);
                
            }
        });
        findViewById(R.id.iv_wechat_login_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                umThird.login(SHARE_MEDIA.WEIXIN, pd);
            }
        });
        findViewById(R.id.iv_weibo_login_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                umThird.login(SHARE_MEDIA.SINA, pd);
            }
        });

        etNumber = (EditText) findViewById(R.id.et_user_name);
        etVerifyCode = (EditText) findViewById(R.id.et_password);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent() calls, such as the shopping-flag
        // check after a third-party login, see the new extras rather than the ones from the first
        // launch.
        setIntent(intent);
        fromIndex = intent.getIntExtra("where_to_login", -1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The close button is shown unless the screen came from the launcher or settings; nothing
        // here hides it again, so once shown it stays visible.
        if (fromIndex != MyConstants.from_laucher && fromIndex != MyConstants.from_setting) {
            closeView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the dialog from being left showing when the screen leaves the foreground while a
        // request is still running.
        if (pd != null) {
            pd.dismiss();
        }
    }


    /**
     * Checks that the number and password fields are not empty, warning about the first empty one,
     * and only then shows the dialog and sends the login request.
     */
    private void doLogin() {
        String phoneNumber = etNumber.getText().toString();
        String authCode = etVerifyCode.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_number);
        } else if (TextUtils.isEmpty(authCode)) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_pwd);
        } else {
            if (pd != null)
                pd.show();
            GlobalManager.getManager().getRequestClient().login(phoneNumber, authCode, new RequestListener() {

                @Override
                public void onRequestSucceed(Object response) {
                    if (pd != null)
                        pd.dismiss();
                    final UserInfoBean user = (UserInfoBean) response;
                    MyLog.i("userId =" + user.getUserId());
                    sp.setValue("user_id", user.getUserId());
                    sp.setValue("user_token", user.getToken());
                    // Record syncing starts from the returned user before any navigation happens.
                    GlobalManager.getManager().getSyncRecordData().syncData(user);

                    // Only the select-state origin opens another screen: MainActivity when the
                    // global user bean already has a start time, otherwise SelectStateActivity
                    // with login_succeeed set to -1. Any other origin simply finishes and returns
                    // to the previous screen.
                    if (fromIndex == MyConstants.from_selectState){
                        if (GlobalManager.getManager().getUserInfoBean().getStartMentrualTime() != null) {
                            startActivity(new Intent(LoginWithPwdActivity.this, MainActivity.class));
                        } else {
                            Intent it = new Intent(LoginWithPwdActivity.this, SelectStateActivity.class);
                            it.putExtra("login_succeeed", -1);
                            startActivity(it);
                        }
                    }

                    // Overwrites the returned user's menstrual fields with the locally stored
                    // values and sends them to the server before the screen closes.
                    uploadMenstrualInfo(user);

                    finish();


                }

                @Override
                public void onRequestFailed(int errorCode, String message) {
                    if (pd != null)
                        pd.dismiss();
                    // The reply can arrive after the screen has started finishing, and a dialog
                    // must not be attached to a finishing or destroyed activity.
                    if (!isFinishing() && !isDestroyed()) {
                        // Debug builds show the server's message, and other builds show the
                        // generic login-failure text.
                        UIUtils.showCustomDialog(LoginWithPwdActivity.this, MyLog.isDebuging() ?
                                message : getString(R.string.warning_for_login_fail));
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first and for every request code, so the third-party SDK still gets its result
        // even when the code is not REQUEST_FINISH_CODE.
        umThird.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_FINISH_CODE == requestCode && resultCode == RESULT_OK) {
            // finish() does not end this method, so the screen starts below still launch while
            // this one closes.
            finish();
            // The user comes from GlobalManager, not from the returned intent.
            final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();

            if (fromIndex == MyConstants.from_selectState) {
                if (user.getStartMentrualTime() != null) {
                    startActivity(new Intent(LoginWithPwdActivity.this, MainActivity.class));
                } else {
                    Intent it = new Intent(LoginWithPwdActivity.this, SelectStateActivity.class);
                    it.putExtra("login_succeeed", -1);
                    startActivity(it);
                }

            } else {
                // On this branch the menstrual upload runs before GifActivity opens with type 2,
                // and the user is then no longer marked as new.
                uploadMenstrualInfo(user);

                Intent it = new Intent(LoginWithPwdActivity.this, GifActivity.class);
                it.putExtra("type", 2);
                startActivity(it);

                //                已登录过程序，不再记录为新用户
                MeiyunApplication.getSharedPreferencesUtil().setValue("new_user", false);
            }
        }

    }

    /**
     * Copies three local preferences into the user, with defaults of 0 days, 0 interval and an
     * empty start day, and sends them as a modifyMantrual update. On success it writes positive
     * counts and a real start time back to the preferences and sets user_update_select_data to
     * true; on failure it sets the flag to false. For example, with no saved days the user is sent
     * 0 and the stored value is left unchanged afterwards.
     */
    public void uploadMenstrualInfo(final UserInfoBean user) {

        final int days = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_days", 0);
        final int peroid = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_interval_day", 0);
        final String startTime = MeiyunApplication.getSharedPreferencesUtil().getValue("mentruation_start_day", "");
        user.setStartMentrualTime(startTime);
        user.setMentrualDays(days);
        user.setMentralPeriod(peroid);

        GlobalManager.getManager().getRequestClient().modifyUserInfo(user, ModifyUserInfoType.modifyMantrual, new RequestListener() {

            @Override
            public void onRequestSucceed(Object msg) {
                MyLog.i("msg = " + msg.toString());

                final int auntCycle = user.getMentrualDays();
                if (auntCycle > 0) {
                    MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_days", auntCycle);
                }

                final int menstrualCycle = user.getMentralPeriod();
                if (menstrualCycle > 0) {
                    MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_interval_day", menstrualCycle);
                }

                final String auntStartTime = user.getStartMentrualTime();
                // The literal text "null" is treated as having no start time, just as an empty
                // string is.
                if (!TextUtils.isEmpty(auntStartTime) && !auntStartTime.equals("null")) {
                    MeiyunApplication.getSharedPreferencesUtil().setValue("mentruation_start_day", auntStartTime);
                }

                sp.setValue("user_update_select_data", true);

            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                MyLog.i("strMsg = " + message);
                sp.setValue("user_update_select_data", false);
            }
        });

        // Paper sync starts right after the update request is sent and does not wait for its
        // reply.
        GlobalManager.getManager().getPaperDao().syncData(user.getUserId(), user.getToken());
    }

    /**
     * Exchanges the third-party token, name, platform, uid and avatar for an app login, using the
     * same dialog and preference keys as the password login.
     */
    @Override
    public void onLoginSuccessful(String access_token, String screen_name, String platform, String uid, String profile_image_url) {
        if (pd != null)
            pd.show();
        GlobalManager.getManager().getRequestClient().loginWithThirdParty(access_token, screen_name, platform.toString(), uid, profile_image_url, new RequestListener() {
            @Override
            public void onRequestSucceed(Object response) {
                if (pd != null)
                    pd.dismiss();
                final UserInfoBean user = (UserInfoBean) response;
                MyLog.i("userId =" + user.getUserId());
                sp.setValue("user_id", user.getUserId());
                sp.setValue("user_token", user.getToken());

                // The screen counts as opened from shopping when the extra stored under the
                // shopping_intent_flag string equals that same string.
                if (getString(R.string.shopping_intent_flag).equals(getIntent().getStringExtra(getString(R.string.shopping_intent_flag)))) {
                    // 判断用户是否通过第三方手机之前登录过，如果有手机号则不需要绑定，否则需要绑定手机号
                    MyLog.i("Third Login : " + user.getPhone());
                    // A third-party account with no phone number is sent to BindPhoneFastActivity,
                    // carrying GOODS_ID, which is -1 when the extra is missing.
                    if (TextUtils.isEmpty(user.getPhone())){
                        // 没有手机号,第三方登录，需要绑定手机 号
                        Intent intent = new Intent(LoginWithPwdActivity.this, BindPhoneFastActivity.class);
                        MyLog.i("GOODS_ID : " + getIntent().getIntExtra("GOODS_ID", -1));
                        intent.putExtra("GOODS_ID", getIntent().getIntExtra("GOODS_ID", -1));
                        startActivity(intent);
                    }
                    finish();
                } else {

                    // Unlike the password route, the select-state origin goes straight to
                    // MainActivity here without checking for a start time.
                    if (fromIndex == MyConstants.from_selectState) {
                        startActivity(new Intent(LoginWithPwdActivity.this, MainActivity.class));
                    } else {
                        Intent it = new Intent(LoginWithPwdActivity.this, GifActivity.class);
                        it.putExtra("type", 2);
                        startActivity(it);
                        MeiyunApplication.getSharedPreferencesUtil().setValue("new_user", false);
                    }
                    finish();
                }

                // The menstrual upload and record sync run after finish() on every success branch,
                // including the shopping branch.
                uploadMenstrualInfo(user);
                GlobalManager.getManager().getSyncRecordData().syncData(user);

            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                MyLog.i("errorNo" + errorCode + "strMsg =" + message);
                if (pd != null)
                    pd.dismiss();
                if (!isFinishing() && !isDestroyed()) {
                    // In debug builds the error code is put in front of the message, for example
                    // "500:message".
                    UIUtils.showCustomDialog(LoginWithPwdActivity.this, MyLog.isDebuging() ? errorCode + ":" + message : getString(R.string.warning_for_login_fail));
                }
            }
        });
    }

    @Override
    public void onLoginFail(String message) {
        if (!isFinishing() && !isDestroyed()) {
            UIUtils.showCustomDialog(LoginWithPwdActivity.this, getString(R.string.warning_for_login_fail));
        }
    }

}
