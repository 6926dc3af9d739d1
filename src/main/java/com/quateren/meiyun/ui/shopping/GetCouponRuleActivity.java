/*
 * Shows the coupon rule page. Its text comes from the layout, and the title bar adds a title and a
 * back button that closes the activity.
 */
package com.quateren.meiyun.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;

public class GetCouponRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity adds no data or logic beyond the title bar, so changes to the rules belong
		// in this layout.
		setContentView(com.beiyunda.darensd.R.layout.activity_get_coupon_rule);
		initTitleBar();
	}

	private void initTitleBar() {
		((TextView) findViewById(com.beiyunda.darensd.R.id.tv_title)).setText("获取规则");
		findViewById(com.beiyunda.darensd.R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
