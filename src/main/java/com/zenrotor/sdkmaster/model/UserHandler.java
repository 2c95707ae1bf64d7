/*
 * Answers a web view's user callbacks by reading shared static state (SdkConfig, PhoneInfoMap,
 * SdkNativeConstant) and forwarding actions to InnerSdkManager. The held Activity is finished once
 * an auth submission or account selection succeeds, and at once on logout or account change. Token
 * setters write SdkConfig.token, the same field SignInterceptor sends as the HS-Token header.
 */
package com.zenrotor.sdkmaster.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.game.sdk.SdkNativeConstant;
import com.google.gson.Gson;
import com.zenrotor.gamesdk.SdkState;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.zenrotor.sdkweb.view.WebUserCallback;

import app.sdk.session.SdkConfig;

public class UserHandler implements WebUserCallback {
    private Activity activity;

    public UserHandler(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void authIdentify(String auth_str) {
        LogUtils.d("identify_str", auth_str );
        // An empty string, malformed JSON, or JSON that parses to null all fall through to the
        // failure path below.
        if (!TextUtils.isEmpty(auth_str)) {
            try {
                InnerAuthInfo authInfo = new Gson().fromJson(auth_str, InnerAuthInfo.class);
                if (authInfo != null) {
                    InnerSdkManager.getInstance().submitAuthInfo(authInfo, new BaseServerCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            activity.finish();
                        }
                    });
                    // Returning here stops the failure toast and the null submission from also
                    // running.
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //失败
        Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
        // Even on failure a null auth record is submitted, and the activity finishes only if that
        // call succeeds.
        InnerSdkManager.getInstance().submitAuthInfo(null, new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                activity.finish();
            }
        });
    }

    @Override
    public void changeAccount() {
        this.activity.finish();
        // Unlike logout, this also clears SdkState.sdkEnabled before logging out.
        SdkState.sdkEnabled = false;
        InnerSdkManager.getInstance().logout2();
    }

    @Override
    public String getAppId() {
        return PhoneInfoMap.getInstance().getAppId();
    }

    @Override
    public String getClientId() {
        return PhoneInfoMap.getInstance().getClientId();
    }

    @Override
    public String getClientKey() {
        // This key comes from SdkNativeConstant, while SignInterceptor signs with PhoneInfoMap's
        // client key.
        return SdkNativeConstant.clientKey;
    }

    @Override
    public String getRoleInfo() {
        return SdkConfig.roleInfo;
    }

    @Override
    public String getRsaKey() {
        return SdkNativeConstant.rsaPublicKey;
    }

    @Override
    public String getToken() {
        return SdkConfig.token;
    }

    @Override
    public void loginRetUrl(String s) {

    }

    @Override
    public void logout() {
        this.activity.finish();
        InnerSdkManager.getInstance().logout2();
    }

    @Override
    public void resetToken() {
        // This sets an empty string rather than null; SignInterceptor sends either one as an empty
        // HS-Token value.
        SdkConfig.token = "";
    }

    @Override
    public void selectAccountLogin(String username, String token) {
        InnerSdkManager.getInstance().selectAccountLogin(username, token, new BaseServerCallback<Object>() {

            @Override
            protected void onError(int code, String msg) {
                // On error the activity stays open and only the message is shown.
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data, String msg) {
                System.out.println("ddm_huosu_sdk 上报数据完成" + msg);
                activity.finish();
            }
        });
    }

    @Override
    public void setToken(String token) {
        SdkConfig.token = token;
    }

    @Override
    public void switchFloat(int status) {
        // Only 0 and 1 act; any other status is ignored.
        if (0 == status) {
            InnerSdkManager.getInstance().removeToolBar();
        }else if (1 == status){
            InnerSdkManager.getInstance().showToolBar();
        }
    }

    @Override
    public String getAgent() {
        return null;
    }
}
