/*
 * Static shortcuts to platform services and package data, each read from the application that
 * Utils.getApp() returns. PluginManager.loadPlugins calls Utils.init, which sets that application.
 * Each getSystemService result is cast to its manager type. DeviceInfo uses these for network,
 * telephony, settings and package queries.
 */
package app.sdk.common.util;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.Utils;

public class AppServices {

    /**
     * Taken from the application context, not from any activity.
     */
    public static AssetManager getAssetManager() {
        return Utils.getApp().getAssets();
    }

    public static ContentResolver getContentResolver() {
        return Utils.getApp().getContentResolver();
    }

    /**
     * This cast and the ones below depend on each Context service constant returning its matching
     * manager type.
     */
    public static ActivityManager getActivityManager() {
        return (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Describes the running app's own package.
     */
    public static ApplicationInfo getApplicationInfo() {
        return Utils.getApp().getApplicationInfo();
    }

    /**
     * DeviceInfo reads the default display from this manager to get the screen size.
     */
    public static WindowManager getWindowManager() {
        return (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
    }

    public static DownloadManager getDownloadManager() {
        return (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * DeviceInfo.getNetworkType and isNetworkAvailable read the active network from this manager.
     */
    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Obtained through the application context. DeviceInfo.getMacAddress uses its own context
     * argument instead.
     */
    public static WifiManager getWifiManager() {
        return (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
    }

    public static Resources getResources() {
        return Utils.getApp().getResources();
    }

    /**
     * Paired with getPackageName in DeviceInfo.getAppVersion to read this app's versionName.
     */
    public static PackageManager getPackageManager() {
        return Utils.getApp().getPackageManager();
    }

    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static KeyguardManager getKeyguardManager() {
        return (KeyguardManager) Utils.getApp().getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static SensorManager getSensorManager() {
        return (SensorManager) Utils.getApp().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * DeviceInfo reads the device id, subscriber id and SIM state from this manager, guarding the
     * id reads with try/catch.
     */
    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
