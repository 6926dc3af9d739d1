/*
 * Reads one credit record from a JSON object. optString and optInt give an empty string or 0 for a
 * missing key, so no field is left null.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

/**
 * 一条积分记录。date 是服务器日期格式，显示前经 DateCommonUtils.formatDate 转换。
 */
public class CreditInfo {
    public String date;
    public String desc;
    public int point;

    public CreditInfo(JSONObject json) {
        date = json.optString("date");
        desc = json.optString("desc");
        point = json.optInt("point");
    }
}
