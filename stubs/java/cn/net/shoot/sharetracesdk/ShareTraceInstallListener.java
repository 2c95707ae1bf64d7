// Stand-in for the install-attribution SDK's listener (cn.net.shoot.sharetracesdk). Not the
// vendor's code; written from InnerSdkManager.initSdk.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int statusCode, String error);
}
