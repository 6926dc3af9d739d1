/*
 * Shows one tab of the user's orders as a vertical list of order rows, with one line per goods
 * item in each row. The host calls newInstance with a tab position (0 waiting for payment, 1
 * leaving the warehouse, 2 shipped) and later hands orders to setData. Rendering happens in
 * upDateList, which runs at once if the fragment is resumed and otherwise on the next onResume.
 * Each row is tagged with its order ID, which the delete flow in delOrder uses to drop that row
 * after the server confirms. Shipped orders can also be re-added to the cart item by item through
 * the request client.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.CartList;
import com.quateren.meiyun.engine.model.OrderItem;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 功能: 自定义所有订单
 */
public class MyOrderFragment extends BaseFragment {
    /**
     * Last orders passed to setData, kept so onResume can redraw them; null until data arrives.
     */
    private List<OrderItem> list;
    private LinearLayout ll_my_order;
    private TextView tv_no_order;
    /**
     * Root view inflated only on the first onCreateView and reused afterwards, so the child views
     * found in it and the user stay set for the life of this fragment instance.
     */
    private View view;
    private Dialog loadingDialog;
    /**
     * Logged-in user read once when the view is first created; its ID and token go into the
     * add-to-cart and delete requests.
     */
    private UserInfoBean user;
    /**
     * Created on the first delete tap and reused for later ones, each time with a freshly inflated
     * confirm view.
     */
    private PopupWindow popupWindow;

