/*
 * Lets the user pay an order whose id and total arrive as Intent extras. Tapping the WeChat row
 * calls payOrder on the shared request client. A successful reply is turned into a WeixinJson
 * payload for ThirdPartyHandler, and the full reply is saved under "orderJson" for
 * PaymentSuccessActivity to read. The user is reloaded in onResume and must be non-null before a
 * payment starts. Leaving by the back arrow or the back key opens MyOrderActivity unless the
 * "type" extra is 1, and any broadcast reaching the registered receiver closes the screen.
 */
package com.quateren.meiyun.ui.shopping;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.engine.api.IRequestClient;
import com.quateren.meiyun.engine.model.UserInfoBean;
import com.quateren.meiyun.engine.model.WeixinJson;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.ui.login.ThirdPartyHandler;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.meiyun.utils.NetworkUtil;
import com.quateren.meiyun.utils.UIUtils;
import com.quateren.yuejing.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWayActivity extends ShopBaseActivity{

    /**
     * Reloaded from GlobalManager on every onResume; while it is null, payment taps are ignored.
     */
    private UserInfoBean user;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        initTitlebar();
        initListener();
        ((TextView)findViewById(R.id.tv_order_fee)).setText(getIntent().getStringExtra("Total Fee")+"元");

        // The dialog is created once and shown while the pay request runs. The receiver registered
        // here is unregistered in onDestroy, so the two calls must stay paired.
        loadingDialog = UIUtils.createLoadingDialog(this);
        UIUtils.registerBroadCast(this,broadcastReceiver);
    }

    private void initTitlebar() {
        ((TextView)findViewById(R.id.tv_title)).setText("支付方式");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With type 1 the page only closes. Any other value, including 0 when the extra is
                // missing, opens the order list first, the same rule onBackPressed uses.
                if (getIntent().getIntExtra("type",0)==1){
                    finish();
                }else {
                    startMyOrder();
                    finish();
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.rl_weixin_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives before onResume has loaded a user does nothing and shows no
                // dialog.
                if (user==null){
                    return;
                }

                if (loadingDialog!=null){
                    loadingDialog.show();
                }

                MyLog.i("Order ID : " + getIntent().getStringExtra("Order ID"));
                if (NetworkUtil.isNetworkAvailable(PayWayActivity.this)) {
                    // The network check runs before the request. An offline tap dismisses the
                    // dialog it just showed and shows a toast instead of calling the server.
                    GlobalManager.getManager().getRequestClient().payOrder(user.getUserId(), user.getToken(), getIntent().getStringExtra("Order ID"), 1,
                            new IRequestClient.RequestListener() {
                                @Override
                                public void onRequestSucceed(Object categoryData) {
                                    try {
                                        // The reply's "wxpay" field holds a JSON string that is
                                        // parsed a second time, and "order_no" travels in extdata.
                                        // If "wxpay" is missing or malformed, the exception is
                                        // only printed and the dialog stays up until onPause.
                                        JSONObject jsonObject = (JSONObject)categoryData;
                                        String order_no = jsonObject.optString("order_no");
                                        String order = jsonObject.optString("wxpay");
                                        JSONObject obj = new JSONObject(order);
                                        WeixinJson weixinJson = new WeixinJson(obj);
                                        weixinJson.extdata = order_no;
                                        // This is saved before WeChat pay is launched because
                                        // PaymentSuccessActivity reads the fee and points from
                                        // "orderJson". "Is_Finish" copies the caller's extra,
                                        // which is false when absent.
                                        MeiyunApplication.getSharedPreferencesUtil().setValue("orderJson",jsonObject.toString());
                                        MeiyunApplication.getSharedPreferencesUtil().setValue("Is_Finish",getIntent().getBooleanExtra("Is Finish",false));
                                        ThirdPartyHandler thirdPartyHandler = new ThirdPartyHandler(PayWayActivity.this);
                                        thirdPartyHandler.weixinPay(weixinJson);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onRequestFailed(int errorNo, String strMsg) {
                                    // Only the failure and offline paths dismiss the dialog here;
                                    // on success it is left to onPause.
                                    MyLog.i("errorNo : " + errorNo + ":" + strMsg);
                                    if (loadingDialog!=null){
                                        loadingDialog.dismiss();
                                    }
                                    Toast.makeText(PayWayActivity.this,"支付请求失败!", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(PayWayActivity.this,"网络不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.rl_zhifubao_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PayWayActivity.this,"暂不支持支付宝支付!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the user here rather than in onCreate keeps the value current after returning
        // from login or from another app.
        user =  GlobalManager.getManager().getUserInfoBean();
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this page, then the order list is started using the same
        // type check as the back arrow.
        super.onBackPressed();
        if (getIntent().getIntExtra("type", 0)!=1){
            startMyOrder();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the page when another app or
        // activity comes to the front.
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Stores pager position 0 under "viewpager_current_item" and passes "Pay Fail" as true to
     * MyOrderActivity. Both back paths call it.
     */
    private void startMyOrder() {
        MeiyunApplication.getSharedPreferencesUtil().setValue("viewpager_current_item",0);
        Intent intent =new Intent(this,MyOrderActivity.class);
        intent.putExtra("Pay Fail",true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Any broadcast delivered here closes the page, since the intent is never inspected.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
