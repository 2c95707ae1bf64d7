/*
 * Payment success as a message plus the paid price as a float.
 */
package com.zenrotor.gamesdk.model;

public class PaymentCallbackInfo {
    public String msg;
    public float price;

    public PaymentCallbackInfo(String msg, float price) {
        this.msg = msg;
        this.price = price;
    }
}
