/*
 * Receives the result of a WeChat payment. onCreate and onNewIntent hand the launching intent to
 * the WeChat SDK, which calls back onResp with the outcome. Success sends the app's broadcast and
 * opens the success screen, while cancel and failure only show a toast. The activity always
 * finishes after onResp, and finishes at once when the SDK cannot handle the intent.
 */
package com.quateren.yuejing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quateren.meiyun.ui.shopping.PaymentSuccessActivity;
import com.quateren.meiyun.utils.UIUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信支付结束后由微信打开（ThirdPartyHandler.weixinPay 发起的支付）。
 * 支付成功时关闭商城的下单、付款页面（广告 MyConstants.ACTION_FOR_WEIXIN_PAY_SUCCEED），
 * 打开 PaymentSuccessActivity（它读取 PayWayActivity 保存的 "orderJson"）；
 * 未支付时提示后关闭，回到付款页面，订单仍为待付款。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // handleIntent returns false when the intent carries nothing for the SDK, and finishing
        // then avoids leaving an empty screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                UIUtils.sendBroadCast(this);
                startActivity(new Intent(this, PaymentSuccessActivity.class));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
