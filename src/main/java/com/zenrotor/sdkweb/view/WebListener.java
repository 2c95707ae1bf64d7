package com.zenrotor.sdkweb.view;

/**
 * Pay calls a web page makes through the bridge.
 */
public interface WebListener {
    void huoPay(String params);

    void huoGood(String params);

    void callGood(String orderId);

    void payResult(String orderId, String status, String cpStatus, String msg);

    void payNotify(String orderId);
}
