/*
 * Binds a list of shopping-cart items to list rows and turns taps on a row into cart actions.
 * getView fills each recycled row from its CartItem and attaches listeners. The select icon flips
 * the item's flag and reports it through OnCartItemSelectedListener. The add and reduce icons go
 * through selectGoodsNum, which asks the server to change the quantity, then stores the new count,
 * redraws and reports the totals. A tap on the row opens the goods detail screen. The list is held
 * by reference, not copied, and the same list is handed back in every callback.
 */
package com.quateren.meiyun.ui.shopping;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.PartChangeData;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	private List<CartItem> cartItemList;
	private OnCartItemSelectedListener cartItemSelectedListener;
	private ShoppingCartActivity context;
	

	/**
	 * Callbacks to the owner of the list; both hand back the list this adapter holds, with
	 * selection flags and counts already changed in place.
	 */
	public  interface OnCartItemSelectedListener{
		void cartItemSelected(int proId, boolean isSelected, List<CartItem> cartItemList);
		void addOrReduceGoodsListener(double totalPay, double finalPay, int totalNum, List<CartItem> cartItemList);
	}

	public MyAdapter(ShoppingCartActivity context, List<CartItem> cartItemList) {
		this.cartItemList = cartItemList;
		this.context = context;
	}

	/**
	 * Must be called before any row is tapped: the select, add and reduce paths call the listener
	 * without a null check.
	 */
	public void setCartItemSelectediListener(
			OnCartItemSelectedListener cartItemSelectediListener) {
		this.cartItemSelectedListener = cartItemSelectediListener;
	}

	/**
	 * Replaces the list and redraws every row; a null list would fail in the log call before the
	 * redraw.
	 */
	public void setCartItemList(List<CartItem> cartItemList) {
		this.cartItemList = cartItemList;
		MyLog.i("cartItemList = " + cartItemList.size());
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		if(cartItemList != null && cartItemList.size() != 0) {
			return cartItemList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return cartItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its child views looked up once, then stored
		// as the tag so later binds only read the holder back.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.shopping_cart_goods_item, null);
			holder = new ViewHolder();
			holder.iv_goods_select_status = (ImageView) convertView
					.findViewById(R.id.image_select_goods);
			holder.iv_goods_small_icon = (ImageView) convertView
					.findViewById(R.id.image_goods_small_icon);
			holder.tv_goods_cutPrice = (TextView) convertView
					.findViewById(R.id.tv_goods_cutPrice);
			holder.tv_goods_title = (TextView) convertView
					.findViewById(R.id.tv_goods_title);
			holder.tv_goods_number = (TextView) convertView
					.findViewById(R.id.tv_goods_number);
			holder.tv_goods_prePrice = (TextView) convertView
					.findViewById(R.id.tv_goods_prePrice);
			holder.tv_goods_restTime = (TextView) convertView
					.findViewById(R.id.tv_goods_rest_time);
			holder.image_prePrice_bg = (ImageView) convertView.findViewById(R.id.image_cut_price_bg);
			holder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
			holder.image_reduce = (ImageView) convertView.findViewById(R.id.image_reduce);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 根据position取出相应的数据
		final CartItem cartItem = cartItemList.get(position);
		// 根据选中状态设置
		if(cartItem.isSelect()) {
			holder.iv_goods_select_status.setImageResource(R.drawable.order_payment_selected);
		}else {
			holder.iv_goods_select_status.setImageResource(R.drawable.order_payment_unselected);
		}
		holder.tv_goods_title.setText(cartItem.getGoods().getSubTitle());
		// Both branches set the visibility of every price view, because a recycled row that showed
		// sale goods would otherwise keep its countdown and original price. INVISIBLE keeps the
		// space, so the row height stays the same for both kinds.
		if(cartItem.getGoods().isCut()) {
			// 特价
			holder.tv_goods_cutPrice.setText("¥ " + String.valueOf(cartItem.getGoods().getCutPrice()));
			holder.tv_goods_prePrice.setText("原价 : " + String.valueOf(cartItem.getGoods().getPrePrice()));
			holder.tv_goods_restTime.setText("活动倒计时 : " + getRestTime(cartItem.getGoods().getCutTime()));
			holder.tv_goods_prePrice.setVisibility(View.VISIBLE);
			holder.tv_goods_restTime.setVisibility(View.VISIBLE);
			holder.image_prePrice_bg.setVisibility(View.VISIBLE);
		}else {
			holder.tv_goods_cutPrice.setText("¥ " + String.valueOf(cartItem.getGoods().getPrePrice()));
			holder.tv_goods_prePrice.setVisibility(View.INVISIBLE);
			holder.tv_goods_restTime.setVisibility(View.INVISIBLE);
			holder.image_prePrice_bg.setVisibility(View.INVISIBLE);
		}

		holder.tv_goods_number.setText(String.valueOf(cartItem.getCount()));
		ImageLoader.getInstance().displayImage(cartItem.getGoods().getBanner(), holder.iv_goods_small_icon);

		// Listeners are created again on every bind, so a recycled row's buttons act on the item
		// now at this position, not the one it showed before.
		final ViewHolder finalHolder = holder;
		holder.iv_goods_select_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cartItem.isSelect()) {
					cartItem.setSelect(false);
					finalHolder.iv_goods_select_status.setImageResource(R.drawable.order_payment_unselected);
				}else {
					cartItem.setSelect(true);
					finalHolder.iv_goods_select_status.setImageResource(R.drawable.order_payment_selected);
				}

				// 将点击的产品id传回去
				cartItemSelectedListener.cartItemSelected(cartItem.getGoods().getId(), cartItem.isSelect(), cartItemList);

			}
		});
		// 订单总价数量加一
		holder.image_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is marked selected at once, before the server replies; the count itself
				// changes only when the reply reaches selectGoodsNum.
				selectGoodsNum(cartItem.getGoods().getId(), true, cartItem);
				cartItem.setSelect(true);
				finalHolder.iv_goods_select_status.setImageResource(R.drawable.order_payment_selected);
			}
		});
		// 订单总价数量减一
		holder.image_reduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shown count is the lower bound: at 1 nothing is sent, so this button never
				// takes a quantity below 1; at 2 a reduce request goes out.
				if(Integer.valueOf(finalHolder.tv_goods_number.getText().toString().trim()) != 1) {
					selectGoodsNum(cartItem.getGoods().getId(), false, cartItem);
					cartItem.setSelect(true);
					finalHolder.iv_goods_select_status.setImageResource(R.drawable.order_payment_selected);
				}
			}
		});

		// A tap anywhere else on the row records an analytics event, then opens the detail screen
		// with the goods id under "goods_id".
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(context, "Click_ShoppingCart_Procuct_Page");
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				// 将产品id传递过去
				intent.putExtra("goods_id", cartItem.getGoods().getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	// 存放显示view的对象,减少findViewById次数
	class ViewHolder {
		ImageView iv_goods_select_status;
		ImageView iv_goods_small_icon;
		TextView tv_goods_cutPrice;
		TextView tv_goods_prePrice;
		TextView tv_goods_number;
		TextView tv_goods_title;
		TextView tv_goods_restTime;
		// 特价产品原价底色
		ImageView image_prePrice_bg;
		// 添加和减少按钮
		ImageView image_add;
		ImageView image_reduce;
	}
	
	// 选择产品数量
	private void selectGoodsNum(final int proID, final boolean add, final CartItem cartItem) {
		UserInfoBean user = GlobalManager.getManager().getUserInfoBean();
		if(user != null && NetworkUtil.isNetworkAvailable(context)){

			GlobalManager.getManager().getRequestClient().addOrReduceGoods(proID, add, user.getUserId(),
					user.getToken(), new IRequestClient.RequestListener() {
						@Override
						public void onRequestSucceed(Object obj) {
							MyLog.i("obj = " + obj.toString());
							PartChangeData data = (PartChangeData) obj;
							// The item keeps the server's pro_num, and its row shows it when redrawn.
							// total_fee is passed on as totalPay and post_fee as finalPay.
							cartItem.setCount(data.pro_num);
							notifyDataSetChanged();
							cartItemSelectedListener.addOrReduceGoodsListener(data.total_fee, data.post_fee, data.all_num, cartItemList);
						}

						@Override
						public void onRequestFailed(int errorNo, String strMsg) {
							MyLog.i("errorNO = " + strMsg);
							UIUtils.kickOut(context, errorNo);
						}
					});
		}
	}

	// 计算剩余时间,传进来的数据精确到秒
	private String getRestTime(long time2s){
		String restTime = null;
		// 天
		int d = (int) time2s / (24 * 60 * 60);
		if(d > 0) {
			// 小时
			long h = time2s % (24 * 60 * 60) / (60 * 60);
			restTime = d + "天" + h + "小时";
		}else {
			restTime = time2s / 3600 + "小时";
		}
		return restTime;
	}
}
