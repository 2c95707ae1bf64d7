// Stand-in for the ad-attribution SDK's TurboAgent (com.kwai.monitor.log): no attribution service
// exists here, so it keeps its config and logs each reported event. Not the vendor's code.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        String oaid = turboConfig.oaidProxy == null ? null : turboConfig.oaidProxy.getOAID();
        Log.i(TAG, "init appId=" + turboConfig.appId + " appName=" + turboConfig.appName + " channel="
                + turboConfig.appChannel + " debug=" + turboConfig.enableDebug + " oaid=" + oaid);
    }

    public static void onAppActive() {
        log("appActive");
    }

    public static void onRegister() {
        log("register");
    }

    public static void onPay(int amount) {
        log("pay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        log("createRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        log("upgradeRole " + level);
    }

    public static void onPageResume(Activity activity) {
        log("pageResume " + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        log("pagePause " + activity.getClass().getName());
    }

    private static void log(String event) {
        Log.i(TAG, event + " appId=" + (config == null ? null : config.appId));
    }
}
