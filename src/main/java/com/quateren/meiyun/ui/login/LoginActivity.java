/*
 * Runs the sign-in screen, which offers phone number plus SMS code login and third-party login
 * through QQ, Weibo and WeChat via ThirdPartyHandler. Requesting a code validates the number, asks
 * the request client to send it, and starts a 60-second countdown whose ticks are posted to the
 * handler so the code button is updated on the main thread. Phone login and the third-party
 * callback onLoginSuccessful both end in the same success path: store user_id and user_token, sync
 * records, then route through enterLogic. The single progress dialog pd is shown before each
 * server request and dismissed in its callbacks and in onStop.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.CountDownForLimit;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseActivity implements ThirdPartyHandler.OnThirdPartyLoginFinish {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Message codes for the handler: a countdown tick, then the end of the countdown.
     */
    private static final int UPDATE_TIME_INTERVAL = 1;
    private static final int UPDATE_TIMER_FINISH = 2;
    private EditText etNumber;
    private EditText etVerifyCode;
    private View notReceiveCodeView;//没收到验证码
    private TextView getVerifyCodeView;//获取验证码
    private ProgressDialog pd;
    private SharedPreferencesUtil sp;
    private ThirdPartyHandler umThird;
    /**
     * String.matches needs the whole input to match: one or more 1s, then one or more of 3, 4, 5,
     * 7 or 8, then exactly nine digits. For example, 13812345678 passes as 1, 3, then 812345678,
     * while a ten-digit number fails.
     */
    private String match = "^1+[34578]+\\d{9}";
    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main looper. The countdown callbacks can post here from whatever thread they run on, and the
     * view changes still happen on the UI thread.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // During the countdown the button is greyed and made unclickable, its text becomes
                // the remaining time from msg.obj, and the "didn't receive code" link is hidden.
                case UPDATE_TIME_INTERVAL://计数器
                    getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn);
                    getVerifyCodeView.setClickable(false);
                    getVerifyCodeView.setFocusable(false);
                    String countText = (String) msg.obj;
                    getVerifyCodeView.setText(countText);
                    getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_text));
                    notReceiveCodeView.setVisibility(View.GONE);
                    break;
                // When the countdown ends, the button is restored to its clickable look and label,
                // and the "didn't receive code" link is shown so the user can request again.
                case UPDATE_TIMER_FINISH://计数完成
                    getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn_clickable);
                    getVerifyCodeView.setClickable(true);//重新设置为enable
                    getVerifyCodeView.setFocusable(true);
                    getVerifyCodeView.setText(R.string.login_get_verify_code);//重新设置为"获取验证码"
                    getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_click_text));
                    notReceiveCodeView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        View startView = findViewById(R.id.tv_login_start_btn);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LoginActivity.this, "Click_Log");
                doLogin();
            }
        });
        View closeView = findViewById(R.id.iv_login_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One dialog is shared by the code request, the phone login and the third-party login. It
        // is also handed to ThirdPartyHandler.login.
        pd = new ProgressDialog(this);
        pd.setMessage("loading ...");
        pd.setCanceledOnTouchOutside(false);
        getVerifyCodeView = (TextView) findViewById(R.id.iv_get_verify_code);
        getVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        // Both this link and the main button call requestVerifyCode, so each restarts the server
        // request and the 60-second countdown.
        notReceiveCodeView = findViewById(R.id.iv_get_verify_code_again);
        notReceiveCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        findViewById(R.id.rl_third_party_login).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_guest_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LoginActivity.this, "Click_LookAround");
                // Guest entry sends the same broadcast as enterLogic's first-time branch and opens
                // state selection. This activity is not finished, so it stays on the back stack.
                sendBroadcast(new Intent("com.quateren.smartmami.finsh.main.activity"));
                Intent intent = new Intent(LoginActivity.this, SelectStateActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_qq_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LoginActivity.this, "Click_Log_QQ");
                doLoginByQq();
            }
        });
        findViewById(R.id.iv_wechat_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LoginActivity.this, "Click_Log_WeChat");
                doLoginByWechat();
            }
        });
        findViewById(R.id.iv_weibo_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LoginActivity.this, "CLick_Log_SinaWeiBo");
                doLoginByWeibo();
            }
        });
        etNumber = (EditText) findViewById(R.id.et_user_name);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. An empty field greys and disables the code button, and
                // any non-empty text enables it. The format check only happens later, in
                // requestVerifyCode.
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
        etVerifyCode = (EditText) findViewById(R.id.et_password);
        sp = new SharedPreferencesUtil(getApplicationContext());
        // Registering this activity as the callback is what routes third-party results into
        // onLoginSuccessful and onLoginFail.
        umThird = new ThirdPartyHandler(this);
        umThird.setCallback(this);
    }

    private void enterLogic() {
        // A missing flag reads as true, so a user with no stored value is treated as first-time.
        // The first-time branch leaves this activity open, and the other branch finishes it after
        // opening MainActivity.
        boolean isFirstSetMenstrual = sp.getValue("first_set_menstrual", true);
        if (isFirstSetMenstrual) {
            sendBroadcast(new Intent(
                    "com.quateren.smartmami.finsh.main.activity"));
            Intent intent = new Intent(this, SelectStateActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog when the screen stops, so a request still in flight doesn't leave
        // it showing over another activity.
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * 验证手机号码与验证码
     */
    private void doLogin() {
        final String phoneNumber = etNumber.getText().toString();
        final String authCode = etVerifyCode.getText().toString();
        // Only emptiness is checked here, the phone first and then the code. The regex in match is
        // applied only when a code is requested.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(authCode))
            Toast.makeText(getApplicationContext(), "验证码没有输入", Toast.LENGTH_LONG).show();
        else {
            if (pd != null) {
                pd.show();
            }
            // On success the listener receives an Object that is cast to UserInfoBean. Both
            // callbacks dismiss the dialog before doing anything else.
            GlobalManager.getManager().getRequestClient().signin(phoneNumber, authCode, new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object target) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    UserInfoBean userInfoBean = (UserInfoBean) target;
                    MyLog.i("userId =" + userInfoBean.getUserId());
                    // The id and token are saved before the sync and before navigation, so any
                    // later screen can read them from preferences.
                    sp.setValue("user_id", userInfoBean.getUserId());
                    sp.setValue("user_token", userInfoBean.getToken());
                    // The sync is started with the fresh user before enterLogic leaves the screen.
                    GlobalManager.getManager().getSyncRecordData().syncData(userInfoBean);
                    enterLogic();
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "登录失败," + strMsg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    private void doLoginByQq() {
        MyLog.i("do login with qq client");
        // Each third-party button differs only in the SHARE_MEDIA platform it passes. The result
        // comes back through the callback registered in onCreate.
        umThird.login(SHARE_MEDIA.QQ, pd);
    }

    private void doLoginByWeibo() {
        MyLog.i("do login with weibo client");
        umThird.login(SHARE_MEDIA.SINA, pd);
    }

    private void doLoginByWechat() {
        MyLog.i("do login with weixin client");
        umThird.login(SHARE_MEDIA.WEIXIN, pd);
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        final String number = etNumber.getText().toString();
        // An input that fails the pattern only shows a toast. In that case no request is sent and
        // no countdown starts.
        if (!number.matches(match)) {
            Toast.makeText(getApplicationContext(), "号码不正确", Toast.LENGTH_LONG).show();
        } else {
            // Focus moves to the code field right away, so the user can type the SMS code while
            // the request runs.
            etVerifyCode.requestFocus();
            if (pd != null) {
                pd.show();
            }
            GlobalManager.getManager().getRequestClient().fetchVerifyCode(number, null, new IRequestClient.RequestListener() {
                @Override
                public void onRequestSucceed(Object target) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // On success, the toast shows whatever text the target object's toString
                    // returns.
                    Toast.makeText(getApplicationContext(), target.toString(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onRequestFailed(int errorNo, String strMsg) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
                }
            });
            // The end time is now plus 60 * 1000 ms, which is 60 seconds. The countdown starts as
            // soon as the request is sent, not when the server replies, so it runs even if the
            // request fails.
            CountDownForLimit.startCountdownTimer(System.currentTimeMillis() + 60 * 1000, new CountDownForLimit.CountDownListener() {

                @Override
                public void onPerSecondChanged(String hmsString) {
                    // obtainMessage takes a message from the shared pool, and the tick text
                    // travels in obj for the UPDATE_TIME_INTERVAL case.
                    Message msg = handler.obtainMessage();
                    msg.what = UPDATE_TIME_INTERVAL;
                    msg.obj = hmsString;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCountDownEnd() {
                    handler.sendEmptyMessage(UPDATE_TIMER_FINISH);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The third-party SDK's authorization result arrives through this activity, so it is
        // forwarded to umThird to finish that login.
        umThird.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The release of any key sends the broadcast while the first-time flag is still true, and
        // then normal key handling continues.
        boolean isFirstSetMenstrual = sp.getValue("first_set_menstrual", true);
        if (isFirstSetMenstrual) {
            sendBroadcast(new Intent(
                    "com.quateren.smartmami.finsh.main.activity"));
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLoginSuccessful(String sign, String userName, String platform, String openid, String avatarUrl) {
        if (pd != null) {
            pd.show();
        }
        // Exchanges the third-party identity (sign, name, platform, openid, avatar) for an app
        // account. The success path matches doLogin: save the id and token, sync, then call
        // enterLogic.
        GlobalManager.getManager().getRequestClient().loginWithThirdParty(sign, userName, platform.toString(), openid, avatarUrl, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object target) {
                if (pd != null) {
                    pd.dismiss();
                }
                UserInfoBean userInfoBean = (UserInfoBean) target;
                MyLog.i("userId =" + userInfoBean.getUserId());
                sp.setValue("user_id", userInfoBean.getUserId());
                sp.setValue("user_token", userInfoBean.getToken());
                GlobalManager.getManager().getSyncRecordData().syncData(userInfoBean);
                enterLogic();
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                // Logs the error number and message before dismissing the dialog and showing the
                // failure toast.
                MyLog.i("errorNo" + errorNo + "strMsg =" + strMsg);
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(getApplicationContext(), "登录失败," + strMsg, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onLoginFail(String error) {
        // Shows the error string from the third-party step behind the same "login failed" prefix
        // used by the other paths.
        Toast.makeText(getApplicationContext(), "登录失败," + error, Toast.LENGTH_LONG).show();
    }
}
