/*
 * Static entry point that hands native initialization to the shared SdkNativeManager singleton,
 * passing every argument through unchanged.
 */
package com.game.sdk;

import android.content.Context;

import com.game.sdk.so.ResultCallback;

/**
 * native 相关主入口
 */
public class SdkNativeApi {

    /**
     * 初始化native库
     */
    public static void initNative( Context context,final int type, boolean isDebug, final ResultCallback callback) {
        SdkNativeManager.getInstance().startNative(context,type, isDebug, callback);
    }


}
