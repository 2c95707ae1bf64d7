/*
 * Converts dp to whole pixels, rounding to the nearest: 10 dp at density 1.75 is 17.5, and adding
 * 0.5 before the cast gives 18.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class MetricUtil {
    /** dp to pixels, rounded. */
    public static int getDip(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
