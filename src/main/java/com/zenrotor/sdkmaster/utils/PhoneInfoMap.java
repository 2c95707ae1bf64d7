/*
 * One lazily created instance collects device details into a map once and passes on the app id,
 * client id and client key held in SdkNativeConstant.
 */
package com.zenrotor.sdkmaster.utils;

import com.game.sdk.SdkNativeConstant;

import java.util.HashMap;
import java.util.Map;

import app.sdk.common.util.DeviceInfo;

/**
 * 设备信息与应用配置（APP_ID、CLIENT_ID、CLIENT_KEY）
 */
public class PhoneInfoMap {
    /**
     * This map is filled on the first getPhoneInfo call, and that same map object is returned to
     * every caller.
     */
    private final Map<String, String> phoneInfo = new HashMap<>();

    public static PhoneInfoMap getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 收集设备信息，每次请求都会带上
     */
    public Map<String, String> getPhoneInfo() {
        // The map is filled only while it is empty, so values read once, such as the network type,
        // are not refreshed on later calls.
        if (phoneInfo.isEmpty()) {
            phoneInfo.put("device_id", DeviceInfo.getUniqueId());
            phoneInfo.put("os", DeviceInfo.getOsName());
            phoneInfo.put("os_version", DeviceInfo.getOsVersion());
            phoneInfo.put("model", DeviceInfo.getModel());
            phoneInfo.put("brand", DeviceInfo.getManufacturer());
            phoneInfo.put("app_version", DeviceInfo.getAppVersion());
            phoneInfo.put("net", DeviceInfo.getNetworkType());
        }
        return phoneInfo;
    }

    public String getAppId() {
        return SdkNativeConstant.appId;
    }

    public String getClientId() {
        return SdkNativeConstant.clientId;
    }

    public String getClientKey() {
        return SdkNativeConstant.clientKey;
    }

    /**
     * Holder's field is set up when getInstance first touches Holder, which class loading does
     * once.
     */
    private static class Holder {
        private static final PhoneInfoMap INSTANCE = new PhoneInfoMap();
    }
}
