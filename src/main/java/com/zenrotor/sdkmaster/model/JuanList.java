/*
 * Holds a coupon list; getList returns null if the field was never filled.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * 代金券列表
 */
public class JuanList {
    private List<JuanDetails> list;

    public List<JuanDetails> getList() {
        return list;
    }
}
