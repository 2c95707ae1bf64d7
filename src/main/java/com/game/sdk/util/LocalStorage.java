package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's stored key, kept in SharedPreferences.
 */
public class LocalStorage {
    private static final String PREFS_NAME = "sdk_local_storage";
    private static final String KEY_STORED_KEY = "stored_key";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored key, or null when none is stored. */
    public static String readKey(Context context) {
        return prefs(context).getString(KEY_STORED_KEY, null);
    }

    /** Puts a key that was read back in place. */
    public static void restoreKey(Context context, String key) {
        saveKey(context, key);
    }

    /** Makes a new random key, stores it and returns it. */
    public static String createKey(Context context) {
        String key = UUID.randomUUID().toString().replace("-", "");
        saveKey(context, key);
        return key;
    }

    public static void saveKey(Context context, String key) {
        prefs(context).edit().putString(KEY_STORED_KEY, key).commit();
    }
}
