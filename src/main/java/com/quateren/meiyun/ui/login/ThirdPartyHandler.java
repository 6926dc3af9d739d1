/*
 * Wraps the social SDK controller and the WeChat API for one activity. login chains two
 * asynchronous steps, OAuth and then the profile fetch, and reports through the callback set by
 * setCallback; every ending path dismisses the optional progress dialog first. Share content is
 * staged by setShareContent and posted by performShare, and payment is a single request built from
 * a server order.
 */
package com.quateren.meiyun.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.quateren.meiyun.engine.model.WeixinJson;
import com.quateren.meiyun.utils.MyLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * 第三方服务：QQ、微信、微博登录，分享，以及微信支付。
 * 登录结果通过 OnThirdPartyLoginFinish 回调；支付结果由 wxapi.WXPayEntryActivity 收到。
 */
public class ThirdPartyHandler {

    private final Activity activity;

    private final UMSocialService controller;

    /**
     * May stay null; every use checks it, so results are then only logged or dropped.
     */
    private OnThirdPartyLoginFinish callback;

    public ThirdPartyHandler(Activity activity) {
        this.activity = activity;
        this.controller = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    public void setCallback(OnThirdPartyLoginFinish callback) {
        this.callback = callback;
    }

    /**
     * 授权登录 platform，成功后取得昵称和头像，回调 onLoginSuccessful(令牌, 昵称, 平台, openid, 头像)
     */
    public void login(final SHARE_MEDIA platform, final ProgressDialog pd) {
        if (pd != null) {
            pd.show();
        }
        controller.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA p) {
                MyLog.i("oauth start " + p);
            }

            @Override
            public void onComplete(Bundle value, final SHARE_MEDIA p) {
                // The id is read from "uid", falling back to "openid" when that is empty; without
                // either, login fails before the profile request is made.
                final String token = value == null ? null : value.getString("access_token");
                String id = value == null ? null : value.getString("uid");
                if (TextUtils.isEmpty(id) && value != null) {
                    id = value.getString("openid");
                }
                // Copied into a final local because the nested profile listener reads it.
                final String openid = id;
                if (TextUtils.isEmpty(openid)) {
                    dismiss(pd);
                    fail("授权失败");
                    return;
                }
                controller.getPlatformInfo(activity, p, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Dismissed before the status check so the dialog closes on both outcomes.
                        dismiss(pd);
                        if (status != UMSocialService.STATUS_OK || info == null) {
                            fail("获取用户信息失败");
                            return;
                        }
                        // String.valueOf turns a missing key into the text "null" rather than
                        // throwing, so the callback gets non-null strings.
                        String name = String.valueOf(info.get("screen_name"));
                        String avatar = String.valueOf(info.get("profile_image_url"));
                        if (callback != null) {
                            // The OAuth token is passed as the sign argument and the platform as
                            // its enum text.
                            callback.onLoginSuccessful(token, name, p.toString(), openid, avatar);
                        }
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA p) {
                dismiss(pd);
                // An error without an exception object falls back to the generic authorization
                // failure message.
                fail(e == null ? "授权失败" : e.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA p) {
                dismiss(pd);
                fail("取消授权");
            }
        });
    }

    /**
     * 单点登录的结果从调用页面的 onActivityResult 转回来
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
    }

    public void setShareContent(String title, String summary, String imageUrl, String targetUrl, String siteUrl) {
        controller.setShareTitle(title);
        controller.setShareContent(summary);
        controller.setShareImage(imageUrl);
        controller.setTargetUrl(targetUrl);
        controller.setAppWebSite(siteUrl);
    }

    /**
     * 把 setShareContent 设置的内容分享到 platform，contentId 为被分享的文章
     */
    public void performShare(SHARE_MEDIA platform, final String contentId) {
        controller.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA p, int status) {
                // A toast follows every share: STATUS_OK shows success, any other status failure.
                MyLog.i("share " + contentId + " to " + p + " status " + status);
                Toast.makeText(activity, status == UMSocialService.STATUS_OK ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 调起微信支付；支付结果由 wxapi.WXPayEntryActivity 收到
     */
    public void weixinPay(WeixinJson json) {
        // The API is created and registered with the appid carried in the order, so the same json
        // supplies both the registration id and the request fields.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, json.appid);
        api.registerApp(json.appid);
        PayReq req = new PayReq();
        req.appId = json.appid;
        req.partnerId = json.partnerid;
        req.prepayId = json.prepayid;
        req.packageValue = json.packageValue;
        req.nonceStr = json.noncestr;
        req.timeStamp = json.timestamp;
        req.sign = json.sign;
        req.extData = json.extdata;
        // A false return means the request was not handed to WeChat; the payment outcome itself
        // arrives in WXPayEntryActivity.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "无法调起微信支付", Toast.LENGTH_SHORT).show();
        }
    }

    private void dismiss(ProgressDialog pd) {
        // The isShowing check lets every path call this whether or not the dialog is still up.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Every login failure goes through here, so it is logged even when no callback is set.
     */
    private void fail(String err) {
        MyLog.i("third party login fail: " + err);
        if (callback != null) {
            callback.onLoginFail(err);
        }
    }

    public interface OnThirdPartyLoginFinish {
        void onLoginSuccessful(String sign, String userName, String platform, String openid, String avatarUrl);

        void onLoginFail(String err);
    }
}
