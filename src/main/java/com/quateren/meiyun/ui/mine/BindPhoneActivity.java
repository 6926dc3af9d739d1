/*
 * Lets a logged-in user bind a phone number to their account by entering the number, requesting a
 * verification code, then submitting the code with a password. Typing in the number field enables
 * the code button. Requesting a code starts a 60-second countdown whose ticks reach the UI through
 * the handler, which disables the button and then re-enables it at the end. Submitting checks the
 * fields and calls the bind request; for certain server error codes it offers a retry with the
 * cover flag set. After a successful bind it broadcasts, saves the phone on the shared user object
 * and, if a GOODS_ID extra was passed, adds that item to the cart and opens the cart.
 */
package com.quateren.meiyun.ui.mine;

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
import com.quateren.meiyun.ui.login.BaseLoginActivity;
import com.quateren.meiyun.ui.login.ThirdPartyHandler;
import com.quateren.meiyun.ui.shopping.ShoppingCartActivity;
import com.quateren.meiyun.utils.CountDownForLimit;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;

public class BindPhoneActivity extends BaseLoginActivity implements ThirdPartyHandler.OnThirdPartyLoginFinish {

    private SharedPreferencesUtil sp;
    private EditText userView;
    private EditText verifyCodeView;
    private EditText pwdView;
    private TextView getVerifyCodeView;
    private TextView submitView;
    /**
     * Created in setListener with this activity as its callback, so third-party login results
     * arrive in onLoginSuccessful and onLoginFail.
     */
    private ThirdPartyHandler umThird;

