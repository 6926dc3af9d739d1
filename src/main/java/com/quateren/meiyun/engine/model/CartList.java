/*
 * Money totals, goods, address and coupons of one cart, checkout or order. The constructor fixes
 * the item count, total fee and post fee. Everything else is filled afterwards through setters and
 * keeps its default until then.
 */
package com.quateren.meiyun.engine.model;

import java.util.List;

/**
 * 购物车、结算单或订单的金额与商品。商品为空时不设置列表，getCartItemList 返回 null。
 */
public class CartList {
    private int totalCount;
    private double totalFee;
    private double postFee;
    private double productFee;
    private double discount;
    private int couponNum;
    private List<CartItem> cartItemList;
    private AddressData addressData;
    private List<CouponInfo> couponInfos;

    /**
     * Only these three values are required. productFee, discount and couponNum read 0, and the
     * item list, address and coupon list read null, until their setters are called, so readers
     * must handle the unset case.
     */
    public CartList(int totalCount, double totalFee, double postFee) {
        this.totalCount = totalCount;
        this.totalFee = totalFee;
        this.postFee = postFee;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getPostFee() {
        return postFee;
    }

    public double getProductFee() {
        return productFee;
    }

    public void setProductFee(double productFee) {
        this.productFee = productFee;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public List<CartItem> getCartItemList() {
        return cartItemList;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through getCartItemList.
     */
    public void setCartItemList(List<CartItem> cartItemList) {
        this.cartItemList = cartItemList;
    }

    public AddressData getAddressData() {
        return addressData;
    }

    public void setAddressData(AddressData addressData) {
        this.addressData = addressData;
    }

    public List<CouponInfo> getCouponInfos() {
        return couponInfos;
    }

    public void setCouponInfos(List<CouponInfo> couponInfos) {
        this.couponInfos = couponInfos;
    }
}
