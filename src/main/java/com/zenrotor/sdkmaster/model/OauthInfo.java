/*
 * Third-party login option with a type key and a display name.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 第三方登录方式
 */
public class OauthInfo {
    public String type;
    public String name;
}
