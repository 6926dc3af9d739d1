/*
 * Keeps a goods reference, a count and a selected flag; count and selection can change after
 * construction, goods cannot, and nothing here checks the count's range.
 */
package com.quateren.meiyun.engine.model;

/**
 * 购物车或订单中的一行商品：商品、数量、是否选中。
 */
public class CartItem {
    private GoodsData goods;
    private int count;
    private boolean select;
    /**
     * Set only by the constructor; no method here reads it back.
     */
    private String extra;

    public CartItem(GoodsData goods, int count, boolean select, String extra) {
        this.goods = goods;
        this.count = count;
        this.select = select;
        this.extra = extra;
    }

    public GoodsData getGoods() {
        return goods;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
