package com.zenrotor.sdkmaster.utils;

import android.view.View;

/**
 * Ids for views built in code.
 */
public class ID {
    public static int next() {
        return View.generateViewId();
    }
}
