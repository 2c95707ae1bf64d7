/*
 * Returns the display height in pixels, read through the application that Utils.getApp gives, so
 * no Context is passed in.
 */
package com.zenrotor.sdkmaster.utils;

import com.blankj.utilcode.util.Utils;

public class DisplayUtil {
    /** Screen height in pixels. */
    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
