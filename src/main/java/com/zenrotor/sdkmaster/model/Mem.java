/*
 * Account-and-password login arguments, set once in the constructor, with no getters.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 账号密码登录参数
 */
public class Mem {
    private String username;
    private String password;

    public Mem(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
