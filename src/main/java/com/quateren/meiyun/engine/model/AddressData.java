/*
 * Holds one shipping address built either from a JSON object or from separate values. Only the id
 * and the default flag can change afterwards.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONObject;

/**
 * 收货地址。address 为 "所在地区 详细地址"，编辑页按第一个空格拆开。
 */
public class AddressData {
    private int id;
    private String uid;
    private String name;
    private String phone;
    private String address;
    private boolean isDefault;

    /**
     * 地址列表项，或订单中放在顶层的地址字段。is_default 为 1 时是默认地址。
     */
    public AddressData(JSONObject json) {
        // Missing text keys come back empty rather than null, and a missing or non-1 is_default
        // gives false.
        this(json.optString("uid"), json.optString("name"), json.optString("phone"),
                json.optString("address"), json.optInt("is_default") == 1);
        // The id prefers address_id, falls back to id, and is 0 when both are missing.
        this.id = json.optInt("address_id", json.optInt("id"));
    }

    /**
     * This constructor leaves the id at 0 until setId is called.
     */
    public AddressData(String uid, String name, String phone, String address, boolean isDefault) {
        this.uid = uid;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
