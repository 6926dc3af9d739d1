/*
 * Shows an unpaid order, identified by the "proId" intent extra, and lets the user cancel it, go
 * on to payment, or call customer service. onCreate shows a loading dialog once and wires up the
 * views and click listeners. Each onResume calls initData, which either requests the order through
 * the shared request client or shows an offline panel whose retry button runs initData again. On
 * success, the request callback fills in the address, item rows, invoice and fees, then dismisses
 * the dialog and reveals rl_content. A broadcast receiver, registered in onCreate and unregistered
 * in onDestroy, closes the page whenever it is triggered.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.CartList;
import com.quateren.meiyun.engine.model.OrderItem;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.DateUtil;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.NetDisableView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @describle 待付款页面
 */
public class WaitPaymentActivity extends ShopBaseActivity {
    /**
     * Bound in initView; tv_total_fee only ever gets a fixed label here, never an amount.
     */
    private TextView tv_order_no, tv_people_name, tv_people_phone, tv_people_address, tv_fp_head, tv_fp_content, tv_goods_fee, tv_post_fee, tv_order_time, tv_coupon, tv_coupon_fee, tv_total_fee;
    private LinearLayout ll_order_detail, ll_invoice, ll_no_net;
    private RelativeLayout rl_content;
    /**
     * Logged-in user, read once in onCreate; when null, both initData and the cancel button return
     * early without sending a request.
     */
    private UserInfoBean user;
    /**
     * Shown only in onCreate, so a reload from a later onResume hides the content without showing
     * a dialog; it is dismissed by either load callback, by the offline branch and by onPause.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and initListener, whose findViewById lookups need this layout.
        setContentView(R.layout.activity_wait_payment);
        user = GlobalManager.getManager().getUserInfoBean();
        loadingDialog = UIUtils.createLoadingDialog(this);
        loadingDialog.show();
        initTitleBar();
        initView();
        initListener();
        // Paired with unregisterReceiver in onDestroy; which broadcasts reach the receiver is
        // decided inside UIUtils.registerBroadCast.
        UIUtils.registerBroadCast(this, broadcastReceiver);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("待付款");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitPaymentActivity.this.finish();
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
        rl_content = (RelativeLayout) findViewById(R.id.rl_wait_payment);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        // The receiving address is display-only on this page, so the address-selection image is
        // hidden.
        findViewById(R.id.image_select_receive_goods_address).setVisibility(View.GONE);
    }

    private void initListener() {
        findViewById(R.id.tv_delete_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user there are no id or token to send, so the click is ignored.
                if (user == null || getIntent() == null) {
                    return;
                }
                //友盟计数统计的事件
                MobclickAgent.onEvent(WaitPaymentActivity.this, "Click_CancelOrder_PendingPay");
                MyLog.i("cancle order");
                // When offline, the click does nothing and shows no message.
                if (NetworkUtil.isNetworkAvailable(WaitPaymentActivity.this)) {
                    // Sends the user id, the token and the "proId" order id. On success it shows a
                    // toast and closes the page. On failure the error number goes to
                    // UIUtils.kickOut and the page stays open.
                    GlobalManager.getManager().getRequestClient().delOrder(user.getUserId(), user.getToken(), getIntent().getStringExtra("proId"), new IRequestClient.RequestListener() {
                        @Override
                        public void onRequestSucceed(Object obj) {
                            Toast.makeText(WaitPaymentActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                            WaitPaymentActivity.this.finish();
                        }

                        @Override
                        public void onRequestFailed(int errorNo, String strMsg) {
                            UIUtils.kickOut(WaitPaymentActivity.this, errorNo);
                        }
                    });
                }
            }
        });
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转支付方式选择页面
                Intent intent = new Intent(WaitPaymentActivity.this, PayWayActivity.class);
                // The keys "Order ID", "Total Fee", "type" and "Is Finish" must match what
                // PayWayActivity reads. The total fee is copied from this activity's own intent,
                // not from the loaded order.
                intent.putExtra("Order ID", getIntent().getStringExtra("proId"));
                MyLog.i("Order ID : " + getIntent().getStringExtra("proId"));
                intent.putExtra("Total Fee", getIntent().getStringExtra("Total Fee"));
                intent.putExtra("type", 1);
                intent.putExtra("Is Finish", false);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_call_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(WaitPaymentActivity.this, "Click_ContactCustomerService");
                // ACTION_CALL dials straight away instead of opening the dialer, which on Android
                // needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
    }

    /**
     * Finishes the activity on any broadcast delivered to it, without inspecting the intent.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收广播
            finish();
        }
    };

    /**
     * Called from every onResume and from the offline retry button, so it must tolerate repeated
     * calls.
     */
    private void initData() {
        if (user == null || getIntent() == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            ll_no_net.setVisibility(View.INVISIBLE);
            // Both panels stay hidden while the request is in flight; only the success callback
            // makes rl_content visible.
            rl_content.setVisibility(View.INVISIBLE);
            load_Data();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(this, "请检查您的网络后重新加载!", Toast.LENGTH_SHORT).show();
            rl_content.setVisibility(View.INVISIBLE);
            ll_no_net.setVisibility(View.VISIBLE);
            // The retry button re-enters initData, which checks the network again before loading.
            addNetWorkDisbleView(ll_no_net, new NetDisableView.ConnectBtnClickListener() {
                @Override
                public void onConnectBtnClicked(View v) {
                    initData();
                }
            });
        }
    }

