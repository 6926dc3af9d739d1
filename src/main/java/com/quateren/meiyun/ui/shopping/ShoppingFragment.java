/*
 * Shows the shop home screen: a list of goods loaded from the server, badges with the cart and
 * coupon counts, and a reload layout when the network is down or the request fails. onCreateView
 * inflates the layout once and caches it in view. On that first pass it runs initView,
 * initListener and initData in that order, and later calls reuse the cached view without
 * reloading. initData either starts load_GoodsList or shows the reload layout, and the list
 * callbacks close the loading dialog pd that initView opened. onResume refreshes the badges
 * through load_CartCount each time the fragment comes back.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.GoodsData;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.BaseFragment;
import com.quateren.meiyun.ui.GifActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 商店的首页
 */
public class ShoppingFragment extends BaseFragment {
    // 放置商品的大的结构
    private LinearLayout ll_shopping_goods_list;
    // 没有网络的背景图
    private LinearLayout ll_no_net;
    // 商品布局
    private LayoutInflater inflater;
    // 购物车中的商品数量
    private TextView tv_Goods_Number;
    // 购物车中的优惠券数量
    private TextView tv_Coupon_Number;
    // 没有商品的背景
    private LinearLayout ll_no_goods;
    // 进度条
    private Dialog pd;

