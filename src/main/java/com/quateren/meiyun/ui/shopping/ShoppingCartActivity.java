/*
 * Shows the signed-in user's shopping cart from the server as a swipe-to-delete list, with a
 * select-all toggle and a running total that leads to checkout. onCreate builds the views and
 * listeners and shows a loading dialog. onResume hides the three panels (cart, empty cart, no
 * network) and calls initData, which either loads the cart or shows a retry view. Selection
 * changes and deletions are sent through the request client, and the totals in each reply are
 * written back by upPaymentInfo, which also sets total_count to gate checkout.
 * all_goods_item_select tracks whether every listed item is selected and is recomputed by
 * upDateIsSelectAll after changes.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beiyunda.darensd.R;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.CartItem;
import com.quateren.meiyun.engine.model.CartList;
import com.quateren.meiyun.engine.model.PartChangeData;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.MainActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.NetDisableView;
import com.quateren.meiyun.view.swipeview.SwipeMenu;
import com.quateren.meiyun.view.swipeview.SwipeMenuCreator;
import com.quateren.meiyun.view.swipeview.SwipeMenuItem;
import com.quateren.meiyun.view.swipeview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShoppingCartActivity extends ShopBaseActivity {

    private SwipeMenuListView listView;
    private MyAdapter adapter;
    private MySwipeMenuCreator creator;
    private ImageView image_goods_all_selected;
    private TextView tv_to_payment;  //去结算
    private TextView tv_guest; //去逛逛
    private TextView tv_total_money;
    private TextView tv_post_money;
    private RelativeLayout rl_cart;  //购物车有商品的页面
    private RelativeLayout rl_no_goods; //购物车没有商品的页面
    private LinearLayout ll_no_net; //网络不好的页面
    private Dialog loadingDialog; //数据加载时的用户体验

    private List<CartItem> cartItemList; //购物车列表
    /**
     * Last all_num passed to upPaymentInfo; a value of 0 makes the checkout button show a toast
     * instead of opening payment.
     */
    private int total_count; //购物车的商品数量

    private UserInfoBean user;
    /**
     * True only when the list is non-empty and every item is selected; it decides whether a tap on
     * the toggle selects all or clears all.
     */
    private boolean all_goods_item_select = false;  //是否全选

    /**
     * Any broadcast delivered to this receiver closes the cart; it is registered in onCreate
     * through UIUtils and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // Read once at creation; if it is null, initData does nothing, so no panel becomes visible
        // and no request is made.
        this.user = GlobalManager.getManager().getUserInfoBean();
        loadingDialog = UIUtils.createLoadingDialog(this);
        // Shown only here; later reloads from onResume dismiss it again but never show it.
        loadingDialog.show();
        initTitleBar();
        initView();
        initListener();
        UIUtils.registerBroadCast(this, broadcastReceiver);

    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("购物车");
        this.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.shopping_cart_listview);
        image_goods_all_selected = (ImageView) findViewById(R.id.image_goods_all_selected);
        tv_to_payment = (TextView) findViewById(R.id.tv_to_payment);
        tv_total_money = (TextView) findViewById(R.id.tv_shopping_cart_total_money);
        tv_post_money = (TextView) findViewById(R.id.tv_post_money);
        rl_cart = (RelativeLayout) findViewById(R.id.rl_shopping_cart);
        tv_guest = (TextView) findViewById(R.id.tv_guest_btn);
        rl_no_goods = (RelativeLayout) findViewById(R.id.rl_no_net);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        creator = new MySwipeMenuCreator();
        // Starts with no list; load_Data hands it the server's list once the request succeeds.
        adapter = new MyAdapter(this, null);
        listView.setAdapter(adapter);

        adapter.setCartItemSelectediListener(new MyAdapter.OnCartItemSelectedListener() {

            @Override
            public void cartItemSelected(int goods, boolean isSelected, List<CartItem> safeCartItemList) {
                // The toggle icon is refreshed from the adapter's list first, then the server is
                // told; the totals change only when the server replies.
                upDateIsSelectAll(safeCartItemList);
                // Selection is encoded as 1 or 0, the same encoding selectAllGoods sends.
                selectGoods(goods, isSelected ? 1 : 0);
            }

            @Override
            public void addOrReduceGoodsListener(double total_Fee, double post_Fee, int all_Num, List<CartItem> safeCartItemList) {
                upDateIsSelectAll(safeCartItemList);
                // Quantity changes arrive with totals already computed by the adapter, so no
                // request is made here.
                upPaymentInfo(total_Fee, post_Fee, all_Num);
            }
        });
    }

    private void initData() {
        if (this.user != null) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The cart panel stays hidden until the response decides between the cart and the
                // empty view.
                rl_cart.setVisibility(View.INVISIBLE);
                this.load_Data();
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(this, "请检查您的网络后重新加载!", Toast.LENGTH_SHORT).show();
                rl_cart.setVisibility(View.INVISIBLE);
                rl_no_goods.setVisibility(View.INVISIBLE);
                ll_no_net.setVisibility(View.VISIBLE);
                // The retry button calls initData again, which re-checks the network before
                // loading.
                addNetWorkDisbleView(ll_no_net, new NetDisableView.ConnectBtnClickListener() {

                    @Override
                    public void onConnectBtnClicked(View view) {
                        initData();
                    }
                });
            }
        }

    }


    /**
     * get server data
     */
    private void load_Data() {
        GlobalManager.getManager().getRequestClient().getCartList(user.getUserId(), new IRequestClient.RequestListener() {
            @Override
            public void onRequestSucceed(Object object) {
                MyLog.i("cartList = " + object.toString());
                final CartList cartList = (CartList) object;
                // Totals are shown before the list is inspected, so an empty cart still shows the
                // server's figures.
                upPaymentInfo(cartList.getTotalFee(), cartList.getPostFee(), cartList.getTotalCount());
                cartItemList = cartList.getCartItemList();
                // A null or empty list shows the empty view; the icon is reset here because
                // upDateIsSelectAll is not called for a null list.
                if (cartItemList == null || cartItemList.size() == 0) {
                    image_goods_all_selected.setImageResource(R.drawable.order_payment_unselected);
                    rl_cart.setVisibility(View.INVISIBLE);
                    rl_no_goods.setVisibility(View.VISIBLE);
                } else {
                    rl_cart.setVisibility(View.VISIBLE);
                    rl_no_goods.setVisibility(View.INVISIBLE);
                    upDateIsSelectAll(cartItemList);
                }
                MyLog.i("My Cart Size = " + (cartItemList == null ? 0 : cartItemList.size()));
                if (cartItemList != null && cartItemList.size() > 0) {
                    rl_cart.setVisibility(View.VISIBLE);
                    rl_no_goods.setVisibility(View.INVISIBLE);
                }
                ll_no_net.setVisibility(View.INVISIBLE);
                adapter.setCartItemList(cartItemList);
                // The swipe delete menu is attached only once data has arrived.
                listView.setMenuCreator(creator);  //设置滑动删除
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                MyLog.i("error = " + errorMsg + ":" + errorCode);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Error code 1001 is shown as an empty cart; any other code is passed to
                // UIUtils.kickOut.
                if (errorCode == 1001) {
                    rl_cart.setVisibility(View.INVISIBLE);  //空视图
                    rl_no_goods.setVisibility(View.VISIBLE);
                    ll_no_net.setVisibility(View.INVISIBLE);
                } else {
                    UIUtils.kickOut(ShoppingCartActivity.this, errorCode);
                }
            }
        });
    }


    private void initListener() {
        image_goods_all_selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag picks the direction: every item is updated locally, the server is told
                // with 1 or 0, and the list is redrawn at once, while the totals follow when the
                // server replies.
                if (all_goods_item_select) {
                    for (int i = 0; i < cartItemList.size(); i++) {
                        cartItemList.get(i).setSelect(false);
                    }
                    MyLog.i("取消全选");
                    selectAllGoods(0);
                    all_goods_item_select = false;
                    image_goods_all_selected.setImageResource(R.drawable.order_payment_unselected);
                } else {
                    for (int i = 0; i < cartItemList.size(); i++) {
                        cartItemList.get(i).setSelect(true);
                    }
                    MyLog.i("全选");
                    selectAllGoods(1);
                    all_goods_item_select = true;
                    image_goods_all_selected.setImageResource(R.drawable.order_payment_selected);
                }
                adapter.notifyDataSetChanged();
            }
        });

        tv_to_payment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ShoppingCartActivity.this, "Click_Billing");
                Intent intent = new Intent(ShoppingCartActivity.this, OrderPaymentActivity.class);
                // The intent is built either way but started only when total_count is non-zero;
                // for example, after a select-all reply with all_num 3, checkout opens
                // OrderPaymentActivity.
                if (total_count == 0) {
                    Toast.makeText(ShoppingCartActivity.this, "请选择要结算的商品", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(intent);
                }
            }
        });

        tv_guest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ShoppingCartActivity.this, "Click_GoShopping");
                Intent intent = new Intent(ShoppingCartActivity.this, MainActivity.class);
                // MainActivity receives the pay_Success extra, and finish removes the cart from
                // the back stack.
                intent.putExtra("pay_Success", "success");
                startActivity(intent);
                finish();
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Without a user or network the swipe does nothing and the item stays.
                if (user != null && NetworkUtil.isNetworkAvailable(ShoppingCartActivity.this)) {
                    // The goods id is taken from the item at the swiped position, and on success
                    // that same position is removed from the list.
                    GlobalManager.getManager().getRequestClient().removeGoodsFromCart(cartItemList.get(position).getGoods().getId(), user.getUserId(), user.getToken(), new IRequestClient.RequestListener() {

                        @Override
                        public void onRequestSucceed(Object object) {
                            cartItemList.remove(position);
                            // If the last item was removed, the empty list makes upDateIsSelectAll
                            // switch to the empty-cart panel.
                            upDateIsSelectAll(cartItemList);
                            adapter.notifyDataSetChanged();
                            // The reply's totals replace the old ones, so the count and money
                            // reflect the deletion.
                            upPaymentInfo((PartChangeData) object);
                            Toast.makeText(ShoppingCartActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequestFailed(int errorCode, String errorMsg) {
                            UIUtils.kickOut(ShoppingCartActivity.this, errorCode);
                        }
                    });
                }
                return false;
            }
        });

    }


    /**
     * Unpacks the server's partial update into the three displayed values.
     */
    private void upPaymentInfo(PartChangeData partChangeData) {
        upPaymentInfo(partChangeData.total_fee, partChangeData.post_fee, partChangeData.all_num);
    }

    /**
     * Example: total_fee 12.5, post_fee 0, all_num 2 gives "合计 : ¥ 12.50", "含运费 : ¥ 0.00" and
     * "结算(2)", and sets total_count to 2.
     */
    private void upPaymentInfo(double total_fee, double post_fee, int all_num) {
        tv_total_money.setText("合计 : ¥ " + String.format("%.2f", total_fee));
        tv_post_money.setText("含运费 : ¥ " + String.format("%.2f", post_fee));
        tv_to_payment.setText("结算(" + all_num + ")");
        this.total_count = all_num;
    }

    /**
     * 选中单个商品或取消选中单个商品
     */
    private void selectGoods(int proId, int select) {
        // Without a user or network no request is sent, so the totals keep their previous values
        // even though the item's local selection changed.
        if (user != null && NetworkUtil.isNetworkAvailable(ShoppingCartActivity.this)) {
            GlobalManager.getManager().getRequestClient().selectGood(user.getUserId(), user.getToken(), proId, select, new IRequestClient.RequestListener() {

                @Override
                public void onRequestSucceed(Object object) {
                    upPaymentInfo((PartChangeData) object);
                }

                @Override
                public void onRequestFailed(int errorCode, String errorMsg) {
                    UIUtils.kickOut(ShoppingCartActivity.this, errorCode);
                }
            });
        }
    }

    /**
     * 全选
     *
     * @param all 1 全选, 0 取消全选
     */
    private void selectAllGoods(int all) {
        // Same rule as selectGoods: the local select-all state changes even when this request is
        // skipped.
        if (user != null && NetworkUtil.isNetworkAvailable(ShoppingCartActivity.this)) {
            GlobalManager.getManager().getRequestClient().selectAll(user.getUserId(), user.getToken(), all, new IRequestClient.RequestListener() {

                @Override
                public void onRequestSucceed(Object object) {
                    upPaymentInfo((PartChangeData) object);
                }

                @Override
                public void onRequestFailed(int errorCode, String errorMsg) {
                    UIUtils.kickOut(ShoppingCartActivity.this, errorCode);
                }
            });
        }
    }

    /**
     * 判断商品是不是全部选中了
     *
     * @param safeCartItemList 购物车的列表
     */
    private void upDateIsSelectAll(List<CartItem> safeCartItemList) {
        // An empty list resets the icon and flag and switches to the empty panel; otherwise
        // selected items are counted, e.g. 3 items with 2 selected gives num 2, which is not 3, so
        // the icon shows unselected and the flag is false.
        int num = 0;
        if (safeCartItemList.size() == 0) {
            image_goods_all_selected.setImageResource(R.drawable.order_payment_unselected);
            all_goods_item_select = false;
            rl_no_goods.setVisibility(View.VISIBLE);
            rl_cart.setVisibility(View.INVISIBLE);
        } else {
            for (int i = 0; i < safeCartItemList.size(); i++) {
                if (safeCartItemList.get(i).isSelect()) {
                    num++;
                }
            }
            if (num == safeCartItemList.size()) {
                image_goods_all_selected.setImageResource(R.drawable.order_payment_selected);
                all_goods_item_select = true;
            } else {
                image_goods_all_selected.setImageResource(R.drawable.order_payment_unselected);
                all_goods_item_select = false;
            }
        }
    }

    /**
     * Supplies the row menu for the swipe list: each menu gets a single delete item.
     */
    class MySwipeMenuCreator implements SwipeMenuCreator {
        @Override
        public void create(SwipeMenu menu) {
            createDeleteItem(menu);
        }


        private void createDeleteItem(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(ShoppingCartActivity.this);
            openItem.setBackground(new ColorDrawable(0xFFF1679B));
            // 90 dp is converted to pixels so the button width follows screen density.
            openItem.setWidth(dp2px(90));
            openItem.setTitle("删除");
            openItem.setTitleSize(20);
            openItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);
        }

    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates, e.g. 90 dp at
     * density 2.0 gives 180 px.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // All three panels are hidden before reloading so stale content is not shown; this runs on
        // each resume, including the return from checkout.
        rl_cart.setVisibility(View.INVISIBLE);
        rl_no_goods.setVisibility(View.INVISIBLE);
        ll_no_net.setVisibility(View.INVISIBLE);
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.i("Shopping Cart is destory");
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
