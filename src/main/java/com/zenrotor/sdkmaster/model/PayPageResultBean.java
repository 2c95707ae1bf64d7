/*
 * Pay-page data with order id, product name, product price, real amount, cp_id and the pay methods
 * offered; it is Serializable so MasterActivity can receive it as an Intent extra.
 */
package com.zenrotor.sdkmaster.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付页数据
 */
public class PayPageResultBean implements Serializable {
    private String order_id;
    private String pay_token;
    private String product_name;
    private float product_price;
    private float real_amount;
    private int cp_id;
    private List<PayType> pay_type;

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public float getProduct_price() {
        return product_price;
    }

    /**
     * MasterActivity charges this amount when it is above zero and otherwise falls back to the
     * product price.
     */
    public float getReal_amount() {
        return real_amount;
    }

    public int getCp_id() {
        return cp_id;
    }

    public List<PayType> getPay_type() {
        return pay_type;
    }
}
