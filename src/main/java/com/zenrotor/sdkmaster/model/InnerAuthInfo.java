/*
 * Read-only identity-verification record: a numeric status plus name, ID number and birthday
 * strings.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 实名认证信息，status 为 2 时已认证
 */
public class InnerAuthInfo {
    private int status;
    private String real_name;
    private String id_card;
    private String birthday;

    public int getStatus() {
        return status;
    }

    /**
     * Named getRealName, unlike the field real_name and the other getters in this class.
     */
    public String getRealName() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBirthday() {
        return birthday;
    }
}
