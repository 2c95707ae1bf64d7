package com.zenrotor.sdkweb.view;

/**
 * Account calls and queries a web page makes through the bridge.
 */
public interface WebUserCallback {
    void authIdentify(String authStr);

    void changeAccount();

    String getAppId();

    String getClientId();

    String getClientKey();

    String getRoleInfo();

    String getRsaKey();

    String getToken();

    void loginRetUrl(String url);

    void logout();

    void resetToken();

    void selectAccountLogin(String username, String token);

    void setToken(String token);

    void switchFloat(int status);

    String getAgent();
}
