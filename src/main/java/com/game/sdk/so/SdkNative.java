/*
 * Bootstraps the SDK. init records device info and the package name, then initConfig fills shared
 * static fields of SdkNativeConstant from AppConfig, manifest meta-data and a locally stored key.
 * Its result decides whether doInitTask is queued on SdkNativeManager or the callback reports
 * success at once. The token, id, clear and put helpers all go through the ClientProvider bound to
 * the manager's application context, so that context must be set first. incrementOpenCount keeps a
 * separate launch counter in shared preferences.
 */
package com.game.sdk.so;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.SdkNativeManager;
import com.game.sdk.model.ServiceHandle;
import com.game.sdk.data.provider.ClientProvider;
import com.game.sdk.util.CipherUtil;
import com.game.sdk.util.LocalStorage;

import app.sdk.common.util.DeviceInfo;

public class SdkNative {
    private static final boolean LOG_ENABLED = false;

    public static final int MODE_LOCAL = 1;
    public static final int MODE_REMOTE = 2;

    public native static boolean isDebug();

    /**
     * 将常量中的配置属性初始化到内存，并读取或生成本地存储的key
     *
     * @param context 上下文
     */
    public static synchronized boolean initConfig(Context context, int type) {
        // Logs the base URL left by any earlier call, before it is rebuilt below.
        LogUtils.e("initLocalConfig baseurl = " + SdkNativeConstant.baseUrl);
        if ("1".equals(AppConfig.urlType)) {
            SdkNativeConstant.baseUrl = AppConfig.httpsScheme + AppConfig.apiPrefix + AppConfig.domain;
        } else {
            SdkNativeConstant.baseUrl = AppConfig.httpsScheme + AppConfig.serverIp;
        }
        LogUtils.e("initLocalConfig baseurl = " + AppConfig.urlType);
        SdkNativeConstant.publicKey = AppConfig.publicKey;
        SdkNativeConstant.pathSeparator = AppConfig.pathSeparator;
        SdkNativeConstant.serverIp = AppConfig.serverIp;
        SdkNativeConstant.projectCode = AppConfig.projectCode;
        SdkNativeConstant.urlType = AppConfig.urlType;
        // The package name comes from the running context, not from AppConfig.appPackageNameKey.
        SdkNativeConstant.appPackageName = context.getPackageName();

        // A missing entry yields an empty string rather than null.
        SdkNativeConstant.appId = getMetaData(context, AppConfig.appIdKey);
        SdkNativeConstant.appKey = getMetaData(context, AppConfig.appKeyKey);
        SdkNativeConstant.clientId = getMetaData(context, AppConfig.clientIdKey);
        SdkNativeConstant.clientKey = getMetaData(context, AppConfig.clientKeyKey);


        SdkNativeConstant.aliyunKey = getMetaData(context, AppConfig.aliyunKeyName);

        //读取本地存储的key
        String storedKey = LocalStorage.readKey(context);

        // MODE_LOCAL only restores an existing key and never creates one. Any other type creates a
        // key when none is stored, or saves the stored one.
        if (type == MODE_LOCAL) {
            if (!TextUtils.isEmpty(storedKey)) {
                LocalStorage.restoreKey(context, storedKey);
            }
        } else {
            //为空则生成key
            if (TextUtils.isEmpty(storedKey)) {
                storedKey = LocalStorage.createKey(context);
            } else {
                LocalStorage.saveKey(context, storedKey);
            }
        }
        //内存存入key
        if (!TextUtils.isEmpty(storedKey)) {
            try {
                // The stored key is kept encrypted: its bytes, in the default charset, are
                // decrypted with the app public key and read as UTF-8. If decryption throws, the
                // trace is printed and SdkNativeConstant.storedKey keeps whatever it held before.
                SdkNativeConstant.storedKey = new String(CipherUtil.decryptByPublicKey(storedKey.getBytes(), AppConfig.publicKey), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.e();
        // With false, init skips doInitTask and calls onSuccess directly.
        return false;
    }

    public static void clearLocalData(final Context context) {
        // The context argument is not used; the provider is looked up with the manager's
        // application context.
        ClientProvider.getInstance(SdkNativeManager.getInstance().getAppContext()).clear();
    }

    /**
     * Drops the local data and the key held in memory, so init can run again from scratch.
     */
    public static void resetNative(Context context) {
        clearLocalData(context);
        SdkNativeConstant.storedKey = null;
    }

    public static String getServiceToken() {
        // Returns null when the provider has no service handle yet.
        ServiceHandle handle = ClientProvider.getInstance(SdkNativeManager.getInstance().getAppContext()).getServiceHandle();
        String serviceToken = null;
        if (null != handle) {
            serviceToken = handle.getServiceToken();
        }
        return serviceToken;
    }

    /**
     * Reads one value from the application's manifest meta-data and returns it as text, so an
     * integer entry 401 comes back as "401". A missing key, an absent meta-data block or an
     * unknown package all give an empty string.
     */
    public static String getMetaData(Context context, String key) {
        //从 AndroidManifest 的 meta-data 获取配置数据
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final Object o = info.metaData == null ? null : info.metaData.get(key);
            LogUtils.e("getMetaDataByName", "参数:" + key);
            if (o == null) {
                LogUtils.e("zenrotor", "参数:" + key + " 没有正确填写！");
                return "";
            }
            return o.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e("zenrotor", "参数:" + key + " 没有正确填写！");
            return "";
        }
    }

    public static void putValue(String key, String value) {
        // Null or empty values are dropped, so this call cannot blank out an existing entry.
        if (!TextUtils.isEmpty(value)) {
            ClientProvider.getInstance(SdkNativeManager.getInstance().getAppContext()
            ).putValue(key, value);
        }
    }

    /**
     * Counts launches in the preferences file named by rsaPublicKeyPrefKey and returns the new
     * count: with none stored it returns 1, and with 5 stored it returns 6. When the stored value
     * is Integer.MAX_VALUE - 101, the count restarts, writing and returning 1, which keeps the
     * addition well away from overflow. commit writes synchronously before the method returns.
     */
    public static int incrementOpenCount(Context context) {
        SharedPreferences launchInfo = context.getSharedPreferences(
                SdkNativeConstant.rsaPublicKeyPrefKey, Context.MODE_PRIVATE);
        int openCount = launchInfo.getInt(SdkNativeConstant.openCountPrefKey, 0);
        if (openCount + 1 == Integer.MAX_VALUE - 100) {
            openCount = 0;
        }
        SharedPreferences.Editor editor = launchInfo.edit();
        editor.putInt(SdkNativeConstant.openCountPrefKey, (openCount + 1)).commit();

        return openCount + 1;
    }

    public static String getLocalId() {
        // Same lookup as getServiceToken; returns null when no handle exists.
        ServiceHandle handle = ClientProvider.getInstance(SdkNativeManager.getInstance().getAppContext()).getServiceHandle();
        String localId = null;
        if (null != handle) {
            localId = handle.getLocalId();
        }
        return localId;
    }

    /**
     * 初始化配置，配置成功则执行初始化任务，否则直接回调成功
     *
     * @param context 上下文
     */
    public static void init(Context context, int type, boolean isValid, ResultCallback resultCallback) {
        // These are filled before initConfig, so they are set even if the key step below fails.
        SdkNativeConstant.deviceInfo = DeviceInfo.getDeviceInfo(context);
        SdkNativeConstant.packageName = context.getPackageName();
        if (initConfig(context, type)) {
            // doInitTask runs through the manager's submitTask with the same callback; the else
            // branch instead calls onSuccess on the caller's thread.
            SdkNativeManager.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    doInitTask(context, resultCallback);
                }
            });
        } else {
            resultCallback.onSuccess();
        }
    }


    /**
     * Synchronized on the same class monitor as initConfig, so the two never run at the same time.
     */
    public static synchronized void doInitTask(Context context, ResultCallback resultCallback) {
    }
}
