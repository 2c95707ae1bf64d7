// Stand-in for the billing plugin's result listener (com.zenrotor.sdkpay.pay). Written from
// FloatMenuWebActivity.huoGood.
package com.zenrotor.sdkpay.pay;

public interface IPayListener {
    void payFail(String orderId, float money, boolean queryOrder, String msg);

    void paySuccess(String orderId, float money);
}
