// Stand-in for the ad-attribution SDK's AppLog (com.bytedance.applog): no attribution service
// exists here, so it keeps what it is given and logs it. Not the vendor's code.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static String userUniqueId;
    private static HashMap<String, Object> headerInfo = new HashMap<>();

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init " + initConfig + " in " + context.getPackageName());
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context + " user=" + userUniqueId);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context + " user=" + userUniqueId);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        headerInfo = header == null ? new HashMap<String, Object>() : new HashMap<>(header);
        Log.i(TAG, "setHeaderInfo " + headerInfo + " appId=" + (config == null ? null : config.appId));
    }
}
