/*
 * Sends the anti-addiction status query directly through OkHttp instead of the Retrofit service.
 * It builds a form body from NetworkApi's common parameters plus uid and parses the response by
 * hand. Only code 200 with status 1 leads to an action: opening the anti-addiction screen on the
 * main thread for the same activity and uid. A network failure is logged; any other reply is
 * dropped.
 */
package com.zenrotor.sdkmaster.https;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientUtils {

    public static HttpClientUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 询问服务器该用户是否受防沉迷限制，受限时打开防沉迷提示
     */
    public void getAntiStatus(final String uid, final Activity activity) {
        // commonParams returns a new map each time, so adding uid here does not affect other
        // requests.
        Map<String, String> map = NetworkApi.getInstance().commonParams();
        map.put("uid", uid);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(NetworkApi.getBaseUrl() + "v8/user/anti")
                .post(body.build())
                .build();
        // Uses NetworkApi's shared client, so its SignInterceptor runs on this request too.
        NetworkApi.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("anti status fail " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. This runs on OkHttp's background
                // thread, which is why the screen is opened through a main-looper Handler.
                Result<AntiStatus> result = new Gson().fromJson(response.body().string(),
                        new TypeToken<Result<AntiStatus>>() {
                        }.getType());
                // A null result, a non-200 code, missing data or any status other than 1 all lead
                // to no action.
                if (result != null && result.getCode() == 200 && result.getData() != null
                        && result.getData().status == 1) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            InnerSdkManager.getInstance().openAntiAddiction(activity, uid);
                        }
                    });
                }
            }
        });
    }

    /**
     * status 1：受限
     */
    private static class AntiStatus {
        int status;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that thread-safe.
     */
    private static class Holder {
        private static final HttpClientUtils INSTANCE = new HttpClientUtils();
    }
}
