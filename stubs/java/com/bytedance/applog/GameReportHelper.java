// Stand-in for the ad-attribution SDK's GameReportHelper (com.bytedance.applog): reports game
// events; here it logs what it is given. Not the vendor's code.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String payway,
                                       String currency, boolean success, int amount) {
        Log.i(TAG, "purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " payway=" + payway
                + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
