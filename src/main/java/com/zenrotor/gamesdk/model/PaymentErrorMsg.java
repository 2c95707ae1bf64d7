/*
 * Payment failure as an int code, a message and the price of the failed payment.
 */
package com.zenrotor.gamesdk.model;

public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float price;

    public PaymentErrorMsg(int code, String msg, float price) {
        this.code = code;
        this.msg = msg;
        this.price = price;
    }
}
