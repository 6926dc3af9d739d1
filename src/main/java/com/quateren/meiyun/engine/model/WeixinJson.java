/*
 * Holds the payment parameters parsed from the server's wxpay object. Every field except extdata
 * is read with optString, so missing keys give "".
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

/**
 * 微信支付参数（服务器返回的 wxpay），extdata 由调用方填入订单号。
 */
public class WeixinJson {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * Named packageValue because package is a Java keyword; it holds the JSON key "package".
     */
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
    /**
     * Never read from the JSON; it stays null until the caller assigns the order number.
     */
    public String extdata;

    public WeixinJson(JSONObject json) {
        appid = json.optString("appid");
        partnerid = json.optString("partnerid");
        prepayid = json.optString("prepayid");
        packageValue = json.optString("package");
        noncestr = json.optString("noncestr");
        timestamp = json.optString("timestamp");
        sign = json.optString("sign");
    }
}
