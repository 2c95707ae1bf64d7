/*
 * One offered pay method: display name, icon, the payway key sent to the server and a choice flag;
 * Serializable so it can travel inside PayPageResultBean.
 */
package com.zenrotor.sdkmaster.model;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayType implements Serializable {
    private String name;
    private String icon;
    private String payway;
    private boolean choice;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPayway() {
        return payway;
    }

    public boolean isChoice() {
        return choice;
    }
}
