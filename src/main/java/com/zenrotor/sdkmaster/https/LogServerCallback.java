/*
 * Callback for calls whose result only needs logging: success is logged at debug level, and errors
 * go through the inherited onError.
 */
package com.zenrotor.sdkmaster.https;

import com.blankj.utilcode.util.LogUtils;

/**
 * 只记录日志的回调
 */
public class LogServerCallback extends BaseServerCallback<Object> {
    @Override
    public void onSuccess(Object data, String msg) {
        LogUtils.d("server ok msg=" + msg);
    }
}
