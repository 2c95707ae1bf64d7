package com.zenrotor.sdkmaster.inner;

import com.game.sdk.so.ResultCallback;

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
                    InnerSdkManager.callRequestStartUp(manager, nativeReady);
                } else {
                    String msg = "初始化成功！";
                    manager.onInitSuccess("200", msg);
                }

            }
        });
    }

    @Override
    public void onError(final int errtype, final String errmsg) {
        manager.initCompleted = false;
        manager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager.onInitError(String.valueOf(errtype), errmsg);
            }
        });
    }
}
