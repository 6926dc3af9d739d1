/*
 * Controls an on/off setting for a drawn password, stored under open_draw_pwd in
 * SharedPreferences. The switch starts from the stored value. Turning it on shows the reset row,
 * saves true and, if no pattern is stored for the current user, opens DrawPwdSetActivity to create
 * one. Turning it off hides the row and saves false, and tapping the row opens DrawPwdSetActivity
 * with isResetPwd set.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.SharedPreferencesUtil;
import com.quateren.meiyun.view.MySlipSwitch;
import com.quateren.yuejing.R;

/**
 * 设置个人信息--设置密码
 */
public class PasswordMgrActivity extends BaseActivity {

	View nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_manager);
		final SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		initTitlebar();

		TextView tvOpenView = (TextView) findViewById(R.id.tv_open_close_text);
		tvOpenView.setText(R.string.mine_sub_title_use_pwd);

		MySlipSwitch switchBtn = (MySlipSwitch) findViewById(R.id.switch_btn);
		switchBtn.setImageResource(R.drawable.switch_background_open,
				R.drawable.switch_background_close, R.drawable.switch_button);

		boolean isOpenPwd = sp.getValue("open_draw_pwd", false);
		// The listener is attached after the initial state is set, so restoring the stored value
		// fires no switch event.
		switchBtn.setSwitchState(isOpenPwd);
		switchBtn.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					// nameView is assigned further down in onCreate, so this callback relies on no
					// switch event arriving before that assignment.
					nameView.setVisibility(View.VISIBLE);

					sp.setValue("open_draw_pwd", true);

					String uid = null;
					UserInfoBean basicBean = GlobalManager.getManager().getUserInfoBean();
					if (basicBean != null) {
						uid = basicBean.getUserId();
					}

					// The pattern key is per user: for user id 42 it is user_draw_pwd42, and with
					// no logged-in user uid stays null and the key ends in the text null.
					String pwd = sp.getValue("user_draw_pwd" + uid, "");
					if (TextUtils.isEmpty(pwd)) {
						Intent intent = new Intent(PasswordMgrActivity.this, DrawPwdSetActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}

				} else {
					nameView.setVisibility(View.GONE);
					sp.setValue("open_draw_pwd", false);
				}
			}
		});

		nameView = findViewById(R.id.rl_item);
		nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PasswordMgrActivity.this, DrawPwdSetActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("isResetPwd", true);
				startActivity(intent);
			}
		});
		// Matches the row's visibility to the stored setting on first display.
		nameView.setVisibility(isOpenPwd ? View.VISIBLE : View.GONE);
	}

	private void initTitlebar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
		tvTitle.setText(R.string.mine_sub_title_gesture);

		View backView = findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
