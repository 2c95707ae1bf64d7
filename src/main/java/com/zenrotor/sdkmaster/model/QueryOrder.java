/*
 * Holds one order-query result, as returned in Result<QueryOrder>, with camelCase getters and
 * setters over snake_case fields; currency and product_cnt have no accessors here.
 */
package com.zenrotor.sdkmaster.model;

public class QueryOrder {
    private String order_id;//订单号
    private String status;
    private String payway;//支付方式
    private String product_id;//商品id
    private String product_name;//商品名称
    private String cp_status;
    private float real_amount;
    private String currency;
    private String product_cnt;

    public String getCpStatus() {
        return cp_status;
    }

    public String getOrderId() {
        return order_id;
    }

    public String getPayway() {
        return payway;
    }

    public String getProductId() {
        return product_id;
    }

    public String getProductName() {
        return product_name;
    }

    public float getRealAmount() {
        return real_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setCpStatus(String cp_status) {
        this.cp_status = cp_status;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public void setRealAmount(float real_amount) {
        this.real_amount = real_amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints only the order id and the two status fields, leaving product and amount details
        // to toString_pay.
        return "QueryOrder{" +
                "order_id='" + order_id + '\'' +
                ", status='" + status + '\'' +
                ", cp_status='" + cp_status + '\'' +
                '}';
    }

    /**
     * Joins name, id, payway and amount with commas and no escaping. For example, name Gold, id
     * 1001, payway wx and amount 6 give "Gold,1001,wx,6.0"; a null field prints as null.
     */
    public String toString_pay() {
        return product_name + "," + product_id + "," + payway + "," + real_amount;

    }
}
