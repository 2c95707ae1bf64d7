/*
 * Reply to order creation, giving the order id and pay token through getters.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 下单返回
 */
public class OrderInfo {
    private String order_id;
    private String pay_token;

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }
}
