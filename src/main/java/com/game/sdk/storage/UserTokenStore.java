/*
 * Keeps one user token in a static field backed by private SharedPreferences. init must run first;
 * before it, getToken sees only the in-memory value and setToken does not persist anything.
 */
package com.game.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserTokenStore {
	public static final String USER_TOKEN_KEY = "prfs_user_token";
	protected static SharedPreferences prefs;
	/**
	 * Kept in memory and in prefs under USER_TOKEN_KEY, so it outlives the process.
	 */
	protected static String token;

	public static synchronized void init(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(UserTokenStore.class.getName(), Context.MODE_PRIVATE);
		}
	}

	public static String getToken() {
		// Loads lazily; if nothing is stored the field stays null, so later calls read prefs
		// again.
		if (token == null && prefs != null) {
			token = prefs.getString(USER_TOKEN_KEY, null);
		}
		return token;
	}

	public static boolean hasToken() {
		return !TextUtils.isEmpty(getToken());
	}

	public static void setToken(String tk) {
		// Null or empty tokens are ignored, so setToken cannot erase a token; clearToken does
		// that.
		if (!TextUtils.isEmpty(tk)) {
			token = tk;
			if (prefs != null) {
				prefs.edit().putString(USER_TOKEN_KEY, tk).apply();
			}
		}
	}

	/**
	 * 清理Token
	 */
	public static void clearToken(){
		token = null;
		if (prefs != null && prefs.edit() != null) {
			// clear() removes every entry in this preferences file, not only USER_TOKEN_KEY, and
			// commit writes synchronously.
			prefs.edit().clear().commit();
		}
	}
}
