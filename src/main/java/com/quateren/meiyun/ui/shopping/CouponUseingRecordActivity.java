/*
 * Shows the user's already-used coupons in a list. onCreate inflates the shared coupon layout and
 * hides its rule text and bottom bar, then attaches a CouponAdapter and fetches the user's coupon
 * list through the global request client. The fetch must run after initView because its success
 * callback writes into the adapter field. With no logged-in user or no network, nothing is
 * requested and the list stays empty.
 */
package com.quateren.meiyun.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserCouponList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;

public class CouponUseingRecordActivity extends ShopBaseActivity {
	private CouponAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.beiyunda.darensd.R.layout.activity_use_coupon);
		initTitlebar();
		initView();
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		initData(user);
	}

	private void initTitlebar() {
		((TextView) findViewById(com.beiyunda.darensd.R.id.tv_title))
				.setText("历史记录");
		findViewById(com.beiyunda.darensd.R.id.image_back)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initView() {
		findViewById(com.beiyunda.darensd.R.id.tv_coupon_use_rule)
				.setVisibility(View.INVISIBLE);
		listView = (ListView) findViewById(com.beiyunda.darensd.R.id.listview_use_coupon);
		findViewById(com.beiyunda.darensd.R.id.rl_coupon_info_bottom)
				.setVisibility(View.GONE);
		// The adapter starts without data; the success callback in initData fills it later through
		// setData.
		adapter = new CouponAdapter(this, 1, false);
		// Turns on the used-coupon background, since every row on this screen is a coupon that has
		// already been used.
		adapter.isShowAlredyUseBg(true);
		listView.setAdapter(adapter);
	}

	private void initData(UserInfoBean user) {
		// Missing user or network ends here without a message or the no-coupon view, so the screen
		// shows a blank list.
		if (user == null || !NetworkUtil.isNetworkAvailable(this)) {
			return;
		}
		GlobalManager.getManager().getRequestClient()
				.getMycouponList(user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {
					@Override
					public void onRequestSucceed(Object result) {
						MyLog.i(" useableList :" + result.toString());
						UserCouponList couponsList = (UserCouponList) result;
						// Only a null used list shows the no-coupon view; an empty but non-null
						// list leaves it hidden. In both cases the list is still passed to
						// setData.
						if (couponsList.alreadyUsedList == null) {
							findViewById(com.beiyunda.darensd.R.id.tv_no_coupon)
									.setVisibility(View.VISIBLE);
						}
						adapter.setData(couponsList.alreadyUsedList);
					}

					// A failed request is ignored, so the list stays empty and no error is shown.
					@Override
					public void onRequestFailed(int errorCode, String msg) {

					}
				});

	}

}
