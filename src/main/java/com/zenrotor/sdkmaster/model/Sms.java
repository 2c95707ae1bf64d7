/*
 * SMS arguments: a mobile number and a code, which MasterActivity passes as null when it only asks
 * for a code to be sent.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 短信验证码参数
 */
public class Sms {
    private String mobile;
    private String smscode;

    public Sms(String mobile, String smscode) {
        this.mobile = mobile;
        this.smscode = smscode;
    }

    public String getMobile() {
        return mobile;
    }
}
