/*
 * Holds one shop item, stored in the GoodsData table with id as its key. It is built either from
 * explicit values or from a server JSON object. GoodsDetail extends it with image lists.
 */
package com.quateren.meiyun.engine.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONObject;

/**
 * 好物商城数据实体
 */
@Table(name = "GoodsData")
public class GoodsData {
    @Id
    protected int id;
    protected String title;
    protected String subTitle;
    protected double prePrice;
    protected double cutPrice; // 实际打折后的价格
    protected boolean isCut; // 是否打折
    protected long cutTime;
    protected String goodsImg;
    protected float postPrice;
    protected String banner; // 商品位图
    protected int pro_status;

    public GoodsData() {
    }

    /**
     * Maps server keys onto fields: price to prePrice, vip_price to cutPrice, remain_time to
     * cutTime, name to title, long_name to subTitle, pic to goodsImg. postPrice is always 0.
     * Missing keys give 0 for id, NaN for the two prices (the optDouble default), and empty
     * strings for text.
     */
    public GoodsData(JSONObject json) {
        this(json.optInt("id"),
                json.optDouble("price"), json.optDouble("vip_price"),
                0,
                json.optLong("remain_time"), json.optString("name"),
                json.optString("long_name"), json.optString("pic"));

        pro_status = json.optInt("pro_status");
        // isCut is true only when type is exactly 1; any other or missing type gives false.
        isCut = json.optInt("type") == 1;
        banner = json.optString("banner");
    }

    public GoodsData(int id, double prePrice, double cutPrice, float postPrice,
                     long cutTime, String title, String subTitle, String goodsImg) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.prePrice = prePrice;
        this.cutPrice = cutPrice;
        this.cutTime = cutTime;
        this.goodsImg = goodsImg;
        this.postPrice = postPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public double getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(float prePrice) {
        this.prePrice = prePrice;
    }

    public double getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(float cutPrice) {
        this.cutPrice = cutPrice;
    }

    public long getCutTime() {
        return cutTime;
    }

    public void setCutTime(long cutTime) {
        this.cutTime = cutTime;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public float getPostPrice() {
        return postPrice;
    }

    public void setPostPrice(float postPrice) {
        this.postPrice = postPrice;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public boolean isCut() {
        return isCut;
    }

    @Override
    public String toString() {
        return "GoodsData{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", prePrice=" + prePrice +
                ", cutPrice=" + cutPrice +
                ", cutTime=" + cutTime +
                ", goodsImg='" + goodsImg + '\'' +
                ", postPrice=" + postPrice +
                ", banner='" + banner + '\'' +
                ", isCut=" + isCut +
                '}';
    }

    public int getPro_status() {
        return pro_status;
    }
}