    /**
     * Fetches the order by the "proId" extra; the callback assumes the response has a non-null
     * cart list and address.
     */
    private void load_Data() {
        GlobalManager.getManager().getRequestClient().getOrderItem(user.getUserId(), user.getToken(), getIntent().getStringExtra("proId"), new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object obj) {
                OrderItem orderItem = (OrderItem) obj;
                MyLog.i("cartItem obj : " + orderItem.toString());
                tv_order_no.setText("订单号: " + orderItem.getOrderId());
                CartList cartList = orderItem.getCartList();
                // A discount of zero hides both coupon views; any other value is shown as a
                // subtraction.
                if (cartList.getDiscount() == 0) {
                    tv_coupon.setVisibility(View.GONE);
                    tv_coupon_fee.setVisibility(View.GONE);
                } else {
                    tv_coupon_fee.setText("－ ¥" + cartList.getDiscount());
                }
                tv_people_name.setText("收货人: " + cartList.getAddressData().getName());
                tv_people_phone.setText(cartList.getAddressData().getPhone());
                tv_people_address.setText(cartList.getAddressData().getAddress());
                MyLog.i("address is default" + cartList.getAddressData().isDefault());
                if (cartList.getAddressData().isDefault()) {
                    findViewById(R.id.tv_default_address).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_default_address).setVisibility(View.GONE);
                }
                List<CartItem> cartItemList = cartList.getCartItemList();
                // Clears the old rows first; because every onResume reloads, the item rows would
                // otherwise pile up.
                ll_order_detail.removeAllViews();
                for (int i = 0; i < cartItemList.size(); i++) {
                    CartItem cartItem = cartItemList.get(i);
                    MyLog.i("cartItem : " + cartItem);
                    ll_order_detail.addView(UIUtils.initGoodsList(cartItem, WaitPaymentActivity.this, false));
                }
                // Invoice types other than 0 and 1 leave ll_invoice at whatever visibility it
                // already had.
                if (orderItem.getInvoiceType() == 0) {
                    ll_invoice.setVisibility(View.GONE);
                } else if (orderItem.getInvoiceType() == 1) {
                    ll_invoice.setVisibility(View.VISIBLE);
                    tv_fp_head.setText("发票抬头: " + orderItem.getInvoiceHeader());
                    tv_fp_content.setText("发票内容: " + orderItem.getInvoiceDetails());
                }
                // Formatted to two decimals in the default locale, so a total of 12.5 shows as
                // "¥12.50".
                tv_goods_fee.setText("¥" + String.format("%.2f", cartList.getTotalFee()));
                tv_post_fee.setText("＋ ¥" + String.valueOf(cartList.getPostFee()));
                // addtime is in seconds and is passed as a string to DateUtil with a
                // date-and-seconds pattern.
                tv_order_time.setText(DateUtil.convertSecondsToDetailTime(String.valueOf(orderItem.getAddtime()), "yyyy-MM-dd  HH:mm:ss"));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                rl_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed(int errorNo, String strMsg) {
                // The dialog is closed before kickOut so it is not left on screen over whatever
                // kickOut does.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                UIUtils.kickOut(WaitPaymentActivity.this, errorNo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes 0 to the "viewpager_current_item" preference each time this page is shown; the
        // awaiting-shipment page writes 1.
        MeiyunApplication.getSharedPreferencesUtil().setValue("viewpager_current_item", 0);
        // Reloads on each resume, so returning from payment or another screen shows fresh order
        // data.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a dialog that is still showing so it does not stay on screen while the activity
        // is paused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
