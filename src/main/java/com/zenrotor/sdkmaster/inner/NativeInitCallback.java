/*
 * Receives the native init result and moves the flow onto the main looper: success continues to
 * the startup request, or straight to init success when the SDK is disabled, and errors clear
 * initCompleted before reporting.
 */
package com.zenrotor.sdkmaster.inner;

import com.game.sdk.so.ResultCallback;

import app.sdk.session.SdkConfig;

class NativeInitCallback implements ResultCallback {
    final InnerSdkManager manager;
    final boolean nativeReady;

    NativeInitCallback(InnerSdkManager manager, boolean nativeReady) {
        this.manager = manager;
        this.nativeReady = nativeReady;
    }

    @Override
    public void onSuccess() {
        manager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manager.sdkEnabled) {
                    manager.requestStartUp(nativeReady);
                } else {
                    manager.onInitSuccess(SdkConfig.SUCCESS_CODE, "初始化成功！");
                }

            }
        });
    }

    @Override
    public void onError(final int errtype, final String errmsg) {
        // Cleared on the calling thread, before the error is posted.
        manager.initCompleted = false;
        manager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager.onInitError(String.valueOf(errtype), errmsg);
            }
        });
    }
}
