/*
 * User reply with credentials, tokens, an optional auth record, float-menu data and a notice, all
 * in public fields.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 用户信息（登录、注册、查询用户的返回）
 */
public class User {
    public String username;
    public String password;
    public String fast_login_token;
    public String mem_id;
    public String uid;
    public String uuid;
    public String user_token;
    public String cp_user_token;
    public String url;
    public InnerAuthInfo auth_info;
    public FloatInfo float_point;
    public Notice notice;
}
