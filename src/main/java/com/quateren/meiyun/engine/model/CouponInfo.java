/*
 * Holds one coupon, either built from its fields or parsed from a JSON object whose keys match the
 * field names.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

public class CouponInfo {
    public int user_coupon_id;
    public long deadline;
    public int coupon_status;
    public int coupon_id;
    public String coupon_name;
    public double price;
    public String scene;
    public int exchange_point;
    public String exchange_des;
    public int coupon_type;

    public CouponInfo(int coupon_id, String coupon_name, double price, String scene, int exchange_point, String exchange_des, int coupon_type) {
        this.coupon_id = coupon_id;
        this.coupon_name = coupon_name;
        this.price = price;
        this.scene = scene;
        this.exchange_point = exchange_point;
        this.exchange_des = exchange_des;
        this.coupon_type = coupon_type;
    }

    public CouponInfo(){}


    public CouponInfo(JSONObject jsonObject) {
        // Every value is read with an opt call, so a missing key gives a default instead of an
        // exception; a missing price becomes NaN.
        this(jsonObject.optInt("coupon_id"),
                jsonObject.optString("coupon_name"),
                jsonObject.optDouble("price"),
                jsonObject.optString("scene"),
                jsonObject.optInt("exchange_point"),
                jsonObject.optString("exchange_des"),
                jsonObject.optInt("coupon_type"));
        // These three are set only here; the seven-argument and empty constructors leave them 0.
        this.deadline = jsonObject.optLong("deadline");
        this.coupon_status = jsonObject.optInt("coupon_status");
        this.user_coupon_id = jsonObject.optInt("user_coupon_id");
    }
}
