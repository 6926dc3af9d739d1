/*
 * An order record assembled in steps. The constructor fixes the order id and status. Cart
 * contents, timestamps, courier name and number, and invoice fields are set later through setters
 * and read null or 0 until then.
 */
package com.quateren.meiyun.engine.model;

/**
 * 一个订单。时间均为秒；status 1 待付款，2 待发货，3 已发货。
 */
public class OrderItem {
    private String orderId;
    private int status;
    /**
     * Holds the goods and totals of this order. It is null until setCartList is called, so a
     * freshly built order has no items to show.
     */
    private CartList cartList;
    private long addtime;
    private long paytime;
    private long sendtime;
    private String express;
    private String expressNo;
    private int invoiceType;
    private String invoiceHeader;
    private String invoiceDetails;

    /**
     * Status has no setter, so it stays the value given here for the life of the object.
     */
    public OrderItem(String orderId, int status) {
        this.orderId = orderId;
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public CartList getCartList() {
        return cartList;
    }

    public void setCartList(CartList cartList) {
        this.cartList = cartList;
    }

    public long getAddtime() {
        return addtime;
    }

    /**
     * Seconds, as for paytime and sendtime, so multiply by 1000 before passing them to Java APIs
     * that take milliseconds.
     */
    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    /**
     * Stored as an int exactly as given. The header and details below are kept separately and are
     * not checked against this type.
     */
    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getInvoiceDetails() {
        return invoiceDetails;
    }

    public void setInvoiceDetails(String invoiceDetails) {
        this.invoiceDetails = invoiceDetails;
    }
}
