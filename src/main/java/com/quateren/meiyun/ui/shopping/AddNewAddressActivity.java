/*
 * Shows a form for a new shipping address and submits it through the shared request client.
 * onCreate first reads the logged-in user, then finds the views, then attaches the listeners,
 * which use both the views and the user. The default-address switch keeps is_default_address up to
 * date. When save is tapped, the input is checked, the area and detail text are merged into one
 * address string, and the address is posted. On success, a preference is stored from the default
 * flag and the screen closes.
 */
package com.quateren.meiyun.ui.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.AddressData;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.MySlipSwitch;
import com.quateren.yuejing.R;

/**
 * 新建收货地址
 *
 */
public class AddNewAddressActivity extends BaseAddressActivity {

	private TextView tv_save_btn;
	private EditText et_name;
	private EditText et_phone;
	private TextView et_area;
	private EditText et_address;
	private UserInfoBean user;
	private MySlipSwitch switchBtn;
	/**
	 * Starts true, so the switch in initView is drawn switched on. The switch listener overwrites
	 * it, and the save flow sends it to the server and uses it to choose the stored preference
	 * value.
	 */
	private boolean is_default_address = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_address);

		user = GlobalManager.getManager().getUserInfoBean();
		initTitleBar();
		initView();
		initListener();
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("新建收货地址");
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		et_area = (TextView) findViewById(R.id.et_people_area);
		et_name = (EditText) findViewById(R.id.et_people_name);
		et_phone = (EditText) findViewById(R.id.et_people_phone);
		et_address = (EditText) findViewById(R.id.et_people_address);
		tv_save_btn = (TextView) findViewById(R.id.tv_save_btn);
		switchBtn = (MySlipSwitch) findViewById(R.id.switch_btn_address);
		switchBtn.setImageResource(R.drawable.mentrual_regular_bg,
				R.drawable.mentrual_no_regular_bg, R.drawable.switch_button);
		switchBtn.setSwitchState(is_default_address);
	}

	private void initListener() {

		switchBtn.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				is_default_address = isSwitchOn;
				MyLog.i("is_default_address" + is_default_address);
			}
		});

		et_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The area field is a TextView that is not edited by typing; tapping it passes the
				// field to the inherited initPopupWindow.
				initPopupWindow(et_area);
			}
		});

		tv_save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no logged-in user the tap does nothing and shows no message.
				if (user != null) {
					String name = et_name.getText().toString().trim();
					String phone = et_phone.getText().toString().trim();
					String area = et_area.getText().toString().trim();
					String detail_ad = et_address.getText().toString().trim();
					// The phone check runs before the empty-field check, so an invalid phone shows
					// this toast even when other fields are blank.
					if (!StringUtil.isPhoneNumber(phone)) {
						Toast.makeText(AddNewAddressActivity.this,
								"请输入合法的电话号码!", Toast.LENGTH_SHORT).show();
					} else if (!TextUtils.isEmpty(name)
							&& !TextUtils.isEmpty(phone)
							&& !TextUtils.isEmpty(area)
							&& !TextUtils.isEmpty(detail_ad)) {

						// Prepend the area unless the detail address already overlaps it
						String address;
						// && binds tighter than ||, so the test compares the shorter string with
						// an equal-length prefix of the longer one. Example: area "X City" and
						// detail "Road 5" have equal length, "Road 5" does not start with "X
						// City", so the result is "X City Road 5". With detail "X City Road 5",
						// area "X City" matches its first 6 characters, so the detail is kept
						// alone.
						if (area.length() >= detail_ad.length()
								&& !detail_ad.startsWith(area.substring(0,
										detail_ad.length()))
								|| area.length() < detail_ad.length()
								&& !area.startsWith(detail_ad.substring(0,
										area.length()))) {
							address = area + " " + detail_ad;
						} else {
							address = detail_ad;
						}

						MyLog.i("is_default_address" + is_default_address);

						// Receives the merged address built above, not the raw area text.
						AddressData addressData = new AddressData(
								user.getUserId(), name, phone, address,
								is_default_address);

						GlobalManager
								.getManager()
								.getRequestClient()
								.addAddress(
										user.getToken(),
										addressData,
										new IRequestClient.RequestListener() {

											@Override
											public void onRequestSucceed(
													Object obj) {

												// The preference gets 0 when the new address was
												// flagged default and 1 otherwise.
												if (is_default_address) {
													MeiyunApplication
															.getSharedPreferencesUtil()
															.setValue(
																	"selected_goods_address",
																	0);
												} else {
													MeiyunApplication
															.getSharedPreferencesUtil()
															.setValue(
																	"selected_goods_address",
																	1);
												}
												Toast.makeText(
														AddNewAddressActivity.this,
														"添加地址成功", Toast.LENGTH_SHORT)
														.show();
												finish();
											}

											@Override
											public void onRequestFailed(
													int errorNo, String strMsg) {
												// On failure no toast is shown and the screen stays
												// open; the error number goes to UIUtils.kickOut.
												UIUtils.kickOut(AddNewAddressActivity.this, errorNo);
											}
										});

					} else {
						Toast.makeText(AddNewAddressActivity.this, "信息不完整",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}
}
