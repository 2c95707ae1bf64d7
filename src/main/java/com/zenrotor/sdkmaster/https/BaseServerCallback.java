/*
 * Adapts Retrofit's Callback to responses wrapped in Result. Subclasses implement onSuccess and
 * may override onError, which by default only logs.
 */
package com.zenrotor.sdkmaster.https;

import com.blankj.utilcode.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * code 为 200 时回调 onSuccess，其余及网络失败回调 onError
 */
public abstract class BaseServerCallback<T> implements Callback<Result<T>> {

    public abstract void onSuccess(T data, String msg);

    protected void onError(int code, String msg) {
        LogUtils.e("server error code=" + code + " msg=" + msg);
    }

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        // body() is null for a non-2xx HTTP status or an empty body, so the HTTP status code goes
        // to onError in place of a server code.
        Result<T> result = response.body();
        if (result == null) {
            onError(response.code(), "服务器异常：" + response.code());
        } else if (result.getCode() == 200) {
            onSuccess(result.getData(), result.getMsg());
        } else {
            onError(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        // Network and conversion failures get code -1 and the exception message, which may itself
        // be null.
        onError(-1, t.getMessage());
    }
}
