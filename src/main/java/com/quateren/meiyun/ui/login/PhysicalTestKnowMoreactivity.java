/*
 * Shows a static screen of further information about the physical test; its only behavior is
 * closing when the back image is tapped.
 */
package com.quateren.meiyun.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.yuejing.R;

public class PhysicalTestKnowMoreactivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_know_more_about_physical_test);
		findViewById(R.id.image_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
