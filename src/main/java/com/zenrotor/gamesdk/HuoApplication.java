package com.zenrotor.gamesdk;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

/**
 * The carrying app's Application. It initialises Utils. No OAID service exists on this build,
 * so the OAID is never obtained and its error code says the device is not supported.
 */
public class HuoApplication extends Application {
    public static final int OAID_ERROR_UNSUPPORTED = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Log.i("HuoApplication", "OAID 获取失败，ErrorCode: " + getOaidErrorCode());
    }

    public static boolean isOaidSuccess() {
        return false;
    }

    public static String getOaid() {
        return "";
    }

    public static int getOaidErrorCode() {
        return OAID_ERROR_UNSUPPORTED;
    }
}