    /**
     * 参数: position 所选页面的位置
     */
    public static MyOrderFragment newInstance(int position) {
        // The position goes into the arguments bundle rather than a field so it survives the
        // system recreating the fragment; upDateList reads it for every row to choose the status
        // text, buttons and click targets.
        MyOrderFragment newFragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On a later call the cached view may still be attached to its old container, and a view
        // that has a parent can't be added to another, so it is detached first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_my_order, null);
            ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order_list);
            tv_no_order = (TextView) view.findViewById(R.id.tv_no_order);
            user = GlobalManager.getManager().getUserInfoBean();
        }
        return view;
    }

    /**
     * Stores the list and draws it only while resumed; otherwise onResume draws the stored list
     * later.
     */
    public void setData(List<OrderItem> list) {
        this.list = list;
        MyLog.i("MyOrderFragment　list: " + this.list);
        if (isResumed()) {
            upDateList(list);
        }
    }


    /**
     * 功能: 根据传进来的list,设置订单列表,以及没有数据时的显示
     */
    public void upDateList(List<OrderItem> list) {
        // Old rows are cleared first so repeated calls from setData and onResume don't stack
        // duplicates. A null list or missing arguments shows the empty-state text; an empty
        // non-null list hides that text and adds no rows.
        ll_my_order.removeAllViews();
        MyLog.i("upDateList = " + list);
        if (list == null || getArguments() == null) {
            tv_no_order.setVisibility(View.VISIBLE);
            tv_no_order.setText("您还没有相关订单");
        } else {
            tv_no_order.setVisibility(View.GONE);
            MyLog.i("upDateList = " + list);

            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(getActivity(), R.layout.my_order_goods_item, null);
                LinearLayout ll_goods = (LinearLayout) view.findViewById(R.id.ll_my_order_ll);
                TextView tv_total_fee = (TextView) view.findViewById(R.id.tv_order_total_fee);
                TextView tv_buy_again = (TextView) view.findViewById(R.id.tv_buy_again);
                TextView tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
                ImageView image_del = (ImageView) view.findViewById(R.id.image_del);//删除图片
                CartList cartList = list.get(i).getCartList();
                RelativeLayout rl_item_bottom = (RelativeLayout) view.findViewById(R.id.rl_my_order_item_bottom);
                // Copy of the loop index for the click listeners below; when clicked they read the
                // order at this index from the list passed to this call.
                final int finalI = i;
                // The total fee is turned into text once and used by the row label and by the pay
                // and detail intents.
                final String total_Fee = String.valueOf(cartList.getTotalFee());
                tv_total_fee.setText(total_Fee);
                ll_goods.removeAllViews();
                // An order without an item list is skipped before its row is added, so it doesn't
                // appear at all.
                if (cartList.getCartItemList() == null) {
                    continue;
                }
                for (int j = 0; j < cartList.getCartItemList().size(); j++) {
                    CartItem cartItem = cartList.getCartItemList().get(j);
                    View view_item = View.inflate(getActivity(), R.layout.my_order_goods_ll_item, null);
                    ImageView image_icon = (ImageView) view_item.findViewById(R.id.image_icon);
                    TextView tv_subTitle = (TextView) view_item.findViewById(R.id.tv_goods_title);
                    TextView tv_price = (TextView) view_item.findViewById(R.id.tv_goods_cutPrice);
                    TextView tv_num = (TextView) view_item.findViewById(R.id.tv_goods_num);
                    TextView tv_pro_status = (TextView) view_item.findViewById(R.id.tv_goods_status);
                    View view_line = view_item.findViewById(R.id.view_line);
                    //当position == 2时,显示商品的换退货状态
                    if (getArguments().getInt("position") == 2 && cartItem.getGoods().getPro_status() != 0) {
                        tv_pro_status.setVisibility(View.VISIBLE);
                        // Codes 1 to 4 map to exchange or return states; any other nonzero code
                        // leaves the status view visible with whatever text the layout gives it.
                        switch (cartItem.getGoods().getPro_status()) {
                            case 1:
                                tv_pro_status.setText("换货中");
                                break;
                            case 2:
                                tv_pro_status.setText("退货中");
                                break;
                            case 3:
                                tv_pro_status.setText("换货完成");
                                break;
                            case 4:
                                tv_pro_status.setText("退货完成");
                                break;
                        }
                    } else {
                        tv_pro_status.setVisibility(View.GONE);
                    }
                    ImageLoader.getInstance().displayImage(cartItem.getGoods().getBanner(), image_icon);
                    tv_subTitle.setText(cartItem.getGoods().getSubTitle());
                    // Each goods line shows the goods' pre price after a yuan sign, in grey, and
                    // the count as "x" plus the number, e.g. "x2".
                    tv_price.setText("¥ " + String.valueOf(cartItem.getGoods().getPrePrice()));
                    tv_price.setTextColor(Color.parseColor("#666666"));
                    tv_num.setText("x" + cartItem.getCount());
                    //最后一项去掉分割线
                    if (j == cartList.getCartItemList().size() - 1) {
                        view_line.setVisibility(View.GONE);
                    }
                    ll_goods.addView(view_item);
                }

                //判断是不是待付款订单
                if (getArguments().getInt("position") == 0) {
                    image_del.setVisibility(View.GONE);//有待付款时,不显示删除按钮
                    rl_item_bottom.setVisibility(View.VISIBLE);
                    tv_order_status.setText("等待付款");
                    tv_buy_again.setText("去支付");
                    // Paying opens PayWayActivity with the order ID, the fee text and Is Finish
                    // set to false.
                    tv_buy_again.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PayWayActivity.class);
                            intent.putExtra("Order ID", list.get(finalI).getOrderId());
                            MyLog.i("Order ID : " + list.get(finalI).getOrderId());
                            intent.putExtra("Total Fee", total_Fee);
                            intent.putExtra("Is Finish", false);
                            startActivity(intent);
                        }
                    });

                    // Tapping the goods area opens the waiting-payment detail, with the order ID
                    // sent under the key proId.
                    ll_goods.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent_wait_payment = new Intent(getActivity(), WaitPaymentActivity.class);
                            intent_wait_payment.putExtra("proId", list.get(finalI).getOrderId());
                            intent_wait_payment.putExtra("Total Fee", total_Fee);
                            startActivity(intent_wait_payment);

                        }
                    });
                } else if (getArguments().getInt("position") == 1) {
                    rl_item_bottom.setVisibility(View.GONE);//正在出库订单没有按钮，所以要隐藏按钮布局部分
                    image_del.setVisibility(View.GONE);//正在出库时,不显示删除按钮
                    tv_order_status.setText("正在出库");

                    //跳转到待发货界面
                    ll_goods.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent_wair_send = new Intent(getActivity(), WaitSendGoodsActivity.class);
                            intent_wair_send.putExtra("proId", list.get(finalI).getOrderId());
                            startActivity(intent_wair_send);
                        }
                    });
                } else if (getArguments().getInt("position") == 2) {
                    // In the shipped tab both the status text and the delete icon open the delete
                    // confirmation for this row's order.
                    image_del.setVisibility(View.VISIBLE);//已发货订单显示删除图标
                    tv_order_status.setText("已发货");
                    tv_buy_again.setText("再次购买");

                    ll_goods.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent_already_send = new Intent(getActivity(), AlreadySendGoodsActivity.class);
                            intent_already_send.putExtra("proId", list.get(finalI).getOrderId());
                            startActivity(intent_already_send);
                        }
                    });

                    tv_order_status.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            delOrder(list.get(finalI).getOrderId(), finalI);

                        }
                    });
                    image_del.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            delOrder(list.get(finalI).getOrderId(), finalI);

                        }
                    });

                    // A second copy of the same index; it always equals finalI.
                    final int finalI1 = i;
                    tv_buy_again.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a logged-in user or a network connection the tap does
                            // nothing.
                            if (user != null && NetworkUtil.isNetworkAvailable(getActivity())) {
                                // One add-to-cart request is sent per goods item. The cart opens
                                // once every request has replied and at least one product was
                                // added. An empty item list sends nothing.
                                final int total = list.get(finalI1).getCartList().getCartItemList().size();
                                // The counters sit in one-element arrays because the anonymous
                                // listeners can only capture effectively final locals yet must
                                // change them. Example: three items where one request fails; after
                                // the third reply answered is 3 and added is 2, so the cart opens.
                                // If all three fail, added stays 0 and the screen stays as it is.
                                final int[] answered = {0}, added = {0};
                                for (int k = 0; k < list.get(finalI1).getCartList().getCartItemList().size(); k++) {
                                    int proID = list.get(finalI1).getCartList().getCartItemList().get(k).getGoods().getId();
                                    // Each goods ID goes in its own request; replies may come back
                                    // in any order, since the counters only compare totals.
                                    GlobalManager.getManager().getRequestClient().addGoodsToCart(proID, user.getUserId(), user.getToken(),
                                            new IRequestClient.RequestListener() {
                                                @Override
                                                public void onRequestSucceed(Object obj) {
                                                    answered[0]++;
                                                    added[0]++;
                                                    if (answered[0] == total) {
                                                        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                                                        getActivity().finish();//进购物车同时当前页面结束
                                                    }
                                                }

                                                @Override
                                                public void onRequestFailed(int errorNo, String strMsg) {
                                                    //判断是否在另一台设备登录,如果是,则告诉用户并踢出
                                                    UIUtils.kickOut(getActivity(), errorNo);
                                                    // A failure still counts as a reply, so whichever
                                                    // reply comes last is the one that decides whether
                                                    // the cart opens.
                                                    answered[0]++;
                                                    if (answered[0] == total && added[0] > 0) {
                                                        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                                                        getActivity().finish();
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    });
                }
                MyLog.i("执行了" + i + "次");
                // This tag is what the success callback in delOrder looks up to remove the row.
                view.setTag(list.get(i).getOrderId());
                ll_my_order.addView(view);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the stored list on every resume, which covers data that setData received
        // while the fragment was not resumed.
        upDateList(list);
        // Page tracking is paired: it starts here and ends in onStop, both under the class's
        // simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 功能: 删除订单
     */
    private void delOrder(final String orderID, final int index) {
        // The same popup window is reused across deletes; only its content view is rebuilt, so the
        // texts and listeners always refer to the order last tapped.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        View view = View.inflate(getActivity(), R.layout.view_delete_address_popupwindow, null);
        TextView tv_alert_content = (TextView) view.findViewById(R.id.tv_alert_content);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_alert_content.setText("您确定要删除订单？");
        tv_left.setText("取消");
        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete request is sent only with a network connection; otherwise the confirm
                // tap does nothing.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    GlobalManager.getManager().getRequestClient().delOrder(user.getUserId(), user.getToken(), orderID,
                            new IRequestClient.RequestListener() {

                                @Override
                                public void onRequestSucceed(Object obj) {
                                    // The row is removed locally by its order ID tag instead of
                                    // reloading the list. The stored list is not changed.
                                    ll_my_order.removeView(ll_my_order.findViewWithTag(orderID));
                                    Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRequestFailed(int errorNo, String strMsg) {
                                    // On failure the row stays in place and only a retry hint is
                                    // shown.
                                    Toast.makeText(getActivity(), "删除失败，请重新尝试！", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
        UIUtils.initPopupWindow(popupWindow, view);
    }
}
