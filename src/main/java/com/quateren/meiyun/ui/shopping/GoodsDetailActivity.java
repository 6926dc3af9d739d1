/*
 * Shows one product's detail page: a square banner, a list of detail images scaled to screen
 * width, the price with or without a discount countdown, and a cart-count badge. onCreate shows a
 * loading dialog, binds views and click handlers, and registers a receiver. Each onResume re-reads
 * the logged-in user and calls initData, which either fetches the detail and cart count or shows
 * an offline view whose retry button re-runs initData. The add-to-cart and view-cart buttons send
 * users without a login (or without a phone number) to another screen, and otherwise call the
 * shared request client. Every cart-count response ends in upCartCount, which shows or hides the
 * badge.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.GoodsDetail;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.knowledge.ImagePagerActivity;
import com.quateren.meiyun.ui.login.LoginWithPwdActivity;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.StringUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.meiyun.view.MyListView;
import com.quateren.meiyun.view.NetDisableView;
import com.quateren.meiyun.view.SlideShowView;
import com.quateren.yuejing.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Product detail screen; the product is identified by the "goods_id" int extra of the launching
 * intent, read again at each use rather than stored.
 */
public class GoodsDetailActivity extends ShopBaseActivity {

    private SlideShowView slideShowView;

    private MyListView image_goods_info;

    private TextView tv_title;

    private TextView tv_add_shopping_cart;

    private TextView tv_subTitle;

    private TextView tv_prePrice, tv_cutPrice;

    private TextView tv_rest_time;

    private RelativeLayout rl_look_cart;

    private RelativeLayout rl_goods_detail;

    private TextView tv_anim;

    private LinearLayout ll_no_net;

    private TextView goodsCountView;

    /**
     * Logged-in user, refreshed in every onResume; null means nobody is logged in, and the
     * add-to-cart handler and load_CartCount branch on it.
     */
    private UserInfoBean user;

