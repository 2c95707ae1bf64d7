/*
 * Builds every request to the game server. Each public method starts from commonParams and adds
 * its own fields, either by name or by flattening a model object through putFields. It then
 * returns an unstarted Retrofit Call from ServerService, and the caller decides whether to enqueue
 * or execute it. One OkHttpClient with a SignInterceptor is shared by this class and
 * HttpClientUtils. A Call obtained before a URL change keeps using the old service and address.
 */
package com.zenrotor.sdkmaster.https;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.SdkNativeConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.model.Event;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.SignInterceptor;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import app.sdk.common.util.DeviceInfo;
import app.sdk.session.SdkConfig;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 游戏服务器接口。Retrofit 在第一次请求时按 SdkNativeConstant.baseUrl + pathSeparator（initConfig 设置）创建，
 * 地址变化时重新创建。回调在主线程。
 */
public class NetworkApi {
    /**
     * The same Gson serves both the converter and putFields, so request flattening and response
     * parsing follow the same field-name rules.
     */
    private final Gson gson = new Gson();
    private OkHttpClient client;
    private ServerService service;
    private String serviceUrl;

    public static NetworkApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Read fresh on every call, so a change in SdkNativeConstant is seen by the next api() call.
     * Retrofit rejects a base URL that does not end in /, so building fails if the joined value
     * lacks it.
     */
    static String getBaseUrl() {
        return SdkNativeConstant.baseUrl + SdkNativeConstant.pathSeparator;
    }

    /**
     * synchronized so that concurrent first calls build only one client. The client is never
     * rebuilt, so its interceptor chain is fixed after first use.
     */
    synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
        }
        return client;
    }

    private synchronized ServerService api() {
        String baseUrl = getBaseUrl();
        // Rebuilds when no service exists yet or the joined base URL differs from the last one
        // used. An equal string reuses the cached service.
        if (service == null || !baseUrl.equals(serviceUrl)) {
            // Retrofit uses this executor only for enqueue callbacks; a Call run with execute()
            // still returns on the calling thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(ServerService.class);
            // Recorded only after a successful build, so if the build throws, the old service and
            // URL stay in place.
            serviceUrl = baseUrl;
        }
        return service;
    }

    /**
     * 每个请求都带的参数
     */
    Map<String, String> commonParams() {
        // A new HashMap on every call, so callers can add keys without touching other requests. A
        // later key with the same name overwrites these.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", PhoneInfoMap.getInstance().getAppId());
        map.put("client_id", PhoneInfoMap.getInstance().getClientId());
        map.put("device_id", DeviceInfo.getUniqueId());
        return map;
    }

    /**
     * 把实体的非空字段按字段名放入参数
     */
    private Map<String, String> putFields(Map<String, String> map, Object bean) {
        // By default Gson leaves out null fields, so unset strings are omitted, while numbers and
        // booleans are always included. For example, a RoleInfo with only role_id set yields
        // role_id, role_level=0, event=0 and online_time=0.
        JsonElement tree = gson.toJsonTree(bean);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                // Nested objects and arrays are skipped. Each primitive is stored as its text, so
                // 1.5f becomes 1.5.
                if (entry.getValue().isJsonPrimitive()) {
                    // A field with the same name as a common parameter replaces it.
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return map;
    }

    public Call<Result<Object>> event(Event event) {
        return api().event(putFields(commonParams(), event));
    }

    public Call<Result<User>> queryUser(String uid) {
        Map<String, String> map = commonParams();
        map.put("uid", uid);
        return api().queryUser(map);
    }

    public Call<Result<ZenroTorStartUp>> startUp(int openCount) {
        Map<String, String> map = commonParams();
        // Phone info is added after the common parameters, so any of its keys that repeat app_id,
        // client_id or device_id take priority.
        map.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // openCount is passed as its own argument, not inside the map.
        return api().startup(map, openCount);
    }

    public Call<Result<Object>> uploadErrorLog(String log) {
        Map<String, String> map = commonParams();
        map.put("log", log);
        return api().uploadErrorLog(map);
    }

    public Call<Result<QueryOrder>> queryOrder(String orderId) {
        Map<String, String> map = commonParams();
        map.put("order_id", orderId);
        return api().queryOrder(map);
    }

    public Call<Result<OrderInfo>> preorder(Order order, RoleInfo roleInfo) {
        // Order fields go in first and RoleInfo fields second, so a name present in both takes the
        // role's value.
        Map<String, String> map = putFields(commonParams(), order);
        return api().preorder(putFields(map, roleInfo));
    }

    public Call<Result<PayPageResultBean>> payPage(String orderId, String payToken) {
        Map<String, String> map = commonParams();
        map.put("order_id", orderId);
        map.put("pay_token", payToken);
        return api().getPayPageData(map);
    }

    public Call<Result<FinalPayPageResultBean>> payPageResult(String orderId, String payway, int cpId) {
        Map<String, String> map = commonParams();
        map.put("order_id", orderId);
        map.put("payway", payway);
        map.put("cp_id", String.valueOf(cpId));
        return api().payPageResult(map);
    }

    public Call<Result<JuanList>> queryJuanDetails() {
        return api().queryJuanDetails(commonParams());
    }

    public Call<Result<User>> login(Mem mem) {
        return api().login(putFields(commonParams(), mem));
    }

    public Call<Result<User>> loginm(Sms sms) {
        return api().loginm(putFields(commonParams(), sms));
    }

    public Call<Result> send(Sms sms) {
        Map<String, String> map = commonParams();
        // Only the mobile number is taken from the Sms object; its other fields are not sent with
        // this request.
        map.put("mobile", sms.getMobile());
        return api().send(map);
    }

    public Call<Result<User>> reGone() {
        return api().reGone(commonParams());
    }

    public Call<Result<Notice>> logout() {
        return api().logout(commonParams());
    }

    public Call<Result> upRole(RoleInfo roleInfo) {
        return api().upRole(putFields(commonParams(), roleInfo));
    }

    public Call<Result> get_unread(String uuid) {
        Map<String, String> map = commonParams();
        map.put("uuid", uuid);
        return api().get_unread(map);
    }

    public Call<Result> get_uncoupon(String uuid) {
        Map<String, String> map = commonParams();
        map.put("uuid", uuid);
        return api().get_uncoupon(map);
    }

    public Call<Result> ttReport(String eventType, String actionType, String rewardName, float rewardAmount) {
        Map<String, String> map = commonParams();
        map.put("event_type", eventType);
        map.put("action_type", actionType);
        map.put("reward_name", rewardName);
        // Uses String.valueOf on a float, so 1.0f is sent as 1.0, and amounts of 10 million or
        // more switch to exponent form such as 1.0E7.
        map.put("reward_amount", String.valueOf(rewardAmount));
        return api().ttReport(map);
    }

    /**
     * 用户中心页面地址
     */
    public String getFloatApi() {
        // A null token becomes an empty value. Uri.encode escapes the token, so characters such as
        // & or = cannot split the query.
        return getBaseUrl() + "float/index.html?token=" + Uri.encode(SdkConfig.token == null ? "" : SdkConfig.token);
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static class Holder {
        private static final NetworkApi INSTANCE = new NetworkApi();
    }
}
