/*
 * Drives a checkout screen. It loads the cart balance from the request client, showing the
 * delivery address, fees, coupon count and one row per cart item, then submits the order and opens
 * PayWayActivity with the returned order id and total. The load callback and onActivityResult
 * write address_Id, use_coupon_id and total_fee, and the payment click reads them together with
 * isNeedInvoice. The address picker and the coupon picker report back through onActivityResult.
 * The "select_coupon_info" preference is reset before the coupon picker opens and checked again in
 * onResume to decide whether the coupon rows stay visible.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.CartList;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyConstants;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.NetDisableView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderPaymentActivity extends ShopBaseActivity {

	private LinearLayout ll_order_list, ll_invoice_content, ll_no_net;
	private ImageView image_isNeedInvoice;
	private TextView tv_payment, tv_add_receive_goods_address, tv_people_name,
			tv_people_phone, tv_people_address, tv_default_address,
			tv_goods_fee, tv_post_fee, tv_total_fee, tv_coupon_fee,
			tv_useable_coupon_number, tv_reduce_fee_by_coupon;
	private EditText et_invoice_head;
	private RelativeLayout rl_receive_address, rl_order;
	/**
	 * Starts false, which matches the unselected icon and hidden invoice block set in initView.
	 * Only the invoice icon click toggles it, and the payment click reads it to derive the invoice
	 * fields sent with the order.
	 */
	private boolean isNeedInvoice = false;
	private UserInfoBean user;
	/**
	 * REQUEST_CODE 1001 tags the address picker, and its result is accepted only with result code
	 * 1002. address_Id and use_coupon_id default to 0, and that 0 is what submitOrder receives
	 * when no address or coupon has been set.
	 */
	private int REQUEST_CODE = 1001, address_Id, use_coupon_id;
	private Dialog loadingDialog;
	/**
	 * Holds the payable total as a two-decimal string, for example 12.5 becomes "12.50". It is
	 * written by the load callback and by a coupon result, and forwarded as the "Total Fee" extra.
	 */
	private String total_fee;
	/**
	 * Created lazily by backCart and then reused, while its content view is inflated again on
	 * every call.
	 */
	private PopupWindow popupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_payment);

		user = GlobalManager.getManager().getUserInfoBean();
		// The dialog is shown before initData runs, so load_Data's callbacks or the offline branch
		// of initData are what dismiss it.
		loadingDialog = UIUtils.createLoadingDialog(this);
		loadingDialog.show();

		initTitleBar();
		// initView must run before initData and initListener, because both use the view fields it
		// fills.
		initView();
		initData();
		initListener();

		MyLog.i("userinfo:" + user.getUserId());
	}

	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单支付");
		findViewById(R.id.image_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back arrow asks for confirmation through a popup instead of
						// finishing straight away.
						backCart();
					}
				});
	}

	private void initView() {

		ll_order_list = (LinearLayout) findViewById(R.id.ll_order_payment_goods_list);
		ll_invoice_content = (LinearLayout) findViewById(R.id.ll_invoice_info);
		image_isNeedInvoice = (ImageView) findViewById(R.id.image_is_need_invoice);
		tv_payment = (TextView) findViewById(R.id.tv_go_to_payment);
		rl_receive_address = (RelativeLayout) findViewById(R.id.rl_receive_address);
		tv_add_receive_goods_address = (TextView) findViewById(R.id.tv_add_receive_goods_address);
		tv_people_name = (TextView) findViewById(R.id.tv_receive_people_name);
		tv_people_phone = (TextView) findViewById(R.id.tv_receive_people_iphone);
		tv_people_address = (TextView) findViewById(R.id.tv_receive_people_address);
		tv_default_address = (TextView) findViewById(R.id.tv_default_address);
		rl_order = (RelativeLayout) findViewById(R.id.rl_order_payment);
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
		tv_goods_fee = (TextView) findViewById(R.id.tv_goods_fee);
		tv_post_fee = (TextView) findViewById(R.id.tv_post_fee);
		tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
		et_invoice_head = (EditText) findViewById(R.id.et_invoice_info);
		tv_coupon_fee = (TextView) findViewById(R.id.tv_coupon_fee);
		// The coupon fee and discount rows stay hidden until a coupon result with code 1000
		// arrives in onActivityResult.
		tv_coupon_fee.setVisibility(View.GONE);
		findViewById(R.id.tv_coupon).setVisibility(View.GONE);
		tv_useable_coupon_number = (TextView) findViewById(R.id.tv_useable_coupon_number);
		tv_reduce_fee_by_coupon = (TextView) findViewById(R.id.tv_reduce_money_by_coupon);
		tv_reduce_fee_by_coupon.setVisibility(View.GONE);

		image_isNeedInvoice
				.setImageResource(R.drawable.order_payment_unselected);
		ll_invoice_content.setVisibility(View.GONE);
	}

	private void initData() {
		// Clearing here stops a retry from the no-network view from appending a second copy of
		// every item row.
		ll_order_list.removeAllViews();
		if (NetworkUtil.isNetworkAvailable(OrderPaymentActivity.this)) {
			ll_no_net.setVisibility(View.INVISIBLE);
			// The order block stays invisible until the success callback sets it visible, so
			// half-filled values are never shown.
			rl_order.setVisibility(View.INVISIBLE);
			load_Data();
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Toast.makeText(OrderPaymentActivity.this, "请检查您的网络后重新加载!",
					Toast.LENGTH_SHORT).show();
			rl_order.setVisibility(View.INVISIBLE);
			ll_no_net.setVisibility(View.VISIBLE);

			addNetWorkDisbleView(ll_no_net,
					new NetDisableView.ConnectBtnClickListener() {

						@Override
						public void onConnectBtnClicked(View v) {
							// A retry enters initData again, which checks the network once more
							// before loading.
							initData();
						}
					});
		}
	}

	private void load_Data() {
		GlobalManager
				.getManager()
				.getRequestClient()
				.getBalance(user.getUserId(), user.getToken(),
						new IRequestClient.RequestListener() {

							@Override
							public void onRequestSucceed(Object object) {
								MyLog.i("oeder payment = " + object.toString());
								CartList cartList = (CartList) object;
								int goods_num = 0;
								// Without address data the add-address prompt is shown and the
								// address block hidden. A later payment click then only shows the
								// fill-in-address toast, because the block is not VISIBLE.
								if (cartList.getAddressData() == null) {
									tv_add_receive_goods_address
											.setVisibility(View.VISIBLE);
									rl_receive_address
											.setVisibility(View.INVISIBLE);
								} else {
									// An address that comes from the server is marked as the
									// default one.
									tv_default_address
											.setVisibility(View.VISIBLE);
									upDateAddress(cartList.getAddressData()
											.getName(), cartList
											.getAddressData().getPhone(),
											cartList.getAddressData()
													.getAddress(), cartList
													.getAddressData().getId());
								}
								tv_useable_coupon_number.setText(String
										.valueOf(cartList.getCouponNum())
										+ "张可用");
								tv_goods_fee.setText("¥"
										+ String.format("%.2f",
												cartList.getProductFee()));
								tv_post_fee
										.setText("＋ ¥"
												+ String.valueOf(cartList
														.getPostFee()));
								total_fee = String.format("%.2f",
										cartList.getTotalFee());
								tv_total_fee.setText("应付总额: ¥ "
										+ String.format("%.2f",
												cartList.getTotalFee()));
								// Stored globally so the coupon-row click can tell whether any
								// coupon exists before it opens the picker.
								MyConstants.couponInfos = cartList
										.getCouponInfos();
								List<CartItem> cartItemList = cartList
										.getCartItemList();
								// goods_num adds up item quantities, not rows: two items with
								// counts 2 and 3 give "付款(5)".
								for (int i = 0; i < cartItemList.size(); i++) {
									CartItem cartItem = cartItemList.get(i);
									goods_num += cartItem.getCount();
									ll_order_list.addView(UIUtils
											.initGoodsList(cartItem,
													OrderPaymentActivity.this,
													false));
								}

								tv_payment.setText("付款(" + goods_num + ")");

								if (loadingDialog != null) {
									loadingDialog.dismiss();
								}
								rl_order.setVisibility(View.VISIBLE);
							}

							@Override
							public void onRequestFailed(int error,
									String errorMsg) {
								if (loadingDialog != null) {
									loadingDialog.dismiss();
								}
								// The error code is handed to UIUtils.kickOut, and the order block
								// stays invisible.
								UIUtils.kickOut(OrderPaymentActivity.this,
										error);
							}
						});
	}

	/**
	 * Shared by the load callback and the address-picker result. It shows the address block, which
	 * is the flag the payment click checks, and stores the id used by submitOrder and by the
	 * picker's preselection. The default-address label is left for callers to set.
	 */
	private void upDateAddress(String name, String phone, String address,
			int address_ID) {
		tv_add_receive_goods_address.setVisibility(View.INVISIBLE);
		rl_receive_address.setVisibility(View.VISIBLE);
		tv_people_name.setText("收货人: " + name);
		tv_people_phone.setText(phone);
		tv_people_address.setText(address);
		address_Id = address_ID;
	}

	private void initListener() {
		image_isNeedInvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNeedInvoice) {// 不开发票
					image_isNeedInvoice
							.setImageResource(R.drawable.order_payment_unselected);
					isNeedInvoice = false;
					ll_invoice_content.setVisibility(View.GONE);
				} else {// 开发票
					// The analytics event is recorded only when the invoice is switched on.
					MobclickAgent.onEvent(OrderPaymentActivity.this,
							"Click_IfInvoice");
					image_isNeedInvoice
							.setImageResource(R.drawable.order_payment_selected);
					isNeedInvoice = true;
					ll_invoice_content.setVisibility(View.VISIBLE);
				}
			}
		});
		tv_add_receive_goods_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(OrderPaymentActivity.this,
						ManagerAddressListActivity.class), REQUEST_CODE);
			}
		});
		tv_payment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(OrderPaymentActivity.this, "Click_Pay");
				MyLog.i("user = " + user.toString());
				if (user != null) {
					// fp_type and fp_content are both 1 with an invoice and both 0 without one.
					// fp_head is the trimmed invoice title, or an empty string when no invoice is
					// wanted.
					int fp_type = isNeedInvoice ? 1 : 0;// 是否需要发票，1需要，0不需要
					int fp_content = isNeedInvoice ? 1 : 0;
					String fp_head = isNeedInvoice ? et_invoice_head.getText()
							.toString().trim() : "";
					// The address block's visibility stands for "an address is set", since only
					// upDateAddress makes it VISIBLE.
					if (rl_receive_address.getVisibility() == View.VISIBLE) {
						// The name view always holds at least the "收货人: " prefix after
						// upDateAddress. If any field is empty or the network is down, the click
						// does nothing and shows no message.
						if (!TextUtils.isEmpty(tv_people_name.getText())
								&& !TextUtils.isEmpty(tv_people_phone
										.getText())
								&& !TextUtils.isEmpty(tv_people_address
										.getText())) {
							if (NetworkUtil
									.isNetworkAvailable(OrderPaymentActivity.this)) {
								MyLog.i("去支付!");
								MyLog.i("use_coupon_id:" + use_coupon_id);
								GlobalManager
										.getManager()
										.getRequestClient()
										.submitOrder(
												user.getUserId(),
												user.getToken(),
												address_Id,
												fp_type,
												fp_head,
												fp_content,
												use_coupon_id,
												new IRequestClient.RequestListener() {

													@Override
													public void onRequestSucceed(
															Object object) {
														// UIUtils.sendBroadCast is called before the payment
														// screen is started.
														UIUtils.sendBroadCast(OrderPaymentActivity.this);
														Intent intent = new Intent(
																OrderPaymentActivity.this,
																PayWayActivity.class);
														// The success object's string form is used as the
														// order id. finish() removes this screen, so going
														// back from payment does not return here.
														intent.putExtra(
																"Order ID",
																object.toString());
														intent.putExtra(
																"Total Fee",
																total_fee);
														intent.putExtra(
																"Is Finish",
																true);
														startActivity(intent);
														finish();
													}

													@Override
													public void onRequestFailed(
															int errorNo,
															String strMsg) {
														MyLog.i("errorNo = "
																+ errorNo + ":"
																+ strMsg);
														// Code 1005 adds an empty-order toast, and kickOut
														// still runs for every failure code.
														if (errorNo == 1005) {
															Toast.makeText(
																	OrderPaymentActivity.this,
																	"订单内无商品!",
																	Toast.LENGTH_SHORT)
																	.show();
														}
														UIUtils.kickOut(
																OrderPaymentActivity.this,
																errorNo);
													}
												});
							}
						}
					} else {
						Toast.makeText(OrderPaymentActivity.this, "请填写收货地址",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		findViewById(R.id.tv_call_service).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						MobclickAgent.onEvent(OrderPaymentActivity.this,
								"Click_ContactCustomerService");
						UIUtils.builderAlert(OrderPaymentActivity.this, "提示",
								"拨打客服热线：0123456789", "确定", "取消",
								new UIUtils.AlertClickListener() {

									// The right button only closes the alert with no further
									// action.
									@Override
									public void onRightButtonClick() {
									}

									@Override
									public void onLeftButtonClick() {
										// ACTION_CALL places the call directly rather than opening
										// the dialer, which requires the CALL_PHONE permission.
										Intent intent = new Intent(
												"android.intent.action.CALL",
												Uri.parse("tel:"
														+ "0123456789"));
										startActivity(intent);
									}
								});
					}
				});
		rl_receive_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderPaymentActivity.this,
						ManagerAddressListActivity.class);
				MyLog.i("address_id =" + address_Id);
				// The current id is passed so the picker can preselect it, and it is 0 if no
				// address has been loaded yet.
				intent.putExtra("address_id_select", address_Id);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		findViewById(R.id.rl_use_coupon).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is null until the load succeeds, so tapping before that also
						// shows the no-coupon toast.
						if (MyConstants.couponInfos == null
								|| MyConstants.couponInfos.size() == 0) {
							Toast.makeText(OrderPaymentActivity.this,
									"没有可用的代金券!", Toast.LENGTH_SHORT).show();
						} else {
							MobclickAgent.onEvent(OrderPaymentActivity.this,
									"Click_UseVouchers");
							// The preference is reset to -1 before the picker opens. onResume
							// hides the coupon rows on return if the value is still -1.
							MeiyunApplication.getSharedPreferencesUtil()
									.setValue("select_coupon_info", -1);
							Intent intent = new Intent(
									OrderPaymentActivity.this,
									UseCouponActivity.class);
							MyLog.i("coupon_id : " + use_coupon_id);
							intent.putExtra("coupon_id", use_coupon_id);
							// Request code 1000 is matched in onActivityResult together with
							// result code 1000.
							startActivityForResult(intent, 1000);
						}
					}
				});
	}

	private void backCart() {
		if (popupWindow == null) {
			MyLog.i("popupWindow 创建了!");
			popupWindow = new PopupWindow(OrderPaymentActivity.this);
		}
		View popWindow = View.inflate(OrderPaymentActivity.this,
				R.layout.view_delete_goods_from_cart, null);
		RelativeLayout rl_alert_content = (RelativeLayout) popWindow
				.findViewById(R.id.ll_alert_content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_alert_content
				.getLayoutParams();
		// Each side margin is a sixth of the screen width: 1080 px gives 180 px per side, leaving
		// 720 px for the alert.
		params.leftMargin = MeiyunApplication.screenWidth / 6;
		params.rightMargin = MeiyunApplication.screenWidth / 6;
		rl_alert_content.setLayoutParams(params);
		TextView tv_back = (TextView) popWindow.findViewById(R.id.tv_back);
		TextView tv_del = (TextView) popWindow.findViewById(R.id.tv_del);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(OrderPaymentActivity.this,
						"Click_ThinkAgain");
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// Confirming leaves checkout without submitting anything.
		tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(OrderPaymentActivity.this,
						"Click_SayGoodbye");
				finish();
			}
		});

		// The freshly inflated content is handed to UIUtils.initPopupWindow each time the back
		// arrow is pressed.
		UIUtils.initPopupWindow(popupWindow, popWindow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume on return, so rows that a coupon result just made
		// visible are hidden again here unless the stored value has changed from -1.
		if (MeiyunApplication.getSharedPreferencesUtil().getValue(
				"select_coupon_info", -1) == -1) {
			tv_reduce_fee_by_coupon.setVisibility(View.GONE);
			tv_coupon_fee.setVisibility(View.GONE);
			findViewById(R.id.tv_coupon).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepted only as the address picker's 1002 result with data, and a missing "id" falls
		// back to 0. The default label follows the "isDefault" extra.
		if (requestCode == REQUEST_CODE && resultCode == 1002 && data != null) {
			MyLog.i("onActivityResult 执行了:" + data.toString());
			if (data.getBooleanExtra("isDefault", false)) {// 如果设置为默认地址
				tv_default_address.setVisibility(View.VISIBLE);
			} else {
				tv_default_address.setVisibility(View.GONE);
			}
			upDateAddress(data.getStringExtra("people_name"),
					data.getStringExtra("people_phone"),
					data.getStringExtra("people_address"),
					data.getIntExtra("id", 0));
		} else if (requestCode == 1000 && resultCode == 1000 && data != null) {
			// A coupon result replaces every fee field with the picker's values, and missing
			// extras become 0.00. For example, a discount of 5 shows "已抵用5.00元" and "－ ¥5.00".
			tv_reduce_fee_by_coupon.setVisibility(View.VISIBLE);
			tv_reduce_fee_by_coupon.setText("已抵用"
					+ String.format("%.2f",
							data.getDoubleExtra("discount", 0.00)) + "元");
			tv_coupon_fee.setVisibility(View.VISIBLE);
			tv_coupon_fee.setText(String.format("－ ¥%.2f",
					data.getDoubleExtra("discount", 0.00)));
			findViewById(R.id.tv_coupon).setVisibility(View.VISIBLE);
			tv_goods_fee.setText("¥"
					+ String.format("%.2f",
							data.getDoubleExtra("product_fee", 0.00)));
			tv_post_fee.setText("＋ ¥"
					+ String.format("%.2f",
							data.getDoubleExtra("post_fee", 0.00)));
			total_fee = String.format("%.2f",
					data.getDoubleExtra("total_fee", 0.00));
			tv_total_fee.setText("应付总额: ¥ "
					+ String.format("%.2f",
							data.getDoubleExtra("total_fee", 0.00)));
			// Kept so the next submitOrder applies this coupon.
			use_coupon_id = data.getIntExtra("use_coupon_id", 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the loading dialog from staying on screen after this activity
		// leaves the foreground mid-load.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLog.i("Order Payment is destroy!");
	}
}
