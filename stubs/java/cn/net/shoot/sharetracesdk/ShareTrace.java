// Stand-in for the install-attribution SDK (cn.net.shoot.sharetracesdk.ShareTrace): no attribution
// service exists here. It answers with the install parameters set by setInstallParams (e.g.
// "ddm=abc" or "uid=7"), or, when none are set, an install without parameters (empty params).
// The answer comes later on the main thread, as a lookup over the network would.
package cn.net.shoot.sharetracesdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ShareTrace {
    private static String installParams = "";

    /** The parameters the app was installed with; null or "" means none. */
    public static void setInstallParams(String params) {
        installParams = params == null ? "" : params;
    }

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        final AppData appData = new AppData(installParams);
        Log.i("ShareTrace", "getInstallTrace -> " + appData);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstall(appData);
            }
        });
    }
}
