/*
 * Shows a finished payment using the order reply that PayWayActivity stored under "orderJson" in
 * shared preferences. onCreate first binds the views and fills in the fee and rebate text, then
 * wires the buttons. One button opens OrderDetailActivity, and the other returns to MainActivity
 * with a "pay_Success" extra and closes this page.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.yuejing.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessActivity extends BaseActivity {

    private TextView tv_check_order,tv_back_home;
    private TextView tv_total_Fee;
    private TextView tv_point;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        initTitleBar();
        initView();
        initListener();
    }

    private void initListener() {
        tv_check_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, and this page stays open beneath the detail screen.
                startActivity(new Intent(PaymentSuccessActivity.this,OrderDetailActivity.class));
            }
        });

        tv_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "pay_Success" extra is set to "success" for MainActivity. Finishing
                // afterwards removes this page from the back stack.
                Intent intent = new Intent(PaymentSuccessActivity.this,MainActivity.class);
                intent.putExtra("pay_Success","success");
                startActivity(intent);
                finish();
            }
        });


    }

    private void initTitleBar() {
        ((TextView)findViewById(R.id.tv_title)).setText("支付成功");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_check_order = (TextView) findViewById(R.id.tv_check_order);
        tv_back_home = (TextView) findViewById(R.id.tv_back_shopping_home);
        tv_total_Fee = (TextView) findViewById(R.id.order_total_fee);
        tv_point = (TextView) findViewById(R.id.tv_point);
        // This string was written by PayWayActivity just before WeChat pay began. A JSONException
        // from malformed content is only printed, which leaves the two text fields unset.
        String orderStr = MeiyunApplication.getSharedPreferencesUtil().getValue("orderJson", null);
        try {
            JSONObject jsonObject=new JSONObject(orderStr);
            // optDouble yields NaN when "total_fee" is missing; a fee of 12.5 shows as "¥ 12.50".
            tv_total_Fee.setText(String.format("¥ %.2f",jsonObject.optDouble("total_fee")));
            // The point count is inserted as text, so a value of 30 reads 已返利30枚月精币到您的精库.
            tv_point.setText("已返利"+jsonObject.optString("point")+"枚月精币到您的精库");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
