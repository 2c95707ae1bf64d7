/*
 * One float-menu entry: a display name that can be set, and a URL that can only be read.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 悬浮球菜单项
 */
public class FloatItem {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }
}
