package com.game.sdk.data.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.model.ServiceHandle;

/**
 * A small key-value store in SharedPreferences. The service handle is read from the keys
 * KEY_SERVICE_TOKEN and KEY_LOCAL_ID.
 */
public class ClientProvider {
    public static final String KEY_SERVICE_TOKEN = "service_token";
    public static final String KEY_LOCAL_ID = "local_id";
    private static final String PREFS_NAME = "sdk_client_provider";

    private static ClientProvider instance;
    private final SharedPreferences prefs;

    private ClientProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ClientProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ClientProvider(context);
        }
        return instance;
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    /** Null when neither the service token nor the local id is stored. */
    public ServiceHandle getServiceHandle() {
        String serviceToken = prefs.getString(KEY_SERVICE_TOKEN, null);
        String localId = prefs.getString(KEY_LOCAL_ID, null);
        if (serviceToken == null && localId == null) {
            return null;
        }
        return new ServiceHandle(serviceToken, localId);
    }
}
