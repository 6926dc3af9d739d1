/*
 * Resets a password with a phone number and an SMS verify code, reusing the register layout with
 * the invite-code and third-party areas hidden and the title and button text changed. Tapping the
 * code button checks the phone number, asks the request client for a code, and starts a 60-second
 * countdown. Each tick of the countdown is posted to a Handler that redraws the button. Submitting
 * checks the password, code and phone fields, then calls findPwd. The ProgressDialog pd is built
 * in initView and is shown and dismissed around the code request, and sp is read once in onCreate
 * and written on a successful reset.
 */
package com.quateren.meiyun.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.CountDownForLimit;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;

/**
 * 重置密码的activity
 */
public class ForgotPwdActivity extends BaseLoginActivity {
    /**
     * Message codes for handler: one countdown tick, and the end of the countdown.
     */
    private static final int UPDATE_TIME_INTERVAL = 1;
    private static final int UPDATE_TIMER_FINISH = 2;
    private EditText userView;
    private EditText pwdView;
    private EditText inviteCodeView;
    private EditText verifyCodeView;
    private TextView getVerifyCodeView;
    private View inviteInputView;
    private TextView showInviteView;
    private TextView submitView;
    private TextView titleView;
    private View thirdView;
    private ProgressDialog pd;
    private View closeView;
    private SharedPreferencesUtil sp;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp is only read in the findPwd success callback, which comes after the user submits, so
        // assigning it after super.onCreate is in time.
        sp = MeiyunApplication.getSharedPreferencesUtil();
    }

    @Override protected void setView() {
        setContentView(R.layout.activity_register);
    }

    @Override protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_login_title);
        userView = (EditText) findViewById(R.id.et_user_name);
        // In this layout the field with id et_password holds the verify code, and et_pwd holds the
        // new password.
        verifyCodeView = (EditText) findViewById(R.id.et_password);
        pwdView = (EditText) findViewById(R.id.et_pwd);

        inviteCodeView = (EditText) findViewById(R.id.et_invite_code);
        showInviteView = (TextView) findViewById(R.id.tv_show_invite_code_btn);
        getVerifyCodeView = (TextView) findViewById(R.id.iv_get_verify_code);
        submitView = (TextView) findViewById(R.id.tv_login_start_btn);
        closeView = findViewById(R.id.iv_login_close);
        inviteInputView = findViewById(R.id.ll_invite_code_input);
        inviteCodeView = (EditText) findViewById(R.id.et_invite_code);
        thirdView = findViewById(R.id.rl_third_party_login);
        // The dialog cannot be dismissed by touching outside it, so only the request callbacks
        // close it.
        pd = new ProgressDialog(this);
        pd.setMessage("loading ...");
        pd.setCanceledOnTouchOutside(false);
    }

    @Override protected void setListener() {
        // Hides the register-only parts of the shared layout, leaving phone, code and new
        // password.
        thirdView.setVisibility(View.GONE);
        inviteInputView.setVisibility(View.GONE);
        showInviteView.setVisibility(View.GONE);
        pwdView.setHint(R.string.please_enter_pwd);
        titleView.setText(R.string.findback_pwd);

        getVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                requestVerifyCode();
            }
        });
        submitView.setText("立即找回");
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                doCheck();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        userView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after each edit of the phone field: the code button looks and acts enabled only
            // while the field has text.
            @Override public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn);
                    getVerifyCodeView.setClickable(false);
                    getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_text));
                    getVerifyCodeView.setFocusable(false);
                } else {
                    getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn_clickable);
                    getVerifyCodeView.setClickable(true);
                    getVerifyCodeView.setFocusable(true);
                    getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_click_text));
                }
            }
        });
    }

    /** 请求验证码
     * */
    private void requestVerifyCode() {
        String phone = userView.getText().toString();
        // A badly formatted number shows a toast and returns before the progress dialog appears,
        // so no dismiss is needed.
        if (!StringUtil.isPhoneNumber(phone)) {

            Toast.makeText(getApplicationContext(), R.string.warning_for_wrong_format_phone, Toast.LENGTH_LONG).show();
            return;
        }
        // Moves focus to the code field so the user can type the SMS code next.
        verifyCodeView.requestFocus();

        if (pd != null) {
            pd.show();
        }

        GlobalManager.getManager().getRequestClient().fetchVerifyCode(phone, null, 1, 1,
                        new IRequestClient.RequestListener() {
                            @Override public void onRequestSucceed(Object obj) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                // The success result is shown as its string form.
                                Toast.makeText(getApplicationContext(), obj.toString(), Toast.LENGTH_LONG).show();
                            }

            @Override
            public void onRequestFailed(int errorNo, final String strMsg) {
                if (pd != null) {
                    pd.dismiss();
                }
                if (MyLog.isDebuging()) {
                }
                // The callback can arrive after the screen has closed, and showing a dialog on a
                // finishing or destroyed activity can fail, so it stops here.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                UIUtils.builderAlert(ForgotPwdActivity.this,
                                "温馨提示",
                                strMsg,
                                getString(R.string.cancel),
                                getString(R.string.alert_btn_ok),
                                new UIUtils.AlertClickListener() {
                                    // The OK button opens RegisterActivity; the cancel button does
                                    // nothing.
                                    @Override public void onRightButtonClick() {
                                        startActivity(new Intent(ForgotPwdActivity.this, RegisterActivity.class));
                                    }

                                    @Override public void onLeftButtonClick() {
                                    }
                                });
            }
        });

        // The countdown starts as soon as the request is sent, not when it answers; its end time
        // is now plus 60 × 1000 = 60000 ms. Ticks and the end are sent through handler so the
        // button is changed on the thread that owns handler.
        CountDownForLimit.startCountdownTimer(System.currentTimeMillis() + 60 * 1000, new CountDownForLimit.CountDownListener() {
            @Override public void onPerSecondChanged(String time) {
                final Message msg = handler.obtainMessage();
                msg.what = UPDATE_TIME_INTERVAL;
                msg.obj = time;
                handler.sendMessage(msg);
            }

            @Override public void onCountDownEnd() {
                handler.sendEmptyMessage(UPDATE_TIMER_FINISH);
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it runs messages on
     * the main thread. A tick disables the button and shows the time string; the end enables it
     * again with refresh text.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME_INTERVAL:
                    getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn);
                    getVerifyCodeView.setClickable(false);
                    getVerifyCodeView.setFocusable(false);
                    String time = (String) msg.obj;
                    getVerifyCodeView.setText(time);
                    getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_text));
                    break;
                case UPDATE_TIMER_FINISH:
                    getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn_clickable);
                    getVerifyCodeView.setClickable(true);
                    getVerifyCodeView.setFocusable(true);
                    getVerifyCodeView.setText(R.string.refresh_verify_code);
                    getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_click_text));
                    break;
                default:
                    break;
            }
        }
    };

    /** check合法性之后,找回密码
     * */
    private void doCheck() {
        // Checks run in this order: password, code, phone. The first empty field shows its own
        // dialog and stops the submit.
        if (TextUtils.isEmpty(pwdView.getText())) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_pwd);
            return;
        }

        if (TextUtils.isEmpty(verifyCodeView.getText())) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_code);
            return;
        }

        if (TextUtils.isEmpty(userView.getText())) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_number);
            return;
        }

        String password = pwdView.getText().toString();
        // Only a password that passes isPwdCollect reaches the server; a failing one gets the
        // wrong-format dialog.
        if (!StringUtil.isPwdCollect(password)) {
            UIUtils.showCustomDialog(this, R.string.warning_for_wrong_format_pwd);
            return;
        }
        // Sends phone, verify code and new password, in that order.
        GlobalManager.getManager().getRequestClient().findPwd(userView.getText().toString(), verifyCodeView.getText().toString(), password, new IRequestClient.RequestListener() {
            @Override public void onRequestSucceed(Object obj) {
                Toast.makeText(getApplicationContext(), "密码重置成功", Toast.LENGTH_LONG).show();
                // Success signs the user in. The id and token are stored, and user_id is the key
                // GuideActivity checks to skip state selection. Records are then synced and the
                // screen closes with RESULT_OK, which the login screen waits for.
                UserInfoBean userInfoBean = (UserInfoBean) obj;
                // The line above casts obj to UserInfoBean, so a success result of any other type
                // would throw here.
                MyLog.i("userId =" + userInfoBean.getUserId());
                sp.setValue("user_id", userInfoBean.getUserId());
                sp.setValue("user_token", userInfoBean.getToken());
                GlobalManager.getManager().getSyncRecordData().syncData(userInfoBean);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRequestFailed(int errorNo, final String strMsg) {
                // A failure is logged with its code and message before the closing-screen check,
                // so it is logged even when no dialog is shown.
                MyLog.i("sync fail code =" + errorNo + ", error=" + strMsg);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Debug builds show only the server message; other builds show the change-failed
                // text followed by the message.
                UIUtils.showCustomDialog(ForgotPwdActivity.this, MyLog.isDebuging() ? strMsg : getString(R.string.warning_for_change_fail) + strMsg);
            }
        });
    }
}
