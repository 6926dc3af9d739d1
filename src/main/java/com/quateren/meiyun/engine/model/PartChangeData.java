/*
 * Reads the refreshed counts and fees the server returns after a cart or coupon change. optInt
 * gives 0 for a missing count, but optDouble gives NaN for a missing fee, so a fee absent from the
 * response shows as NaN rather than 0.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

/**
 * 购物车操作或选券后返回的最新金额。字段名即服务器的键名。
 */
public class PartChangeData {
    public int pro_num;
    public int all_num;
    public double total_fee;
    public double post_fee;
    public double product_fee;
    public double discount;

    public PartChangeData(JSONObject json) {
        pro_num = json.optInt("pro_num");
        all_num = json.optInt("all_num");
        total_fee = json.optDouble("total_fee");
        post_fee = json.optDouble("post_fee");
        product_fee = json.optDouble("product_fee");
        discount = json.optDouble("discount");
    }
}
