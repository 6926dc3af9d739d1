/*
 * Lets a signed-in user change their password. The three text fields are read when the done button
 * is tapped and checked locally in a fixed order. Only then is the change sent through the shared
 * request client, with the user's id and token. On success a toast is shown and the screen closes;
 * on failure a dialog reports the error unless the activity is already going away.
 */
package com.quateren.meiyun.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;

/**
 * 更改密码
 */
public class ChangePwdActivity extends BaseActivity {
	private EditText oldPwdView;
	private EditText newPwdView;
	private EditText againPwdView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);

		oldPwdView = (EditText) this.findViewById(R.id.et_user_name);//旧密码
		newPwdView = (EditText) this.findViewById(R.id.et_password);//新密码
		againPwdView = (EditText) this.findViewById(R.id.et_pwd);//再次输入密码

		// Every tap reruns the full validation, and no request is sent until all checks pass.
		this.findViewById(R.id.tv_login_start_btn).setOnClickListener(new View.OnClickListener() {//完成按钮
			@Override
			public void onClick(View v) {
				doCheck();
			}
		});

		initTitlebar();

	}

	/**
	 * 验证提交按钮
	 */
	private void doCheck() {
		// Checks stop at the first failure, in this order: any empty field, then the new
		// password's format, then whether the repeat matches. So a blank field is reported before
		// a bad format.
		if( TextUtils.isEmpty(oldPwdView.getText()) || TextUtils.isEmpty(newPwdView.getText()) || TextUtils.isEmpty(againPwdView.getText())){
			UIUtils.showCustomDialog(this, R.string.warning_for_empty_pwd);
			return;
		}

		String newPwd = newPwdView.getText().toString();
		String oldPwd = oldPwdView.getText().toString();

		if (!StringUtil.isPwdCollect(newPwd)) {
			UIUtils.showCustomDialog(this, R.string.warning_for_wrong_format_pwd);
			return;
		}
		// Only the new password is compared with the repeat entry; the old one is not checked here
		// and goes to the server as typed.
		if (!newPwd.equals(againPwdView.getText().toString())) {
			UIUtils.showCustomDialog(this, R.string.warning_for_not_match_pwd);
			return;
		}

		final UserInfoBean user=GlobalManager.getManager().getUserInfoBean();
		// Without a stored user there is no id or token to send, so a generic error toast replaces
		// the request.
		if(user==null){
			Toast.makeText(getApplicationContext(),"其他错误",Toast.LENGTH_LONG).show();
			return;
		}

		GlobalManager.getManager().getRequestClient().changePwd(user.getUserId(),user.getToken(),oldPwd,
				newPwd, new IRequestClient.RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						Toast.makeText(getApplicationContext(),"密码重置成功",Toast.LENGTH_LONG).show();
						finish();
					}

					@Override
					public void onRequestFailed(int errorNo, String strMsg) {
						MyLog.i("errorNo ="+errorNo+",strMsg ="+strMsg);
						// The callback can arrive after the user has left, so no dialog is shown
						// on a finishing or destroyed activity. In debug mode the raw error number
						// and message are shown instead of the fixed failure text.
						if(!isFinishing() && !isDestroyed())
							UIUtils.showCustomDialog(ChangePwdActivity.this,
									MyLog.isDebuging()? errorNo + ":" + strMsg:getString(R.string.warning_for_change_fail));
					}
				});
	}


	/**
	 * 初始化TitleBar部分
	 */
	private void initTitlebar() {
		//标题
		TextView titleView = (TextView) findViewById(R.id.tv_title_text);
		titleView.setText(R.string.change_pwd_title);

		//返回按钮
		View back_btn = findViewById(R.id.iv_back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
