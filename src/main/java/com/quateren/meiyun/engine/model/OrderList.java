/*
 * Plain holder for the three order groups, filled directly by the caller through public fields;
 * each list is null until assigned.
 */
package com.quateren.meiyun.engine.model;

import java.util.List;

/**
 * 我的订单的三组列表：待付款、待发货、已发货。某组没有订单时为 null。
 */
public class OrderList {
    public List<OrderItem> needPayList;
    public List<OrderItem> needSendGoodsList;
    public List<OrderItem> alreadySentGoodsList;
}
