/*
 * Shows the details of one shipped order, identified by the "proId" intent extra, and offers
 * delete, call-service and buy-again actions. onCreate shows a loading dialog and then runs
 * initData. If the network is available, initData runs load_Data, which fills the views from the
 * returned order and records each product id in proID_list. Buy-again sends one add-to-cart
 * request per recorded id and opens the cart after the last reply. The back button and onResume
 * both store 2 under "viewpager_current_item".
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.quateren.meiyun.utils.DateUtil;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.NetDisableView;
import com.quateren.yuejing.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发货界面
 * 
 */
public class AlreadySendGoodsActivity extends ShopBaseActivity {

	private TextView tv_order_no;
	private TextView tv_people_name;
	private TextView tv_people_phone;
	private TextView tv_people_address;
	private TextView tv_fp_head;
	private TextView tv_fp_content;
	private TextView tv_goods_fee;
	private TextView tv_post_fee;
	private TextView tv_order_time;
	private TextView tv_total_fee;
	private TextView tv_coupon;
	private TextView tv_coupon_fee;
	private TextView tv_express_no;
	private LinearLayout ll_order_detail;
	private TextView tv_express_info;
	private UserInfoBean user;
	private LinearLayout ll_no_net;
	private ScrollView scrollView;
	private RelativeLayout rl_bottom;
	private Dialog loadingDialog;
	private LinearLayout ll_invoice;
	/**
	 * Filled only by a successful load_Data, so buy-again sends nothing until the order has
	 * loaded.
	 */
	private List<Integer> proID_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_send_goods);
		user = GlobalManager.getManager().getUserInfoBean();
		loadingDialog = UIUtils.createLoadingDialog(this);
		// The dialog is dismissed in the no-network branch of initData or in either load_Data
		// callback.
		loadingDialog.show();

		initTitleBar();
		initView();
		initListener();
		initData();
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("已发货");
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same value is also written in onResume, so it is in place whether the screen
				// is left with this button or another way.
				MeiyunApplication.getSharedPreferencesUtil().setValue(
						"viewpager_current_item", 2);
				finish();
			}
		});
	}

	private void initView() {
		proID_list = new ArrayList<Integer>();
		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_people_name = (TextView) findViewById(R.id.tv_receive_people_name);
		tv_people_phone = (TextView) findViewById(R.id.tv_receive_people_iphone);
		tv_people_address = (TextView) findViewById(R.id.tv_receive_people_address);
		tv_fp_head = (TextView) findViewById(R.id.tv_invoice_head);
		tv_fp_content = (TextView) findViewById(R.id.tv_invoice_content);
		tv_goods_fee = (TextView) findViewById(R.id.tv_goods_fee);
		tv_post_fee = (TextView) findViewById(R.id.tv_post_fee);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_total_fee = (TextView) findViewById(R.id.tv_total_money);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_coupon_fee = (TextView) findViewById(R.id.tv_coupon_fee);
		tv_total_fee.setText("实付总额 (含运费)");

		tv_express_no = (TextView) findViewById(R.id.tv_express_no);
		tv_express_info = (TextView) findViewById(R.id.tv_express_info);
		ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
		ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
		findViewById(R.id.image_select_receive_goods_address).setVisibility(
				View.GONE);
	}

	private void initListener() {

		// 删除订单
		findViewById(R.id.tv_delete_order)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a user or network the tap is ignored silently.
						if (user != null && getIntent() != null
								&& NetworkUtil
										.isNetworkAvailable(AlreadySendGoodsActivity.this)) {

							// This is the same extra that load_Data used to fetch the order, so
							// the order on screen is the one that gets deleted.
							String proId = getIntent().getStringExtra("proId");
							GlobalManager
									.getManager()
									.getRequestClient()
									.delOrder(user.getUserId(),
											user.getToken(), proId,
											new IRequestClient.RequestListener() {

												@Override
												public void onRequestSucceed(
														Object obj) {
													Toast.makeText(
															AlreadySendGoodsActivity.this,
															"订单已删除!",
															Toast.LENGTH_SHORT)
															.show();
													// The screen closes only after the server confirms;
													// a failure goes to kickOut and the screen stays
													// open.
													finish();
												}

												@Override
												public void onRequestFailed(
														int errorNo,
														String strMsg) {
													UIUtils.kickOut(AlreadySendGoodsActivity.this,
															errorNo);
												}
											});
						}
					}
				});
		// 联系客服
		findViewById(R.id.tv_call_service).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击联系客服按钮
						MobclickAgent.onEvent(AlreadySendGoodsActivity.this,
								"Click_ContactCustomerService");
						// The "android.intent.action.CALL" action places the call directly instead
						// of opening the dialer, which needs the CALL_PHONE permission.
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:4000123456"));
						startActivity(intent);
					}
				});
		// 再次购物
		findViewById(R.id.tv_buy_again).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (user != null
								&& NetworkUtil
										.isNetworkAvailable(AlreadySendGoodsActivity.this)) {
							// total is taken when the button is tapped; if the list is empty, no
							// request is sent and nothing happens.
							final int total = proID_list.size();
							// The counters are one-element arrays because anonymous listeners can
							// capture only effectively final locals; the arrays let every listener
							// in the loop update the same counts.
							final int[] answered = {0}, added = {0};
							for (int i = 0; i < proID_list.size(); i++) {
								GlobalManager
										.getManager()
										.getRequestClient()
										.addGoodsToCart(proID_list.get(i),
												user.getUserId(),
												user.getToken(),
												new IRequestClient.RequestListener() {
													@Override
													public void onRequestSucceed(
															Object obj) {
														// The cart opens once every request has replied and
														// at least one product was added.
														answered[0]++;
														added[0]++;
														// Example with 3 ids where one fails: if a success
														// reply arrives last, answered reaches 3 here and
														// the cart opens.
														if (answered[0] == total) {
															startActivity(new Intent(
																	AlreadySendGoodsActivity.this,
																	ShoppingCartActivity.class));
															finish();
														}
													}

													@Override
													public void onRequestFailed(
															int errorNo,
															String strMsg) {
														UIUtils.kickOut(AlreadySendGoodsActivity.this,
																errorNo);
														// A failed reply still counts toward total, so a
														// failure that arrives last opens the cart only when
														// added is above zero.
														answered[0]++;
														if (answered[0] == total
																&& added[0] > 0) {
															startActivity(new Intent(
																	AlreadySendGoodsActivity.this,
																	ShoppingCartActivity.class));
															finish();
														}
													}
												});
							}
						}
					}
				});
	}

	private void initData() {
		// With no user or intent, neither loading nor the no-network view is started.
		if (user != null && getIntent() != null) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				ll_no_net.setVisibility(View.INVISIBLE);
				// The content stays hidden until the success callback makes it visible.
				scrollView.setVisibility(View.INVISIBLE);
				load_Data();
			} else {
				if (loadingDialog != null)
					loadingDialog.dismiss();
				Toast.makeText(this, "请检查您的网络后重新加载!", Toast.LENGTH_SHORT)
						.show();
				scrollView.setVisibility(View.INVISIBLE);
				rl_bottom.setVisibility(View.INVISIBLE);
				ll_no_net.setVisibility(View.VISIBLE);
				// The retry button calls initData again, which checks the network once more before
				// loading.
				addNetWorkDisbleView(ll_no_net,
						new NetDisableView.ConnectBtnClickListener() {
							@Override
							public void onConnectBtnClicked(View v) {
								initData();
							}
						});
			}
		}

	}

	private void load_Data() {
		GlobalManager.getManager().getRequestClient()
				.getOrderItem(user.getUserId(), user.getToken(), getIntent().getStringExtra("proId"), new IRequestClient.RequestListener() {
					@Override
					public void onRequestSucceed(Object obj) {
						// The success object is cast directly to OrderItem.
						OrderItem orderItem = (OrderItem) obj;
						tv_order_no.setText("订单号: " + orderItem.getOrderId());
						CartList cartList = orderItem.getCartList();


						// A discount of exactly 0 hides both coupon rows; any other value is shown
						// as a subtraction.
						if (cartList.getDiscount() == 0) {
							tv_coupon.setVisibility(View.GONE);
							tv_coupon_fee.setVisibility(View.GONE);
						} else {
							tv_coupon_fee.setText("－ ¥" + cartList.getDiscount());
						}

						tv_people_name.setText("收货人: "
								+ cartList.getAddressData().getName());
						tv_people_phone.setText(cartList.getAddressData()
								.getPhone());
						tv_people_address.setText(cartList.getAddressData()
								.getAddress());
						// 判断是否是默认地址
						if (cartList.getAddressData().isDefault()) {
							findViewById(R.id.tv_default_address).setVisibility(
									View.VISIBLE);
						} else {
							findViewById(R.id.tv_default_address).setVisibility(
									View.GONE);
						}

						tv_express_no.setText(String.valueOf(orderItem
								.getExpressNo()));
						tv_express_info.setText(orderItem.getExpress());

						List<CartItem> cartItemList = cartList.getCartItemList();

						// Both the rows and the id list are cleared first, so a second load does
						// not duplicate rows or repeat ids in buy-again.
						ll_order_detail.removeAllViews();
						proID_list.clear();
						for (int i = 0; i < cartItemList.size(); i++) {
							CartItem cartItem = cartItemList.get(i);
							ll_order_detail.addView(UIUtils.initGoodsList(cartItem,
									AlreadySendGoodsActivity.this, true));
							// Each product id is recorded here for buy-again.
							proID_list.add(cartItem.getGoods().getId());
						}

						// Only types 0 and 1 are handled; any other value leaves the invoice block
						// as the layout set it.
						if (orderItem.getInvoiceType() == 0) {
							ll_invoice.setVisibility(View.GONE);
						} else if (orderItem.getInvoiceType() == 1) {
							ll_invoice.setVisibility(View.VISIBLE);

							tv_fp_head.setText("发票抬头: "
									+ orderItem.getInvoiceHeader());
							tv_fp_content.setText("发票内容: "
									+ orderItem.getInvoiceDetails());
						}

						// The goods total is formatted to two decimals, for example 12.5 becomes
						// "12.50", while the post fee below goes through String.valueOf without
						// formatting.
						String total_fee = String.format("%.2f",
								cartList.getTotalFee());
						tv_goods_fee.setText("¥" + total_fee);
						tv_post_fee.setText("＋ ¥"
								+ String.valueOf(cartList.getPostFee()));
						// The add time is turned into a string and passed to DateUtil with the
						// display pattern.
						tv_order_time.setText(DateUtil
								.convertSecondsToDetailTime(
										String.valueOf(orderItem.getAddtime()),
										"yyyy-MM-dd  HH:mm:ss"));

						scrollView.setVisibility(View.VISIBLE);
						rl_bottom.setVisibility(View.VISIBLE);

						if (loadingDialog != null)
							loadingDialog.dismiss();
						scrollView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onRequestFailed(int errorNo, String strMsg) {
						if (loadingDialog != null)
							loadingDialog.dismiss();
						UIUtils.kickOut(AlreadySendGoodsActivity.this, errorNo);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen and stores the same value as the back button.
		MeiyunApplication.getSharedPreferencesUtil().setValue(
				"viewpager_current_item", 2);
	}
}
