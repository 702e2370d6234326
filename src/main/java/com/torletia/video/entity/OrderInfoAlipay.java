/*
 * Pairs an internal order id with an order-info string; both stay null until set and are returned
 * unchanged.
 */
package com.torletia.video.entity;

public class OrderInfoAlipay {
    private String  oid;  //内部订单号
    private String orderInfo;   //加密订单信息

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return oid;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
