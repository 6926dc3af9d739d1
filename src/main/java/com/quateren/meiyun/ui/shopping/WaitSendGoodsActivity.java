/*
 * Shows an order that is awaiting shipment, identified by the "proId" intent extra, with an
 * address, item rows, invoice, fees and a customer-service call button. Unlike the pending-payment
 * page, it loads the order only once, from onCreate, and offers no cancel or pay action. initData
 * checks the network and then either calls load_Data, whose callback fills the views and reveals
 * the scroll view, or shows the offline panel. Both onResume and the back button write 1 to the
 * "viewpager_current_item" preference.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.CartList;
import com.quateren.meiyun.engine.model.OrderItem;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseActivity;
import com.quateren.meiyun.utils.DateUtil;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @describle 待发货页面
 */
public class WaitSendGoodsActivity extends BaseActivity {
    /**
     * Bound in initView; tv_total_fee only ever gets a fixed label, never an amount.
     */
    private TextView tv_order_no, tv_people_name, tv_people_phone, tv_people_address, tv_fp_head, tv_fp_content, tv_goods_fee, tv_post_fee, tv_order_time, tv_coupon, tv_coupon_fee, tv_total_fee;
    private LinearLayout ll_order_detail, ll_invoice, ll_no_net;
    private ScrollView scrollView;
    private UserInfoBean user;
    /**
     * Shown in onCreate and dismissed by the load callbacks or the offline branch; there is no
     * onPause handling on this page.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_send_goods);
        user = GlobalManager.getManager().getUserInfoBean();
        loadingDialog = UIUtils.createLoadingDialog(this);
        loadingDialog.show();
        initTitleBar();
        initView();
        // The only load call, so the details are fetched once per activity instance and are not
        // refreshed on resume.
        initData();
        findViewById(R.id.tv_call_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(WaitSendGoodsActivity.this, "Click_ContactCustomerService");
                // ACTION_CALL dials directly instead of opening the dialer, which needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("待发货");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same preference value as onResume before closing the page.
                MeiyunApplication.getSharedPreferencesUtil().setValue("viewpager_current_item", 1);
                WaitSendGoodsActivity.this.finish();
            }
        });
    }

    private void initView() {
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_people_name = (TextView) findViewById(R.id.tv_receive_people_name);
        tv_people_phone = (TextView) findViewById(R.id.tv_receive_people_iphone);
        tv_people_address = (TextView) findViewById(R.id.tv_receive_people_address);
        tv_fp_head = (TextView) findViewById(R.id.tv_invoice_head);
        tv_fp_content = (TextView) findViewById(R.id.tv_invoice_content);
        tv_goods_fee = (TextView) findViewById(R.id.tv_goods_fee);
        tv_post_fee = (TextView) findViewById(R.id.tv_post_fee);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_coupon_fee = (TextView) findViewById(R.id.tv_coupon_fee);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_money);
        tv_total_fee.setText("实付总额 (含运费)");
        ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        // The receiving address is display-only here, so the address-selection image is hidden.
        findViewById(R.id.image_select_receive_goods_address).setVisibility(View.GONE);
    }

    private void initData() {
        // With no user or intent, nothing is requested and the content stays as laid out.
        if (user == null || getIntent() == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            ll_no_net.setVisibility(View.INVISIBLE);
            // The scroll view is hidden while the request runs and becomes visible only in the
            // success callback.
            scrollView.setVisibility(View.INVISIBLE);
            load_Data();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // No retry listener is attached to ll_no_net here, so the page does not reload on its
            // own once the network returns.
            Toast.makeText(this, "请检查您的网络后重新加载!", Toast.LENGTH_SHORT).show();
            scrollView.setVisibility(View.INVISIBLE);
            ll_no_net.setVisibility(View.VISIBLE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    private void load_Data() {
        // Requests the order by the "proId" extra using the user's id and token; the callback
        // assumes the cart list and address are present.
        GlobalManager.getManager().getRequestClient().getOrderItem(user.getUserId(), user.getToken(), getIntent().getStringExtra("proId"), new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object obj) {
                OrderItem orderItem = (OrderItem) obj;
                tv_order_no.setText("订单号: " + orderItem.getOrderId());
                CartList cartList = orderItem.getCartList();
                // A discount of zero hides both coupon views; otherwise the amount is shown with a
                // minus sign.
                if (cartList.getDiscount() == 0) {
                    tv_coupon.setVisibility(View.GONE);
                    tv_coupon_fee.setVisibility(View.GONE);
                } else {
                    tv_coupon_fee.setText("－ ¥" + cartList.getDiscount());
                }
                tv_people_name.setText("收货人: " + cartList.getAddressData().getName());
                tv_people_phone.setText(cartList.getAddressData().getPhone());
                tv_people_address.setText(cartList.getAddressData().getAddress());
                if (cartList.getAddressData().isDefault()) {
                    findViewById(R.id.tv_default_address).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_default_address).setVisibility(View.GONE);
                }
                List<CartItem> cartItemList = cartList.getCartItemList();
                // Clears any existing rows before adding one view per cart item, built by
                // UIUtils.initGoodsList.
                ll_order_detail.removeAllViews();
                for (int i = 0; i < cartItemList.size(); i++) {
                    CartItem cartItem = cartItemList.get(i);
                    ll_order_detail.addView(UIUtils.initGoodsList(cartItem, WaitSendGoodsActivity.this, false));
                }
                // Invoice types other than 0 and 1 leave ll_invoice at its layout visibility.
                if (orderItem.getInvoiceType() == 0) {
                    ll_invoice.setVisibility(View.GONE);
                } else if (orderItem.getInvoiceType() == 1) {
                    ll_invoice.setVisibility(View.VISIBLE);
                    tv_fp_head.setText("发票抬头: " + orderItem.getInvoiceHeader());
                    tv_fp_content.setText("发票内容: " + orderItem.getInvoiceDetails());
                }
                // Concatenated without formatting, so 12.5 shows as "¥12.5" rather than with two
                // decimals as on the pending-payment page.
                tv_goods_fee.setText("¥" + cartList.getTotalFee());
                tv_post_fee.setText("＋ ¥" + String.valueOf(cartList.getPostFee()));
                // addtime holds seconds and is converted by DateUtil with a date-and-seconds
                // pattern.
                tv_order_time.setText(DateUtil.convertSecondsToDetailTime(String.valueOf(orderItem.getAddtime()), "yyyy-MM-dd  HH:mm:ss"));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                scrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                // The dialog is closed before UIUtils.kickOut handles the error number.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                UIUtils.kickOut(WaitSendGoodsActivity.this, errorNo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records 1 in "viewpager_current_item" each time this page is shown, in contrast to the 0
        // written by the pending-payment page.
        MeiyunApplication.getSharedPreferencesUtil().setValue("viewpager_current_item", 1);
    }
}