    /**
     * Message codes for the handler: one is a countdown tick carrying the remaining-time text in
     * obj, the other is the end of the countdown.
     */
    private static final int UPDATE_TIME_INTERVAL = 1;
    private static final int UPDATE_TIMER_FINISH = 2;
    /**
     * Created in initView. It is shown while a verification code or third-party login request is
     * pending, and every call to it is null-checked.
     */
    private ProgressDialog pd;

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper. The
     * countdown listener posts here instead of touching getVerifyCodeView itself.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick locks the code button and replaces its label with the remaining time.
                case UPDATE_TIME_INTERVAL:
                    getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn);
                    getVerifyCodeView.setClickable(false);
                    getVerifyCodeView.setFocusable(false);
                    String remain = (String) msg.obj;
                    getVerifyCodeView.setText(remain);
                    getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_text));
                    break;

                // When the countdown ends, the button becomes clickable again and its label
                // changes to the refresh text.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp is only written by the third-party login success path.
        sp = MeiyunApplication.getSharedPreferencesUtil();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_bind_phone_number);
    }

    @Override
    protected void initView() {
        userView = (EditText) findViewById(R.id.et_user_name);
        // The verification code is read from the et_password field and the password from et_pwd;
        // the other methods depend on this mapping.
        verifyCodeView = (EditText) findViewById(R.id.et_password);
        pwdView = (EditText) findViewById(R.id.et_pwd);
        getVerifyCodeView = (TextView) findViewById(R.id.iv_get_verify_code);
        submitView = (TextView) findViewById(R.id.tv_login_start_btn);
        initTitlebar();
        // Touching outside the dialog does not dismiss it, so it stays up until the request
        // callback dismisses it.
        pd = new ProgressDialog(BindPhoneActivity.this);
        pd.setMessage(getString(R.string.loading_ch));
        pd.setCanceledOnTouchOutside(false);
    }

    private void initTitlebar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title_text);
        titleView.setText(R.string.setting_bind_number);
        View backView = findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BindPhoneActivity.this.finish();
            }
        });

    }

    /**
     * The listeners set here dereference the view fields, so initView must already have run.
     */
    @Override
    protected void setListener() {
        umThird = new ThirdPartyHandler(this);
        umThird.setCallback(this);

        getVerifyCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                requestVerifyCode();
            }
        });

        submitView.setText(R.string.mine_sub_title_submit_btn);
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The first submit always sends isCover false. Covering is only requested after
                // the user confirms in the alert shown by doBind's failure path.
                doBind(false);
            }
        });


        userView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {}

            // Any non-empty text enables the code button; the phone format is only checked when
            // the button is clicked, in requestVerifyCode.
            @Override
            public void afterTextChanged(Editable arg0) {
                if(TextUtils.isEmpty(arg0)){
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

    /**
     * A well-formed number moves focus to the code field and shows the progress dialog. A
     * malformed number only shows a format warning, with no request and no countdown.
     */
    private void requestVerifyCode() {
        String phoneNumber = userView.getText().toString();
        if(StringUtil.isPhoneNumber(phoneNumber)){
            verifyCodeView.requestFocus();

            if(null != pd) {
                pd.show();
            }
            UserInfoBean bean = GlobalManager.getManager().getUserInfoBean();
            // Without a cached user there is no user id for the request, so the dialog is
            // dismissed and a toast is shown instead.
            if(bean == null){
                if(null != pd) {
                    pd.dismiss();
                }
                Toast.makeText(getApplicationContext(), "信息获取失败", Toast.LENGTH_LONG).show();
            } else {
                GlobalManager.getManager().getRequestClient().fetchVerifyCode(phoneNumber, bean.getUserId(), 2, 1, new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        if(null != pd) {
                            pd.dismiss();
                        }
                        // On success the toast shows whatever text the server result object gives.
                        Toast.makeText(getApplicationContext(), obj.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {
                        if(null != pd) {
                            pd.dismiss();
                        }
                        // The failure dialog is only shown while the activity is still alive,
                        // because the response can arrive after it has closed.
                        if(!isFinishing() && !isDestroyed()){
                            MyLog.i("errNo : " + errorNo);
                            UIUtils.showCustomDialog(BindPhoneActivity.this, MyLog.isDebuging() ? errorNo + ":"+ strMsg : strMsg);
                        }
                    }
                });

                // The countdown starts as soon as the request is sent, not when it succeeds, so
                // the button stays locked for the full 60 * 1000 = 60000 ms even if the request
                // fails.
                CountDownForLimit.startCountdownTimer(System.currentTimeMillis() + 60 * 1000,new CountDownForLimit.CountDownListener() {
                    @Override
                    public void onPerSecondChanged(String remainInHms) {
                        Message msg = handler.obtainMessage();
                        msg.what = UPDATE_TIME_INTERVAL;
                        msg.obj = remainInHms;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCountDownEnd() {
                        handler.sendEmptyMessage(UPDATE_TIMER_FINISH);
                    }
                });
            }
        }else {
            UIUtils.showCustomDialog(this, R.string.warning_for_wrong_format_phone);
        }
    }

    /**
     * Checks run in this order: empty password, empty code, empty number, password format,
     * logged-in user. The first check that fails shows its warning and stops. isCover is passed
     * unchanged to bindPhoneNumber.
     */
    private void doBind(final boolean isCover) {
        if(TextUtils.isEmpty(pwdView.getText())) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_pwd);
        } else if(TextUtils.isEmpty(verifyCodeView.getText())) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_code);
        } else if(TextUtils.isEmpty(userView.getText())) {
            UIUtils.showCustomDialog(this, R.string.warning_for_empty_number);
        } else{
            final String pwd = pwdView.getText().toString();
            if(!StringUtil.isPwdCollect(pwd)){
                UIUtils.showCustomDialog(this, R.string.warning_for_wrong_format_pwd);
            }else{
                final UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
                if(user == null) {
                    UIUtils.showCustomDialog(this, "用户没有登录！");
                } else {
                    final String phone = userView.getText().toString();
                    GlobalManager.getManager().getRequestClient().bindPhoneNumber(user, phone, verifyCodeView.getText().toString() ,pwd, isCover, new IRequestClient.RequestListener() {

                        @Override
                        public void onRequestSucceed(Object obj) {
                            Intent intent = new Intent();
                            // Tells any registered receiver that the bind succeeded, using this
                            // literal action string.
                            intent.setAction("Bind Phone Success!");
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG).show();
                            // Updates the shared cached user so other screens see the new phone,
                            // then persists it.
                            user.setPhone(phone);
                            user.saveChanges();
                            MyLog.i("GOODS_ID : " + getIntent().getIntExtra("GOODS_ID", -1));
                            // A GOODS_ID of -1 means the extra is absent. The item is only added
                            // when the network is up, but the cart screen below opens whenever an
                            // id is present. The add-to-cart result is not awaited before finish,
                            // and its failure is ignored.
                            if (getIntent().getIntExtra("GOODS_ID", -1) != -1 && NetworkUtil.isNetworkAvailable(BindPhoneActivity.this)) {
                                GlobalManager.getManager().getRequestClient().addGoodsToCart(getIntent().getIntExtra("GOODS_ID",-1),user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {

                                    @Override
                                    public void onRequestSucceed(Object obj) {

                                        MyLog.i("obj = " + obj.toString());
                                    }

                                    @Override
                                    public void onRequestFailed(int errorNo, String strMsg) {
                                    }
                                });
                            }
                            if (getIntent().getIntExtra("GOODS_ID", -1) != -1) {
                                startActivity(new Intent(BindPhoneActivity.this, ShoppingCartActivity.class));
                            }
                            finish();
                        }

                        @Override
                        public void onRequestFailed(int errorNo, String strMsg) {
                            MyLog.i("error code =" + errorNo + ", msg="+strMsg);
                            if(!isFinishing() && !isDestroyed()){
                                // Error codes 1004 and 1005 show a confirmation alert. Its left
                                // button calls doBind(true), which re-reads and re-validates the
                                // fields before resending with cover enabled; the right button
                                // does nothing further.
                                if(errorNo == 1004 || errorNo == 1005) {
                                    UIUtils.builderAlert(BindPhoneActivity.this,"警告",strMsg,"仍然绑定","放弃绑定",new UIUtils.AlertClickListener(){
                                        @Override
                                        public void onRightButtonClick() {

                                        }

                                        @Override
                                        public void onLeftButtonClick() {
                                            doBind(true);
                                        }
                                    });
                                } else if(errorNo == 1003) {
                                    UIUtils.showCustomDialog(BindPhoneActivity.this, strMsg);
                                } else if(errorNo == 1100) {
                                    UIUtils.showCustomDialog(BindPhoneActivity.this, strMsg);
                                } else {
                                    // Any other code shows a generic failure text; debug builds
                                    // show the code and message instead.
                                    UIUtils.showCustomDialog(BindPhoneActivity.this, MyLog.isDebuging() ? errorNo + ":"+ strMsg : getString(R.string.warning_for_register_fail));
                                }
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * ThirdPartyHandler calls this after a platform login. The sign and profile are exchanged for
     * an app user, whose id and token are stored in preferences, and a data sync starts. The
     * activity then returns RESULT_OK and finishes.
     */
    @Override
    public void onLoginSuccessful(String sign, String userName, String platform, String openid, String avatarUrl) {
        if(null != pd) {
            pd.show();
        }
        GlobalManager.getManager().getRequestClient().loginWithThirdParty(sign, userName, platform.toString(), openid, avatarUrl, new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object obj) {
                if(null != pd) {
                    pd.dismiss();
                }
                UserInfoBean user = (UserInfoBean) obj;
                MyLog.i("userId =" + user.getUserId());
                sp.setValue("user_id", user.getUserId());
                sp.setValue("user_token", user.getToken());
                GlobalManager.getManager().getSyncRecordData().syncData(user);
                BindPhoneActivity.this.setResult(RESULT_OK);
                BindPhoneActivity.this.finish();
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                MyLog.i("errorNo" + errorNo + "strMsg =" + strMsg);
                if(null != pd) {
                    pd.dismiss();
                }
                if(!BindPhoneActivity.this.isFinishing() && !BindPhoneActivity.this.isDestroyed()){
                    // Debug builds show the raw code and message; release builds show the generic
                    // login-failure text.
                    UIUtils.showCustomDialog(BindPhoneActivity.this, MyLog.isDebuging() ? errorNo + ":"+ strMsg : getString(R.string.warning_for_login_fail));
                }
            }
        });
    }

    /**
     * Shows the failure dialog only while the activity is still alive.
     */
    @Override
    public void onLoginFail(String platform) {
        if(!BindPhoneActivity.this.isFinishing() && !isDestroyed()){
            UIUtils.showCustomDialog(BindPhoneActivity.this, getString(R.string.warning_for_login_fail));
        }
    }
}