    /**
     * Root view cached across onCreateView calls, so the inflated layout and any goods already
     * added survive the fragment's view being recreated.
     */
    private View view;
    // 用户的优惠券数量信息
    private int coupon_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its previous
        // container before being returned; adding it again while still attached would throw
        // IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_shopping, null);
            // Order matters: initView fills the fields and shows pd, and initListener and initData
            // both rely on them.
            initView();
            initListener();
            initData();
        }
        return view;

    }

    /**
     * Shows the loading dialog before any request starts; it stays up until initData or a
     * load_GoodsList callback dismisses it.
     */
    private void initView() {
        // 进度条显示
        pd = UIUtils.createLoadingDialog(getActivity());
        pd.show();
        // 初始化布局加载对象
        inflater = LayoutInflater.from(getActivity());
        ll_shopping_goods_list = (LinearLayout) view.findViewById(R.id.ll_shopping_goods_list);
        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);
        tv_Goods_Number = (TextView) view.findViewById(R.id.tv_shopping_goods_number);
        tv_Coupon_Number = (TextView) view.findViewById(R.id.tv_shopping_coupon_number);
        ll_no_goods = (LinearLayout) view.findViewById(R.id.ll_no_goods);
        // INVISIBLE keeps the space reserved; it becomes visible only when the goods request
        // returns an empty list.
        ll_no_goods.setVisibility(View.INVISIBLE);

    }

    private void initListener() {
        // 购物车的监听
        view.findViewById(R.id.ll_image_shopping_cart)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(),"Click_ShoppingCart_ShoppingMall_Page");
                        // No logged-in user opens the login screen. A user without a phone number
                        // is sent to bind one, and anyone else goes to the cart.
                        if (GlobalManager.getManager().getUserInfoBean() == null) {
                            Intent intent = new Intent(getActivity(),
                                    LoginWithPwdActivity.class);
                            // The extra uses the same string as key and value.
                            intent.putExtra(getActivity().getString(R.string.shopping_intent_flag),
                                    getActivity().getString(R.string.shopping_intent_flag));
                            startActivity(intent);
                        } else {
                            // TextUtils.isEmpty is true for both null and "", so either case
                            // counts as having no phone.
                            if (TextUtils.isEmpty(GlobalManager.getManager().getUserInfoBean().getPhone())) {
                                startActivity(new Intent(getActivity(), BindPhoneFastActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                            }
                        }
                    }
                });
        // 优惠券的监听
        view.findViewById(R.id.ll_image_shopping_home_coupon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(),"Click_VouchersIcon");
                        Intent intent = new Intent(getActivity(),
                                CouponInfoActivity.class);
                        // The extra is the constant 0.
                        intent.putExtra("coupon_count", 0);
                        startActivity(intent);
                    }
                });

    }

    private void initData() {
        // Old no-net views and goods are cleared first because a retry also calls initData;
        // without this, items would be appended to the previous ones.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {// 显示商品的数据信息
            ll_no_net.removeAllViews();
            ll_no_net.setVisibility(View.GONE);
            ll_shopping_goods_list.removeAllViews();
            // The list stays hidden until the success callback fills it and makes it visible.
            ll_shopping_goods_list.setVisibility(View.INVISIBLE);
            ll_no_goods.setVisibility(View.INVISIBLE);
            // 获取服务器上的商品信息
            load_GoodsList();
        } else {
            // No request will run, so the dialog is closed here. Since only initView shows pd, a
            // later retry loads without the dialog reappearing.
            if (pd != null) {
                pd.dismiss();
            }
            Toast.makeText(getActivity(), "请检查您的网络后重新加载!",
                    Toast.LENGTH_SHORT).show();
            ll_shopping_goods_list.setVisibility(View.INVISIBLE);
            ll_no_goods.setVisibility(View.INVISIBLE);
            // The retry reruns initData and also load_CartCount, because the badges were hidden
            // while offline.
            showReloadLayout().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                            load_CartCount();
                        }

                    });
        }

    }

    // 获取购物车以及优惠券的数量信息
    /**
     * Shows the reload layout in ll_no_net in place of whatever it held, and returns its retry
     * button.
     */
    private View showReloadLayout() {
        // Clearing first keeps repeated failures from stacking several reload layouts.
        ll_no_net.removeAllViews();
        View reload = View.inflate(getActivity(), R.layout.view_shopping_no_net, null);
        ll_no_net.addView(reload);
        ll_no_net.setVisibility(View.VISIBLE);
        // Returns only the retry button, so each caller attaches its own retry behaviour.
        return reload.findViewById(R.id.ll_load_data_again);
    }

    /**
     * Three outcomes: logged out or offline hides both badges; otherwise the counts are fetched
     * and shown asynchronously.
     */
    private void load_CartCount() {
        if (GlobalManager.getManager().getUserInfoBean() == null) {// 用户没登录
            tv_Goods_Number.setVisibility(View.INVISIBLE);
            tv_Coupon_Number.setVisibility(View.INVISIBLE);
        } else if(NetworkUtil.isNetworkAvailable(getActivity())){
            // 获取购物车信息
            GlobalManager
                    .getManager()
                    .getRequestClient()
                    .getCartCount(
                            GlobalManager.getManager().getUserInfoBean()
                                    .getUserId(),
                            new IRequestClient.RequestListener() {

                                @Override
                                public void onRequestSucceed(Object object) {
                                    MyLog.i("cart count = " + object.toString());
                                    JSONObject jsonObject = (JSONObject) object;
                                    // optInt returns 0 when the key is missing or not numeric, so
                                    // a malformed response simply hides the badge.
                                    int goodsNum = jsonObject
                                            .optInt("chart_num");
                                    // A count of 0 hides the badge; for example, chart_num 3 shows
                                    // "3".
                                    if (goodsNum != 0) {
                                        tv_Goods_Number.setText(String
                                                .valueOf(goodsNum));
                                        tv_Goods_Number.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_Goods_Number.setVisibility(View.INVISIBLE);
                                    }
                                    int couponNum = jsonObject
                                            .optInt("coupon_num");
                                    coupon_count = couponNum;
                                    if (couponNum != 0) {
                                        tv_Coupon_Number.setText(String
                                                .valueOf(couponNum));
                                        tv_Coupon_Number
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        tv_Coupon_Number.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onRequestFailed(int errorNo, String errorMsg) {

                                    // Failures go to UIUtils.kickOut with the error number, and
                                    // the badges keep their previous state.
                                    UIUtils.kickOut(getActivity(), errorNo);
                                }

                            });
        }else{
            tv_Goods_Number.setVisibility(View.INVISIBLE);
            tv_Coupon_Number.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Fetches the goods list and builds one item view per GoodsData inside ll_shopping_goods_list.
     */
    private void load_GoodsList() {
        GlobalManager.getManager().getRequestClient()
                .getGoodsList(new IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object object) {
                        // The dialog is dismissed before the empty check so it also closes when
                        // there are no goods.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // 从服务器端返回的商品列表
                        List<GoodsData> list_goods = (List<GoodsData>) object;
                        // 如果为空直接返回
                        if (list_goods == null || list_goods.size() == 0) {
                            // Both null and an empty list show the no-goods background instead of
                            // the list.
                            ll_no_goods.setVisibility(View.VISIBLE);
                            ll_shopping_goods_list.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // 一类商品的布局信息
                        View goods_view;
                        String unit_money = "¥ ";
                        String yuanjia = "原价 : ";
                        String huodong_rest_time = "活动倒计时 : ";
                        String unit_yuan = "元  ";
                        // 在屏幕上显示商品信息
                        MyLog.i("list size = " + list_goods.size());
                        // Items are inflated, filled and appended in server order, and each index
                        // i is passed to its click listener as the position.
                        for (int i = 0; i < list_goods.size(); i++) {
                            GoodsData item_data = list_goods.get(i);
                            goods_view = inflater.inflate(
                                    R.layout.fragment_shopping_goods_item, null);
                            ImageView goods_image = (ImageView) goods_view
                                    .findViewById(R.id.image_goods);
                            TextView tv_title = (TextView) goods_view
                                    .findViewById(R.id.tv_goods_title);
                            TextView tv_cutPrice = (TextView) goods_view
                                    .findViewById(R.id.tv_goods_cutPrice);
                            TextView tv_prePrice = (TextView) goods_view
                                    .findViewById(R.id.tv_goods_prePrice);
                            TextView tv_rest_time = (TextView) goods_view
                                    .findViewById(R.id.tv_goods_rest_time);
                            // 设置图像
                            ImageLoader.getInstance().displayImage(
                                    // 商品信息
                                    item_data.getGoodsImg(), goods_image);
                            // 设置商品的名称
                            tv_title.setText(item_data.getTitle());
                            // 有活动价格的显示
                            if (item_data.isCut() == true) {
                                // 活动的价格信息
                                tv_cutPrice.setText(unit_money
                                        + item_data.getCutPrice());
                                // 原来的价格信息
                                tv_prePrice.setText(yuanjia
                                        + item_data.getPrePrice() + unit_yuan);
                                // 活动价格倒计时信息
                                tv_rest_time.setText(huodong_rest_time
                                        + StringUtil.getRestTime((item_data
                                        .getCutTime())));
                                // 其他属性
                                tv_prePrice.setVisibility(View.VISIBLE);
                                // In the cut branch the original price, the countdown and the
                                // cut-price background are shown. For example, cutPrice 5 and
                                // prePrice 10 give "¥ 5" and "原价 : 10元  ".
                                tv_rest_time.setVisibility(View.VISIBLE);
                                goods_view.findViewById(R.id.image_cut_price_bg)
                                        .setVisibility(View.VISIBLE);
                            } else {
                                // 不显示原来的价格以及倒计时
                                tv_cutPrice.setText(unit_money
                                        + item_data.getPrePrice());
                                // Without a cut, the main price line shows the original price,
                                // such as "¥ 10". The other rows are GONE, so they take no space.
                                tv_prePrice.setVisibility(View.GONE);
                                tv_rest_time.setVisibility(View.GONE);
                                goods_view.findViewById(R.id.image_cut_price_bg)
                                        .setVisibility(ImageView.GONE);
                            }
                            // 添加到布局中
                            ll_shopping_goods_list.addView(goods_view);
                            //给商品添加监听事件
                            goods_view.setOnClickListener(new GoodItemClickListener(item_data.getId(), item_data.getTitle(), i));
                        }

                        // The list is revealed only after every item has been added.
                        ll_shopping_goods_list.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String errorMsg) {
                        // On failure the dialog closes, the list stays hidden, a message is shown
                        // and the reload layout is offered.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // getActivity is null once the fragment is detached, and the Toast needs a
                        // Context, so the callback stops here.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "加载失败,请重新加载!",
                                Toast.LENGTH_SHORT).show();
                        // This retry calls only initData, not load_CartCount.
                        showReloadLayout().setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        initData();
                                    }
                                });
                    }

                });
    }

    /**
     * Carries one item's id, title and list position into its click handler.
     */
    private class GoodItemClickListener implements View.OnClickListener {

        private int goodId;
        private int position;
        private String goodTitle;

        public GoodItemClickListener(int goodId, String goodTitle, int position) {
            this.goodId = goodId;
            this.goodTitle = goodTitle;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Positions 0 to 2 each log a distinct analytics event and other positions log none.
            // The event follows list position, not goodId.
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(getActivity(), "Selct_FiveYuanVouchers");
                    break;
                case 1:
                    MobclickAgent.onEvent(getActivity(), "Selct_TenYuanVouchers");
                    break;
                case 2:
                    MobclickAgent.onEvent(getActivity(), "Selct_TwentyYuanVouchers");
                    break;
                default:
                    break;
            }
            // The detail screen receives the item's id under "goods_id".
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            MyLog.i("GOODS_ID : " + goodId);
            intent.putExtra("goods_id", goodId);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取购物车和优惠券数量
        load_CartCount();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // The "new_user" flag opens GifActivity with type 2. The flag is then cleared, so this
        // happens once per flag being set.
        if (MeiyunApplication.getSharedPreferencesUtil().getValue("new_user", false)) {
            Intent intent = new Intent(getActivity(), GifActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            MeiyunApplication.getSharedPreferencesUtil().setValue("new_user", false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the page timing that onResume started with onPageStart.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
