// Stand-in for the billing plugin (com.zenrotor.sdkpay.HuoPayApi): no payment channel exists here,
// so every payment answers UNPAID (payFail, no order query) unless a test has called
// setPaidForTest(true). The answer comes later on the main thread, as from a pay screen.
package com.zenrotor.sdkpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenrotor.sdkpay.pay.IPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoPayApi {
    private static final String TAG = "HuoPayApi";
    private static boolean paidForTest = false;

    private HuoPayApi() {
    }

    public static HuoPayApi getInstance() {
        return Holder.INSTANCE;
    }

    /** Test-only switch: true makes the next payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void startPluginPay(Activity activity, final IPayListener listener, final float money, String paramsJson) {
        String orderId = null;
        try {
            orderId = new JSONObject(paramsJson).optString("order_id", null);
        } catch (JSONException e) {
            Log.e(TAG, "bad pay params: " + paramsJson, e);
        }
        final String finalOrderId = orderId;
        final boolean paid = paidForTest;
        Log.i(TAG, "startPluginPay order=" + orderId + " money=" + money + " paid=" + paid + " from " + activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.paySuccess(finalOrderId, money);
                } else {
                    listener.payFail(finalOrderId, money, false, "支付未完成");
                }
            }
        });
    }

    private static class Holder {
        private static final HuoPayApi INSTANCE = new HuoPayApi();
    }
}
