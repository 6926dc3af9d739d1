/*
 * Lets the user pick a coupon from the shared list MyConstants.couponInfos and apply it to an
 * order through the server. The chosen index lives in shared preferences under
 * "select_coupon_info", where -1 means none. An incoming "coupon_id" extra preselects the matching
 * entry. On success the recalculated fees go back to the caller with result code 1000, and the
 * activity finishes.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CouponInfo;
import com.quateren.meiyun.engine.model.PartChangeData;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;

public class UseCouponActivity extends ShopBaseActivity{

	private TextView tv_use_coupon;
	private ListView listView;
	private CouponAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_coupon);
		MyLog.i("coupons : "+MyConstants.couponInfos);
		initTitleBar();
		initView();
		initListener();
	}

	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("使用代金券");
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Going back resets the selection to -1 and finishes without setting a result.
				MeiyunApplication.getSharedPreferencesUtil().setValue("select_coupon_info", -1);
				UseCouponActivity.this.finish();
			}
		});
		
	}

	private void initView() {
		tv_use_coupon = (TextView) findViewById(R.id.tv_use_coupon);
		listView = (ListView) findViewById(R.id.listview_use_coupon);
		findViewById(R.id.tv_no_coupon).setVisibility(View.GONE);
		adapter = new CouponAdapter(this, 1, true);
		listView.setAdapter(adapter);
		// Preselection is skipped when the list is null or empty, or when coupon_id is 0, which is
		// also the default for a missing extra. For example, coupon_id 42 matching the entry at
		// index 2 stores 2. With no match, the stored value is left as it was.
		if (MyConstants.couponInfos == null || MyConstants.couponInfos.size() == 0 ||
				getIntent().getIntExtra("coupon_id", 0) == 0 ) {
		}else {
			for (int i = 0; i < MyConstants.couponInfos.size(); i++) {
				if (getIntent().getIntExtra("coupon_id", 0) == MyConstants.couponInfos.get(i).user_coupon_id) {
					MeiyunApplication.getSharedPreferencesUtil().setValue("select_coupon_info", i);
					break;
				}
			}
		}
		adapter.setData(MyConstants.couponInfos);
	}

	private void initListener() {
		findViewById(R.id.tv_coupon_use_rule).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(UseCouponActivity.this, CouponUseExplainActivity.class));
			}
		});
		tv_use_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order: a logged-in user, then a selection other than -1.
				if (GlobalManager.getManager().getUserInfoBean() == null) {
					Toast.makeText(UseCouponActivity.this, "您还没有登陆", Toast.LENGTH_SHORT).show();
				}else if (MeiyunApplication.getSharedPreferencesUtil().getValue("select_coupon_info", -1) == -1) {
					Toast.makeText(UseCouponActivity.this, "请选择要使用的代金券", Toast.LENGTH_SHORT).show();
				}else {
					// The stored index is used directly on couponInfos, so it must still fall
					// within that list.
					final CouponInfo couponInfo = MyConstants.couponInfos.get(MeiyunApplication.getSharedPreferencesUtil().getValue("select_coupon_info", -1));
					GlobalManager.getManager().getRequestClient().useCoupon(couponInfo.user_coupon_id, GlobalManager.getManager().getUserInfoBean().getUserId(), GlobalManager.getManager().getUserInfoBean().getToken(), new IRequestClient.RequestListener() {
						@Override
						public void onRequestSucceed(Object object) {
							PartChangeData partChangeData = (PartChangeData) object;
							MyLog.i("partChangeData:"+ partChangeData.total_fee+":"+partChangeData.product_fee+":"+partChangeData.post_fee+":"+partChangeData.discount);
							Intent data = new Intent();
							data.putExtra("total_fee", partChangeData.total_fee);
							data.putExtra("post_fee", partChangeData.post_fee);
							data.putExtra("product_fee", partChangeData.product_fee);
							data.putExtra("discount", partChangeData.discount);
							data.putExtra("use_coupon_id", couponInfo.user_coupon_id);
							// The caller gets code 1000 with the new fees and the coupon id that
							// was applied.
							setResult(1000, data);
							UseCouponActivity.this.finish();
						}
						@Override
						public void onRequestFailed(int errorNo, String errorMsg) {
							// On failure no result is set, and the screen stays open unless
							// kickOut closes it.
							UIUtils.kickOut(UseCouponActivity.this, errorNo);
						}
					});
				}
			}
		});
	}
	

}
