/*
 * Shows the coupon usage explanation layout under a titled bar; the back icon only finishes the
 * activity. CouponInfoActivity's rule link opens it.
 */
package com.quateren.meiyun.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.yuejing.R;

public class CouponUseExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_use_explain);
        initTitleBar();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("代金券使用说明");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