    /**
     * Created and shown in onCreate, then dismissed by either load_Data callback or by the offline
     * branch of initData.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        // The dialog is shown before any data is requested, so it covers the page until the first
        // detail response or the offline check.
        loadingDialog = UIUtils.createLoadingDialog(this);
        loadingDialog.show();

        initTitleBar();
        initView();
        initListener();

        // Registration is paired with unregisterReceiver in onDestroy.
        UIUtils.registerBroadCast(this, broadcastReceiver);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");

        View back = findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        slideShowView = (SlideShowView) findViewById(R.id
                .image_goods_detail);

        image_goods_info = (MyListView) findViewById(R.id.image_goods_detail_info);
        goodsCountView = (TextView) findViewById(R.id.tv_goods_detail_cart_count);
        //动态调整广告栏的大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                slideShowView
                .getLayoutParams();
        // The banner height is set to the display width so it is square, e.g. a 1080 px wide
        // display gives a 1080 x 1080 banner.
        params.height = (int) getWindowManager().getDefaultDisplay()
                .getWidth();
        slideShowView.setLayoutParams(params);
        slideShowView.setisAutoPlay(false);

        tv_add_shopping_cart = (TextView) findViewById(R.id
                .tv_goods_detail_add_cart);

        tv_subTitle = (TextView) (findViewById(R.id.tv_goods_title));
        tv_prePrice = (TextView) findViewById(R.id.tv_goods_prePrice);
        tv_cutPrice = (TextView) findViewById(R.id.tv_goods_cutPrice);
        tv_rest_time = (TextView) findViewById(R.id.tv_goods_rest_time);

        rl_look_cart = (RelativeLayout) findViewById(R.id
                .rl_to_shopping_cart);
        rl_goods_detail = (RelativeLayout) findViewById(R.id
                .rl_goods_detail);

        tv_anim = (TextView) findViewById(R.id.tv_anim);

        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);

        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        tv_add_shopping_cart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the user cached in onResume; when it is null, login is opened with the
                // shopping flag and the product id, which falls back to -1 if the extra is absent.
                if (user == null) {
                    Intent intent = new Intent(GoodsDetailActivity.this,
                            LoginWithPwdActivity.class);
                    // The same string resource is used as both the extra key and its value.
                    intent.putExtra(getString(R.string.shopping_intent_flag),
                            getString(R.string.shopping_intent_flag));
                    intent.putExtra("GOODS_ID",
                            getIntent().getIntExtra("goods_id", -1));
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(GoodsDetailActivity.this, "Click_AddingToCart");
                    // Only the server request depends on connectivity; the animation below plays
                    // even when offline.
                    if (NetworkUtil.isNetworkAvailable(GoodsDetailActivity
                            .this)) {
                        GlobalManager.getManager().getRequestClient()
                                .addGoodsToCart(getIntent().getIntExtra("goods_id", -1),
                                        user
                                        .getUserId(), user
                                        .getToken(), new IRequestClient
                                        .RequestListener() {
                                    @Override
                                    public void onRequestSucceed(Object obj) {
                                        MyLog.i("obj = " + obj.toString());
                                        // The response is turned into a string and handed to
                                        // upCartCount, which parses it as an integer count.
                                        upCartCount(String.valueOf(obj));
                                        Toast.makeText(GoodsDetailActivity
                                                .this, "添加成功!", Toast
                                                .LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onRequestFailed(int errorNo,
                                                                String strMsg) {
                                        UIUtils.kickOut(GoodsDetailActivity.this, errorNo);
                                    }
                                });
                    }

                    //加入购物车动画
                    int width = (int) getWindowManager()
                            .getDefaultDisplay().getWidth();
                    MyLog.i("width : " + width);
                    // Rotates tv_anim from 0 to -180 degrees, i.e. counter-clockwise, around a
                    // pivot given in pixels relative to its top-left corner; with a 1080 px
                    // display the pivot is (-216, 54), so the view swings half a circle around a
                    // point to its left over 1.5 s.
                    RotateAnimation rotateAnimation = new RotateAnimation
                            (0, -180, -width / 5, width / 20);
                    rotateAnimation.setDuration(1500);
                    tv_anim.startAnimation(rotateAnimation);
                    rotateAnimation.setAnimationListener(new Animation
                            .AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hides tv_anim once the swing ends.
                            tv_anim.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });

        rl_look_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked against GlobalManager here rather than the cached user
                // field; the else branch then reads the phone from the cached field.
                if (GlobalManager.getManager().getUserInfoBean()==null){
                    Intent intent = new Intent(GoodsDetailActivity.this,
                            LoginWithPwdActivity.class);
                    intent.putExtra(getString(R.string.shopping_intent_flag),
                            getString(R.string.shopping_intent_flag));
                    MyLog.i("GOODS_ID : " + getIntent().getIntExtra("goods_id", -1));
                    intent.putExtra("GOODS_ID",
                            getIntent().getIntExtra("goods_id", -1));
                    startActivity(intent);
                }else {
                    // A logged-in user with no phone number is sent to phone binding with the
                    // product id; only users with a phone reach the cart.
                    if (TextUtils.isEmpty(user.getPhone())){
                        Intent intent = new Intent(GoodsDetailActivity.this,
                                BindPhoneFastActivity.class);
                        MyLog.i("GOODS_ID : " + getIntent().getIntExtra("goods_id", -1));
                        intent.putExtra("GOODS_ID",
                                getIntent().getIntExtra("goods_id", -1));
                        startActivity(intent);
                    }else{
                        startActivity(new Intent(GoodsDetailActivity.this,
                                ShoppingCartActivity.class));
                    }

                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Called from onResume and from the offline retry button, so it can run many times during
        // the activity's life.
        if (getIntent() != null) {
            //若有网络，则加载数据
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The detail area stays invisible until load_Data succeeds and reveals it.
                goodsCountView.setVisibility(View.VISIBLE);
                rl_goods_detail.setVisibility(View.INVISIBLE);
                load_CartCount();
                load_Data();
            } else {
                if (loadingDialog != null) loadingDialog.dismiss();
                Toast.makeText(this, "请检查您的网络后重新加载!", Toast
                        .LENGTH_SHORT).show();
                rl_goods_detail.setVisibility(View.INVISIBLE);
                ll_no_net.setVisibility(View.VISIBLE);
                // The retry callback re-runs initData, which checks connectivity again before
                // loading.
                addNetWorkDisbleView(ll_no_net, new NetDisableView
                        .ConnectBtnClickListener() {
                    @Override
                    public void onConnectBtnClicked(View v) {
                        initData();
                    }
                });
            }
        }
    }

    /**
     * 加载页面数据
     */
    private void load_Data() {
        // Hides the offline view, which may still be showing from an earlier failed attempt.
        ll_no_net.setVisibility(View.INVISIBLE);
        GlobalManager.getManager().getRequestClient()
                .getGoodsDetail(getIntent().getIntExtra("goods_id", 1), new
                        IRequestClient.RequestListener() {
                    @Override
                    public void onRequestSucceed(Object obj) {
                        MyLog.i("goods_detail = " + obj.toString());
                        GoodsDetail goodsDetail = (GoodsDetail) obj;
                        MyLog.i("goods_detail = " + goodsDetail.getBanner());
                        //加载轮播广告
                        slideShowView.initData(goodsDetail.promptImages);
                        //加载信息列表
                        final List<GoodsDetail.ImageData> images = goodsDetail
                                .getDetailImgs();
                        // Images are bound only for a non-empty list; otherwise the list keeps no
                        // adapter or click handler.
                        if (images != null && images.size() > 0) {
                            image_goods_info.setAdapter(new PicsAdapter(goodsDetail
                                    .getDetailImgs()));
                            // URLs are collected in the same order the adapter shows them, so a
                            // tapped row's position is the matching index in ImagePagerActivity.
                            final ArrayList<String> imageUrls =
                                    new ArrayList<String>();
                            for (GoodsDetail.ImageData imageData : images){
                                imageUrls.add(imageData.url);
                            }

                            image_goods_info.setOnItemClickListener(new AdapterView
                                    .OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View
                                        view, int position, long id) {
                                    Intent intent = new Intent(GoodsDetailActivity
                                            .this, ImagePagerActivity.class);
                                    intent.putExtra("image_urls", imageUrls);
                                    intent.putExtra("image_index", position);
                                    startActivity(intent);
                                }
                            });
                        }

                        // Concatenating with "" shows the text "null" rather than failing when the
                        // subtitle is null.
                        tv_subTitle.setText("" + goodsDetail.getSubTitle());
                        // A discounted product shows the cut price, the original price and a
                        // countdown built by StringUtil.getRestTime from the cut time; otherwise
                        // the original price becomes the main price and the discount views are
                        // removed.
                        if (goodsDetail.isCut()) {
                            tv_cutPrice.setText("¥ " + String.valueOf(goodsDetail
                                    .getCutPrice()));
                            tv_prePrice.setText("原价 : " + goodsDetail
                                    .getPrePrice() + "元  ");
                            tv_rest_time.setText("活动倒计时 : " + StringUtil
                                    .getRestTime(goodsDetail.getCutTime()));
                        } else {
                            tv_cutPrice.setText("¥ " + String.valueOf(goodsDetail
                                    .getPrePrice()));
                            tv_prePrice.setVisibility(View.GONE);
                            tv_rest_time.setVisibility(View.GONE);
                            findViewById(R.id.image_cut_price_bg).setVisibility(View
                                    .GONE);
                        }
                        // The page is revealed and the dialog dismissed only after all fields are
                        // filled.
                        rl_goods_detail.setVisibility(View.VISIBLE);
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onRequestFailed(int errorNo, String strMsg) {
                        // On failure the dialog is closed but the detail area stays invisible,
                        // leaving an empty page.
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 加载购物车数量
     */
    private void load_CartCount() {
        // No request is made without a logged-in user.
        if (user != null) {
            GlobalManager.getManager().getRequestClient()
                    .getCartCount(user.getUserId(), new IRequestClient
                            .RequestListener() {
                        @Override
                        public void onRequestSucceed(Object obj) {
                            MyLog.i("cart count = " + obj.toString());
                            JSONObject data = (JSONObject) obj;
                            // optInt returns 0 when "chart_num" is missing, which upCartCount
                            // treats as an empty cart and hides the badge.
                            upCartCount(String.valueOf(data.optInt("chart_num")));
                        }

                        @Override
                        public void onRequestFailed(int errorNo, String strMsg) {
                            UIUtils.kickOut(GoodsDetailActivity.this, errorNo);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reading the user here means returning from the login screen picks up the new login.
        user = GlobalManager.getManager().getUserInfoBean();
        initData();

        if (user == null) {
            goodsCountView.setVisibility(View.INVISIBLE);

        } else {
            // Both branches hide the badge after initData made it visible, so it reappears only
            // when a non-zero count arrives in upCartCount.
            goodsCountView.setVisibility(View.INVISIBLE);
            if (NetworkUtil.isNetworkAvailable(this))
                load_CartCount();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must match the registerBroadCast call in onCreate.
        unregisterReceiver(broadcastReceiver);

        // Clears the image loader's in-memory bitmap cache when the page closes.
        ImageLoader.getInstance().clearMemoryCache();
    }

    //接收到broadcast后需finish
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast delivered to this receiver closes the page.
            finish();
        }
    };

    /**
     * 适配器
     */
    private class PicsAdapter extends BaseAdapter {

        /**
         * Detail image entries; a null list yields zero rows.
         */
        private List<GoodsDetail.ImageData> pics;

        public PicsAdapter(List<GoodsDetail.ImageData> pics) {
            this.pics = pics;
        }

        @Override
        public int getCount() {
            return pics == null ? 0 : pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused because every row is an ImageView.
            if (convertView == null) {
                convertView = new ImageView(GoodsDetailActivity.this);
            }
            GoodsDetail.ImageData loadedImage = pics.get(position);
            final int size = MeiyunApplication.screenWidth;
            // Keeps the image's aspect ratio at screen width, e.g. a 750 x 1500 image on a 1080 px
            // screen gives 1500 * 1080 / 750 = 2160 px; a width of 0 throws ArithmeticException.
            final int height = loadedImage.getHeight() * size / loadedImage.getWidth();
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, height);
            convertView.setLayoutParams(params);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.MATRIX);
            // Loading is asynchronous, so the bitmap is set in the listener rather than here.
            ImageLoader.getInstance().displayImage(pics.get(position).url, (ImageView)
                    convertView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // A null bitmap from the loader leaves the view unchanged.
                    if (loadedImage == null) return;
                    // Scales to the exact row size computed above, without filtering, because the
                    // view uses MATRIX scale type and does no scaling itself.
                    Bitmap bitmap = Bitmap.createScaledBitmap(loadedImage, size, height, false);
                    ((ImageView) view).setImageBitmap(bitmap);
                    // createScaledBitmap may hand back the source itself, which is now displayed
                    if (loadedImage != null && bitmap != loadedImage) {
                        loadedImage.recycle();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 更新购物车数量
     * @param obj
     */
    private void upCartCount(String obj) {
        // Integer.valueOf throws NumberFormatException for non-numeric text; "0" hides the badge,
        // and any other number such as "3" is shown as is.
        if (Integer.valueOf(obj) == 0) {
            goodsCountView.setVisibility(View.INVISIBLE);
        } else {
            goodsCountView.setText(obj);
            goodsCountView.setVisibility(View.VISIBLE);
        }
    }
}
