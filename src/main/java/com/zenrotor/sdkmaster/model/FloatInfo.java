/*
 * Wraps the float-ball menu's item list in one public field.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * 悬浮球菜单
 */
public class FloatInfo {
    public List<FloatItem> list;
}
