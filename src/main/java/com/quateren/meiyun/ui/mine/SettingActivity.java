/*
 * Builds the settings screen, where each row opens another screen and the account rows show or
 * hide depending on whether GlobalManager holds a logged-in user. Logging out goes from a
 * confirmation dialog to the request client's logout call. On success, or on error code 1100, the
 * stored user is deleted from the local database, the global user is cleared, two preference flags
 * are reset, and the login page opens before this activity finishes. Rebinding clears the saved
 * Bluetooth address and disconnects and closes the BLE service before the pairing screen opens.
 * The version label shows this package's versionName.
 */
package com.quateren.meiyun.ui.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.bluetoothdevice.NewReadDeviceActivity;
import com.quateren.meiyun.ui.login.TestRequestActivity;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.MyAlertDialog;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitlebar();
		// The web_type extra picks which page WebActivity loads: 1 here, 0 for the about row and 2
		// for the user guide. SINGLE_TOP reuses a WebActivity already on top instead of stacking
		// another one.
		findViewById(R.id.ll_copyright_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingActivity.this,WebActivity.class);
				intent.putExtra("web_type",1);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		findViewById(R.id.ll_aboutus_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When MyLog is in debug mode, the about row opens the request-testing screen
				// instead of the about page.
				if (MyLog.isDebuging()) {
					SettingActivity.this.startActivity(new Intent(SettingActivity.this,TestRequestActivity.class));
				} else {
					Intent intent = new Intent(SettingActivity.this,WebActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("web_type",0);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.ll_user_guide_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingActivity.this,WebActivity.class);
				intent.putExtra("web_type",2);
				startActivity(intent);
			}
		});
		findViewById(R.id.ll_gesture_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Gesture password management needs a logged-in user. Without one, the login page
				// opens tagged with the from_gesture_pwd origin.
				if (GlobalManager.getManager().getUserInfoBean() != null) {
					Intent intent = new Intent(SettingActivity.this,PasswordMgrActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}else {
					startLoginPage(MyConstants.from_gesture_pwd);
				}
			}
		});
		findViewById(R.id.ll_rebind_device).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Records an analytics event on every tap, before the user confirms.
				MobclickAgent.onEvent(SettingActivity.this,"Click_RebindAgain");
				UIUtils.builderAlert(SettingActivity.this, getString(R.string.bluetooth_alert_title),
						"亲，重新绑定将会把以前的配对信息删除哦",
						"考虑一下", getString(R.string.alert_btn_ok), new UIUtils.AlertClickListener() {
							@Override
							public void onLeftButtonClick() {

							}
							@Override
							public void onRightButtonClick() {
								// Confirming empties the saved device address, then disconnects
								// and closes the BLE service, in that order, before pairing starts
								// with "setting" as the origin extra. The left button has no
								// action.
								MeiyunApplication.getSharedPreferencesUtil().setValue("bluetooth_device_address","");
								GlobalManager.getManager().getBleService().disConnectDevice();
								GlobalManager.getManager().getBleService().closeDevice();
								Intent i = new Intent(SettingActivity.this, NewReadDeviceActivity.class);
								i.putExtra("bluetooth_device_address_bind_from","setting");
								startActivity(i);
							}
						});

			}
		});
		View logoutView = findViewById(R.id.tv_logout);
		logoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createLogoutDialog();
			}
		});
		View bindNumberView = findViewById(R.id.ll_bind_number_item);
		bindNumberView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(SettingActivity.this,BindPhoneActivity.class));
			}
		});
		View changePwdView = findViewById(R.id.ll_change_pwd_item);
		changePwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(SettingActivity.this,ChangePwdActivity.class));
			}
		});
		// Row visibility is computed only here in onCreate, so a login or phone binding done
		// elsewhere shows only after this activity is recreated.
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		if (user == null) {
			changePwdView.setVisibility(View.GONE);
			bindNumberView.setVisibility(View.GONE);
			logoutView.setVisibility(View.GONE);
		}else {
			// A phone that is empty or the literal text "null" counts as unbound: the bind row
			// shows and the change-password row hides. Any other value does the reverse.
			if (TextUtils.isEmpty(user.getPhone()) || user.getPhone().equals("null")) {
				bindNumberView.setVisibility(View.VISIBLE);
				TextView pn = (TextView) findViewById(R.id.tv_phone_number);
				pn.setText(user.getPhone());
				changePwdView.setVisibility(View.GONE);
			}else {
				bindNumberView.setVisibility(View.GONE);
				changePwdView.setVisibility(View.VISIBLE);
			}
		}

		TextView vs = (TextView) findViewById(R.id.setting_version);
		vs.setText(getVersion());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


	/**
	 * The "positive" slot carries the cancel label with a null listener, and the "negative" slot
	 * carries the confirm action that performs the logout.
	 */
	private void createLogoutDialog() {
		MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.builder().setTitle("温馨提示").setMsg("确定要退出登录吗？").setPositiveButton("取消",null).
				setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//请求数据
						GlobalManager.getManager().getRequestClient().
								logout(GlobalManager.getManager().getUserInfoBean(), new IRequestClient.RequestListener() {
									@Override
									public void onRequestSucceed(Object data) {
										try {
											GlobalManager.getManager().getFinalDb().delete(GlobalManager.getManager().getUserInfoBean());
										} catch (DbException e) {
											e.printStackTrace();
										}
										GlobalManager.getManager().setUserInfoBean(null);
										MeiyunApplication.getSharedPreferencesUtil().setValue("first_show_login", true);
										MeiyunApplication.getSharedPreferencesUtil().setValue("open_draw_pwd", false);
										startLoginPage(MyConstants.from_laucher);
										// Only the success path sets loginHasRecordTodayTemp; the
										// 1100 path below does the same cleanup without it.
										MyConstants.loginHasRecordTodayTemp = true;
										finish();
									}
									@Override
									public void onRequestFailed(int errorNo, String strMsg) {
										MyLog.i("error code " + errorNo + ",strMg =" + strMsg);
										//code==1100 时清除本地登录信息，直接跳转到登录页面
										if (errorNo == 1100) {
											try {
												GlobalManager.getManager().getFinalDb().delete(GlobalManager.getManager().getUserInfoBean());
											} catch (DbException e) {
												e.printStackTrace();
											}
											GlobalManager.getManager().setUserInfoBean(null);
											MeiyunApplication.getSharedPreferencesUtil().setValue("first_show_login", true);
											MeiyunApplication.getSharedPreferencesUtil().setValue("open_draw_pwd", false);
											startLoginPage(MyConstants.from_laucher);
											finish();
										} else {
											Toast.makeText(getApplicationContext(), "登出失败，请稍后重试！", Toast.LENGTH_SHORT).show();
										}
									}
								});
					}
				});
		dialog.show();
	}

	/**
	 * Sets the title text and makes the back arrow finish the activity.
	 */
	private void initTitlebar() {
		TextView titleTv = (TextView) findViewById(R.id.tv_title_text);
		titleTv.setText(R.string.mine_item_setting);
		View backView = findViewById(R.id.iv_back_btn);
		backView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads versionName from this app's own PackageInfo. If the lookup throws
	 * NameNotFoundException, the trace is printed and null is returned, and setText then receives
	 * null.
	 */
	public String getVersion() {
		PackageManager mr = getPackageManager();
		String version = null;
		try {
			version = mr.getPackageInfo(getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
