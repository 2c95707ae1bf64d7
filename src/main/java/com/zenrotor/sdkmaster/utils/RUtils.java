/*
 * Looks up view ids and layout resource ids by name in the app's own package through MResource,
 * giving 0 when none exists.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class RUtils {
    public static int id(Context context, String name) {
        return MResource.getIdByName(context, "id", name);
    }

    public static int layout(Context context, String name) {
        return MResource.getIdByName(context, "layout", name);
    }
}
