/*
 * Shows the details of one order, fetched from the server by order number. onCreate shows a
 * loading dialog, binds the views, then calls initData. initData does nothing unless a logged-in
 * user exists. If the network is up, it calls load_Data. If not, it shows a no-network view whose
 * retry button runs initData again. load_Data takes the order number from order JSON kept in
 * shared preferences and requests the order. The success callback fills the labels and goods rows
 * and then reveals the content. The failure callback dismisses the dialog and passes the error
 * code to UIUtils.kickOut.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends ShopBaseActivity {
	private UserInfoBean user;
	private Dialog loadingDialog;
	private TextView tv_order_no;
	private TextView tv_people_name;
	private TextView tv_people_phone;
	private TextView tv_people_address;
	private TextView tv_fp_head;
	private TextView tv_fp_content;
	private TextView tv_goods_fee;
	private TextView tv_post_fee;
	private TextView tv_coupon;
	private TextView tv_coupon_fee;
	private TextView tv_order_time;
	private RelativeLayout rl_order_content;
	private LinearLayout ll_no_net;		// 正常状态下不显示
	private LinearLayout ll_order_detail;
	private LinearLayout ll_invoice;
	/**
	 * Order id as text, written by the success callback in load_Data.
	 */
	private String OrdID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		

		// Read once here; when it is null, initData skips everything and no request is made.
		user = GlobalManager.getManager().getUserInfoBean();
		// Shown before initData so it covers the request; the offline branch and both request
		// callbacks dismiss it.
		loadingDialog = UIUtils.createLoadingDialog(this);
		loadingDialog.show();
		initTitleBar();
		initView();
		initData();
		initListener();
	}

	private void initTitleBar() {
		((TextView)findViewById(R.id.tv_title)).setText("订单详情");
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
		ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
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
		rl_order_content = (RelativeLayout) findViewById(R.id.rl_order_content);
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
		// The address on this screen comes from the order and is only displayed, so the selection
		// control is hidden.
		findViewById(R.id.image_select_receive_goods_address).setVisibility(View.GONE);
	}
	
	private void initListener() {
		findViewById(R.id.tv_call_service).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL dials at once instead of opening the dialer, which on Android
				// requires the CALL_PHONE permission.
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:55501234")); //拨号：
				startActivity(phoneIntent);
				
			}
		});
	}
	
	private void initData() {
		if (user != null) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				// Both areas stay hidden while the request runs; only the success callback makes
				// the content visible.
				ll_no_net.setVisibility(View.INVISIBLE);
				rl_order_content.setVisibility(View.INVISIBLE);
				load_Data();
			} else {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(this, "请检查您的网络后重新加载!", Toast.LENGTH_SHORT).show();
				rl_order_content.setVisibility(View.INVISIBLE);
				ll_no_net.setVisibility(View.VISIBLE);
				addNetWorkDisbleView(ll_no_net, new NetDisableView.ConnectBtnClickListener() {

					@Override
					public void onConnectBtnClicked(View v) {
						// Retrying re-enters initData, so the network is checked again before any
						// request.
						initData();
					}
				});
			}
		}
	}

	private void load_Data() {
		// Clears goods rows from an earlier load so a repeated load does not duplicate them.
		ll_order_detail.removeAllViews();
    	// The order is read from the "orderJson" preference key rather than from the Intent; the
    	// default is null.
    	String orderStr = MeiyunApplication.getSharedPreferencesUtil().getValue("orderJson", null);
    	JSONObject jsonO = null;
		try {
			jsonO = new JSONObject(orderStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// optString returns an empty string when "order_no" is absent, and that empty string is
		// what gets sent.
		String orderNo = jsonO.optString("order_no");
		GlobalManager.getManager().getRequestClient().getOrderItem(user.getUserId(), user.getToken(), orderNo, new IRequestClient.RequestListener() {
			@Override
			public void onRequestSucceed(Object result) {
				OrderItem ord = (OrderItem) result;
				MyLog.i("Order Detail : " + ord.toString());
				tv_order_no.setText("订单号: " + ord.getOrderId());
				OrdID = String.valueOf(ord.getOrderId());
				CartList cartList = ord.getCartList();
				// A discount of 0 hides both the coupon label and its amount. Any other value is
				// shown with a minus sign; for example, a discount of 5 gives "－ ¥5".
				if (cartList.getDiscount() == 0) {
					tv_coupon.setVisibility(View.GONE);
					tv_coupon_fee.setVisibility(View.GONE);
				} else {
					tv_coupon_fee.setText("－ ¥" + cartList.getDiscount());
				}
				MyLog.i("Order Detail : " + cartList);
				MyLog.i("Order Detail : " + cartList.getCartItemList());
				//名字，手机，地址
				tv_people_name.setText("收货人: " + cartList.getAddressData().getName());
				tv_people_phone.setText(cartList.getAddressData().getPhone());
				tv_people_address.setText(cartList.getAddressData().getAddress());
				// The default-address tag is visible only when the order's address carries the
				// default flag.
				if (cartList.getAddressData().isDefault()) {
					findViewById(R.id.tv_default_address).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.tv_default_address).setVisibility(View.GONE);			
				}

				//动态布局
				List<CartItem> itemList = cartList.getCartItemList();
				MyLog.i("Order Detail : " + itemList);
				// Adds one row per cart item, built by UIUtils.initGoodsList with this activity as
				// context.
				for (int i = 0; i < itemList.size(); i++) {
					CartItem item = itemList.get(i);
					ll_order_detail.addView(UIUtils.initGoodsList(item, OrderDetailActivity.this, false));
				}
				
				//发票
				if (ord.getInvoiceType() == 0) {
					ll_invoice.setVisibility(View.GONE);
				} else if (ord.getInvoiceType() == 1) {
					ll_invoice.setVisibility(View.VISIBLE);
					tv_fp_head.setText("发票抬头: " + ord.getInvoiceHeader());
					tv_fp_content.setText("发票内容: " + "明细" + ord.getInvoiceDetails());
				}

				
				//计算部分
				tv_goods_fee.setText("¥" + cartList.getTotalFee());
				tv_post_fee.setText("＋　¥" + String.valueOf(cartList.getPostFee()));
				// The pay time arrives as a number of seconds and is formatted with the
				// date-and-time pattern shown.
				tv_order_time.setText(DateUtil.convertSecondsToDetailTime(String.valueOf(ord.getPaytime()), "yyyy-MM-dd  HH:mm:ss"));		
				

				
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// The content is revealed only after every field above has been filled, so
				// partially filled views are never shown.
				rl_order_content.setVisibility(View.VISIBLE);
			}

			@Override
			public void onRequestFailed(int errorCode, String strMsg) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// The content area stays invisible on failure; the next step depends on how
				// kickOut handles the error code.
				UIUtils.kickOut(OrderDetailActivity.this, errorCode);
			}

		});

	}


}
