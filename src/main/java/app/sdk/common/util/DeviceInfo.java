/*
 * Static queries for device, network, storage and app facts, mostly turned into strings for
 * reporting. Most lookups go through AppServices, so Utils must already be initialized. Two values
 * are cached in static fields for the life of the process: uniqueId, which is also persisted
 * through StorageManager, and openCount, which is persisted in SharedPreferences. Several getters
 * catch exceptions and return an empty or placeholder string rather than throwing.
 */
package app.sdk.common.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.zenrotor.gamesdk.HuoApplication;

import app.sdk.base.io.storage.StorageManager;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Key under which the launch count is stored, in the preferences file named after the package.
     */
    public static String OPEN_COUNT_KEY = "sp_sdk_open_cnt";
    /**
     * Stays null until the first getOpenCount call in this process. After that it holds that
     * call's result.
     */
    private static Integer openCount;
    public static String getPlatform() {
        return "android";
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * On failure this returns a text message with the error code in place of an id, so callers get
     * a non-empty string either way.
     */
    public static String getOaid() {
        if (HuoApplication.isOaidSuccess()) {
            return HuoApplication.getOaid();
        }
        return "获取失败，ErrorCode: " + HuoApplication.getOaidErrorCode();
    }

    /** 返回 "WIFI"、"2G"、"3G"、"4G"、移动网络子类型名，或空串 */
    public static String getNetworkType() {
        // With no connected network, or on any exception, the method falls through to the empty
        // string. For example, a mobile connection with subtype LTE returns "4G". An unlisted
        // subtype named "WCDMA" returns "3G", and any other unlisted name is returned unchanged.
        try {
            NetworkInfo networkInfo = AppServices.getConnectivityManager().getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    return "WIFI";
                else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = networkInfo.getSubtype();
                    String typeString = networkInfo.getSubtypeName();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_LTE: // LTE (4G)
                            return "4G";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3G";

                        default:
                            if (typeString.equalsIgnoreCase("TD-SCDMA") || typeString.equalsIgnoreCase("WCDMA") )
                                return "3G";
                            else if (typeString.equalsIgnoreCase("CDMA2000") ) //电信3g
                                return "3G";
                            else
                                return typeString;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One line of device facts, each from a query of this class, joined with "|".
     */
    public static String getDeviceInfo(Context context) {
        // Produces eight fields in a fixed order, for example "android|<maker>|<model>|Android
        // <release>|<id>|<mac>|<net>|<version>". The unique-id step may also persist a newly
        // chosen id.
        return getPlatform() + "|" + getManufacturer() + "|" + getModel() + "|" + getOsVersion() + "|"
                + getUniqueId() + "|" + getMacAddress(context) + "|" + getNetworkType() + "|" + getAppVersion();
    }

    public static String getAppVersion() {
        try {
            // Falls back to "1.0" only when the package lookup throws NameNotFoundException.
            return AppServices.getPackageManager().getPackageInfo(AppServices.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        return "1.0";
    }

    /**
     * Locking on the class means concurrent first calls pick and store only one id. The lookup
     * order is: cached value, stored value, telephony device id, Android ID, then a random UUID.
     * Only a newly chosen id is written to StorageManager, and an empty result at each step moves
     * on to the next one.
     */
    public static String getUniqueId() {
        synchronized (DeviceInfo.class) {
            if (TextUtils.isEmpty(uniqueId)) {
                // 先从本地读取
                uniqueId = StorageManager.getInstance().getDeviceId();
            }
            if (TextUtils.isEmpty(uniqueId)) {
                // 设备id
                uniqueId = getDeviceId();
                if (TextUtils.isEmpty(uniqueId)) {
                    // AndroidId
                    uniqueId = getAndroidId();
                }
                // 保底方案uuid
                if (TextUtils.isEmpty(uniqueId))
                    uniqueId = UUID.randomUUID().toString();
                // 写入到本地
                StorageManager.getInstance().setDeviceId(uniqueId);
            }
        }
        return uniqueId;
    }

    /**
     * Empty counts as unset, so getUniqueId recomputes on an empty string as well as on null.
     */
    private static String uniqueId;

    public static String getScreenResolution() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = AppServices.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // getRealMetrics, available from API 17, includes system bars. The older call reports only
        // the app-usable area. The result looks like "1080*2340".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Uses the caller's context rather than AppServices. Returns the four-character string "null"
     * when no info or address is available.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null || info.getMacAddress() == null) {
            return "null";
        }
        return info.getMacAddress();
    }

    public static String getAndroidId() {
        String aid = Settings.Secure.getString(AppServices.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null value, or this one listed value, becomes "" so getUniqueId moves on to its next
        // fallback.
        if (aid == null || aid.equals("9774d56d682e549c"))
            aid = "";
        return aid;
    }

    /**
     * Any exception, such as a SecurityException when phone-state permission is missing, is
     * caught, and the method returns "".
     */
    public static String getDeviceId() {
        String imei = null;
        try {
            imei = AppServices.getTelephonyManager().getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imei == null)
            imei = "";
        return imei;

    }

    public static String getSubscriberId() {
        String imsi = null;
        try {
            imsi = AppServices.getTelephonyManager().getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imsi == null)
            imsi = "";
        return imsi;
    }

    /**
     * Only the absent and unknown states count as not ready. States such as PIN-required count as
     * ready.
     */
    public static boolean isSimReady() {
        int sim = AppServices.getTelephonyManager().getSimState();
        if (sim == TelephonyManager.SIM_STATE_ABSENT || sim == TelephonyManager.SIM_STATE_UNKNOWN)
            return false;
        else
            return true;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = AppServices.getConnectivityManager();
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns true when the active network reports available, even if it is not yet connected.
        return info != null && (info.isAvailable() || info.isConnectedOrConnecting());
    }

    public static String getIpAddress() {
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address)
                        continue;// skip ipv6
                    String ip = ia.getHostAddress();
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;

    }

    /**
     * Returns true as soon as a file named su exists in any of the listed directories.
     */
    public static boolean isRooted() {// 判断机器Android是否是否已经root，即是否获取root权限
        String binPath = "/system/bin/";
        String xBinPath = "/system/xbin/";

        String[] places = { binPath, xBinPath, "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/",
                "/data/local/" };
        for (String where : places) {
            if (new File(where + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The main process is the one whose name equals the package name. An unknown pid, or an empty
     * or null process list, gives false.
     */
    public static boolean isPidMainProcess(Context context,int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (null != appProcesses && !appProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
                if (processInfo.pid == pid) {
                    if (TextUtils.equals(processInfo.processName, context.getPackageName())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
    public static boolean isMainProcess(Context context) {
        return isPidMainProcess(context,Process.myPid());
    }
    /**
     * Returns total and free bytes of the system partition as "total-free". For example, a block
     * size of 4096 with 1000 blocks and 250 free gives "4096000-1024000".
     */
    public static String getRomInfo() {        // 系统分区总大小-空闲大小
        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
        // 获取 block的SIZE
        long blockSize = stat.getBlockSize();
        return stat.getBlockCount() * blockSize + "-" + stat.getFreeBlocks() * blockSize;
    }

    /**
     * Picks a carrier name by IMSI prefix. A missing IMSI or an unmatched prefix leaves the result
     * empty.
     */
    public static String getCarrierName() {// 获取运营商名称
        String imsi = "";
        String providers_name = "";
        try {
            imsi = getSubscriberId();
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                providers_name = "中国移动";
            } else if (imsi.startsWith("46001")) {
                providers_name = "中国联通";
            } else if (imsi.startsWith("46003")) {
                providers_name = "中国电信";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return providers_name;
    }

    /**
     * Builds a throwaway WebView just to read the default user agent, then destroys it. WebView
     * must be created on the UI thread.
     */
    public static String getUserAgent(Context context) {
        WebView webview = new WebView(context);
        webview.layout(0, 0, 0, 0);
        WebSettings settings = webview.getSettings();
        String ua = settings.getUserAgentString();
        webview.destroy();
        return ua;
    }

    /**
     * Reads the stored count plus one, writes it back synchronously with commit, and caches it, so
     * the count rises once per process. For example, stored 4 returns 5 and stores 5. Reaching
     * Integer.MAX_VALUE - 100 resets the count to 1.
     */
    public static int getOpenCount() {
        if (openCount == null) {
            Context context = Utils.getApp();
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

            openCount = sharedPreferences.getInt(OPEN_COUNT_KEY, 0) + 1;
            if (openCount == Integer.MAX_VALUE - 100) {// 2147483547
                openCount = 1;
            }

            sharedPreferences.edit().putInt(OPEN_COUNT_KEY, openCount).commit();
        }
        return openCount;
    }

    /**
     * Time since boot, including deep sleep, in whole seconds. For example, 125900 ms gives 125.
     */
    public static long getElapsedSeconds() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        return elapsedRealtime / 1000;
    }

    /**
     * Returns 0 when the brightness setting is not found.
     */
    public static int getScreenBrightness() {// 获取屏幕亮度
        int nowBrightnessValue = 0;
        ContentResolver resolver = Utils.getApp().getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

}
