/*
 * Parses the user's coupons from one JSON object into a usable count and two lists, each built by
 * toList.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：可用的和已使用/已过期的。缺少的列表为 null。
 */
public class UserCouponList {
    public int useableCount;
    public List<CouponInfo> useableList;
    public List<CouponInfo> alreadyUsedList;

    public UserCouponList(JSONObject json) {
        // Read from its own key rather than derived from the list size, so it can differ from
        // useableList.size().
        useableCount = json.optInt("useable_count");
        useableList = toList(json.optJSONArray("useable_list"));
        alreadyUsedList = toList(json.optJSONArray("already_used_list"));
    }

    /**
     * A missing array gives null, not an empty list, so callers must tell "no such list" apart
     * from "empty list". An array of three entries gives a list of three CouponInfo objects.
     */
    private static List<CouponInfo> toList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<CouponInfo> list = new ArrayList<CouponInfo>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new CouponInfo(array.optJSONObject(i)));
        }
        return list;
    }
}
