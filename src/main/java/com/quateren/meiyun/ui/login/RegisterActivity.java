/*
 * Runs the phone-number registration screen. The user requests an SMS verification code, which
 * starts a 60-second countdown that locks the request button, then submits number, code and
 * password through the request client's signin call. Countdown ticks reach the button as messages
 * on a Handler. The QQ, WeChat and Weibo buttons go through ThirdPartyHandler, whose results come
 * back in onLoginSuccessful or onLoginFail. Both successful paths store user_id and user_token in
 * shared preferences, and setListener dereferences views that initView looks up, so initView must
 * run first.
 */
package com.quateren.meiyun.ui.login;

import android.app.ProgressDialog;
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

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.CountDownForLimit;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class RegisterActivity extends BaseLoginActivity implements ThirdPartyHandler.OnThirdPartyLoginFinish {

  private TextView titleView;
  private EditText userView;
  private EditText verifyCodeView;

  private EditText pwdView;
  private EditText inviteCodeView;
  private TextView getVerifyCodeView;
  private TextView submitView;
  private View closeView;
  private View inviteInputView;
  private View thirdView;
  /**
   * Loading dialog shared by the verification-code request and the third-party login call, and
   * also passed to umThird.login; each of those request callbacks dismisses it on success and on
   * failure.
   */
  private ProgressDialog pd;
  private ThirdPartyHandler umThird;
  private SharedPreferencesUtil sp;

  /**
   * Handler message codes: one per countdown tick, carrying the remaining-seconds text, and one
   * when the countdown ends.
   */
  private final static int UPDATE_TIME_INTERVAL = 1;
  private final static int UPDATE_TIMER_FINISH = 2;
  private int fromIndex = -1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sp = MeiyunApplication.getSharedPreferencesUtil() ;
    // Falls back to -1 when the launching intent has no where_to_login extra.
    fromIndex = getIntent().getIntExtra("where_to_login",-1) ;
  }

  @Override
  protected void setView() {
    setContentView(R.layout.activity_register);
  }

  @Override
  protected void initView() {
    titleView = (TextView) findViewById(R.id.tv_login_title);
    userView = (EditText) findViewById(R.id.et_user_name);
    verifyCodeView = (EditText) findViewById(R.id.et_password);
    pwdView = (EditText) findViewById(R.id.et_pwd) ;
    inviteCodeView = (EditText) findViewById(R.id.et_invite_code);
    getVerifyCodeView = (TextView) findViewById(R.id.iv_get_verify_code);
    submitView = (TextView) findViewById(R.id.tv_login_start_btn);
    closeView = findViewById(R.id.iv_login_close);
    inviteInputView = findViewById(R.id.ll_invite_code_input);
    inviteCodeView = (EditText) findViewById(R.id.et_invite_code);
    thirdView = findViewById(R.id.rl_third_party_login);

    pd = new ProgressDialog(this);
    pd.setMessage(getString(R.string.loading_ch));
    // Touches outside the dialog do not dismiss it, so it stays up until a callback dismisses it.
    pd.setCanceledOnTouchOutside(false);

    View hide = findViewById(R.id.iv_hide);
    hide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only collapses the invite-code row; any text typed into it stays.
        inviteInputView.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected void setListener() {
    // The invite-code row starts hidden, and nothing in this class makes it visible again.
    inviteInputView.setVisibility(View.GONE);
    umThird = new ThirdPartyHandler(RegisterActivity.this);
    umThird.setCallback(this);
    findViewById(R.id.iv_qq_login_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        umThird.login(SHARE_MEDIA.QQ, pd);
      }
    });
    findViewById(R.id.iv_wechat_login_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        umThird.login(SHARE_MEDIA.WEIXIN, pd);
      }
    });

    findViewById(R.id.iv_weibo_login_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        umThird.login(SHARE_MEDIA.SINA, pd);
      }
    });
    titleView.setText(R.string.register);
    getVerifyCodeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logs a Click_Register analytics event on every press, before the number is validated.
        MobclickAgent.onEvent(RegisterActivity.this,"Click_Register");
        requestVerifyCode();
      }
    });

    submitView.setText(R.string.register_submit);
    submitView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doRegister();
      }
    });
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    pwdView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }
      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    userView.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Runs on every edit, so typing during a countdown makes the button clickable again until
        // the next tick message locks it.
        if (TextUtils.isEmpty(editable)) {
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

  //请求验证码
  private void requestVerifyCode() {

    String user = userView.getText().toString();

    // The format check is the only guard: an invalid number shows a dialog, and no code is
    // requested and no countdown starts.
    if (!StringUtil.isPhoneNumber(user)) {
      //手机号格式有误
      UIUtils.showCustomDialog(this, R.string.warning_for_wrong_format_phone);
    } else {
      verifyCodeView.requestFocus();
      if (pd != null) pd.show();

      GlobalManager.getManager().getRequestClient().fetchVerifyCode(user, null, 0, 1, new IRequestClient.RequestListener() {
        @Override
        public void onRequestSucceed(Object msg) {
          if (pd != null) pd.dismiss();
          Toast.makeText(getApplicationContext(), msg.toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onRequestFailed(int errorNo, String strMsg) {
          if (pd != null) pd.dismiss();
          // 1003: the number is already registered
          if(errorNo == 1003){
              finish() ;
          }
          Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
        }
      });

      // The countdown starts as soon as the request is sent, whatever its outcome, and ends 60 *
      // 1000 ms after the press; a press at t ms ends at t + 60000.
      long endTime = System.currentTimeMillis() + 60 * 1000;
      CountDownForLimit.CountDownListener limitListener = new CountDownForLimit.CountDownListener() {
        @Override
        public void onPerSecondChanged(String second) {
          // Ticks are posted as messages rather than touching the view, so the view update runs on
          // the handler's looper even if CountDownForLimit calls back from another thread.
          Message message = handler.obtainMessage();
          message.what = UPDATE_TIME_INTERVAL;
          message.obj = second;
          handler.sendMessage(message);
        }

        @Override
        public void onCountDownEnd() {
          handler.sendEmptyMessage(UPDATE_TIMER_FINISH);
        }
      };

      CountDownForLimit.startCountdownTimer(endTime, limitListener);
    }
  }

  /**
   * Checks run in order: password, code, number, then password format. The first failure shows its
   * dialog and returns, so one press shows at most one warning.
   */
  private void doRegister() {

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

    String pwd = pwdView.getText().toString() ;
    if(!StringUtil.isPwdCollect(pwd)){
        UIUtils.showCustomDialog(this, R.string.warning_for_wrong_format_pwd);
        return;
    }
    // No loading dialog is shown while this request is pending.
    GlobalManager.getManager().getRequestClient().signin(userView.getText().toString(), verifyCodeView.getText().toString(), pwd, new IRequestClient.RequestListener() {
      @Override
      public void onRequestSucceed(Object msg) {
        // Sets the new_user flag, then casts msg to UserInfoBean, so signin must deliver that type
        // on success. It then stores the id and token, returns RESULT_OK and closes the screen.
        MeiyunApplication.getSharedPreferencesUtil().setValue("new_user",true) ;

          Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
          UserInfoBean user = (UserInfoBean) msg;
          MyLog.i("userId =" + user.getUserId() + " auntTime = "+user.getStartMentrualTime());

          sp.setValue("user_id", user.getUserId());
          sp.setValue("user_token", user.getToken());
          setResult(RESULT_OK);
          finish();
        }


      @Override
      public void onRequestFailed(int errorNo, String strMsg) {
        MyLog.i("error code =" + errorNo + ", msg=" + strMsg);
        // Skips the dialog once the activity is finishing or destroyed. In debug mode the raw
        // error is shown, so errorNo 500 with strMsg "busy" displays "500:busy"; otherwise the
        // fixed register-failure string is shown.
        if (!isFinishing() && !isDestroyed()) {
          UIUtils.showCustomDialog(RegisterActivity.this, MyLog.isDebuging()? errorNo + ":" + strMsg : getString(R.string.warning_for_register_fail));
        }
      }
    });
  }

  @Override
  public void onLoginSuccessful(String sign, String userName, String platform, String openid, String headUrl) {
    if (pd != null) pd.show();
    GlobalManager.getManager().getRequestClient().loginWithThirdParty(sign, userName, platform.toString(), openid, headUrl, new IRequestClient.RequestListener() {
      @Override
      public void onRequestSucceed(Object msg) {
        if (pd != null) pd.dismiss();
        UserInfoBean user = (UserInfoBean) msg;
        MyLog.i("userId =" + user.getUserId());
        sp.setValue("user_id", user.getUserId());
        sp.setValue("user_token", user.getToken());
        // After storing the credentials, hands the user to the record-data sync. Unlike
        // registration, this path neither sets a result nor finishes the screen.
        GlobalManager.getManager().getSyncRecordData().syncData(user);
      }

      @Override
      public void onRequestFailed(int errorNo, String strMsg) {
        MyLog.i("errorNo" + errorNo + "strMsg =" + strMsg);
        if (pd != null) pd.dismiss();

        if (!isFinishing() && !isDestroyed()) {
          UIUtils.showCustomDialog(RegisterActivity.this,
                  MyLog.isDebuging()? errorNo + ":" + strMsg : getString(R.string.warning_for_login_fail));
        }
      }
    });

  }

  @Override
  public void onLoginFail(String err) {
    if (!isFinishing() && !isDestroyed()) {
      UIUtils.showCustomDialog(RegisterActivity.this, getString(R.string.warning_for_login_fail));
    }
  }

  /**
   * The no-argument constructor runs during field initialization, so the handler binds to the
   * looper of the thread that constructs the activity, the main thread.
   */
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Each tick greys the button, makes it unclickable and shows the seconds text supplied by
        // CountDownForLimit.
        case UPDATE_TIME_INTERVAL:
          getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn);
          getVerifyCodeView.setClickable(false);
          getVerifyCodeView.setFocusable(false);
          String second = (String) msg.obj;
          getVerifyCodeView.setText(second);
          getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_text));
          break;
        case UPDATE_TIMER_FINISH:
          // At the end the button is re-enabled with the refresh label even if the number field is
          // empty.
          getVerifyCodeView.setBackgroundResource(R.drawable.share_login_verify_btn_clickable);
          getVerifyCodeView.setClickable(true);
          getVerifyCodeView.setFocusable(true);
          getVerifyCodeView.setText(R.string.refresh_verify_code);
          getVerifyCodeView.setTextColor(getResources().getColor(R.color.login_verify_click_text));
          break;
      }
    }
  };



}
