/*
 * Read-only reply once a pay method is chosen: order id, payway key, the payment page URL and the
 * amount actually charged.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 选择支付方式后的支付地址
 */
public class FinalPayPageResultBean {
    private String order_id;
    private String payway;
    private String url;
    private float real_amount;

    public String getOrder_id() {
        return order_id;
    }

    public String getPayway() {
        return payway;
    }

    public String getUrl() {
        return url;
    }

    public float getReal_amount() {
        return real_amount;
    }
}
