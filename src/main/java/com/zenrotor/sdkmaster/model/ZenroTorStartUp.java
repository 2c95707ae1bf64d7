/*
 * Read-only startup reply: hb_time, a user token, the third-party login options, update info and a
 * toggle number.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * 启动接口的返回
 */
public class ZenroTorStartUp {
    private int hb_time;
    private String user_token;
    private List<OauthInfo> oauth_list;
    private UpInfo up_info;
    private int toggle;

    public int getHb_time() {
        return hb_time;
    }

    public String getUser_token() {
        return user_token;
    }

    /**
     * Returns null when the reply carried no list, so callers check before iterating.
     */
    public List<OauthInfo> getOauth_list() {
        return oauth_list;
    }

    public UpInfo getUp_info() {
        return up_info;
    }

    public int getToggle() {
        return toggle;
    }
}
