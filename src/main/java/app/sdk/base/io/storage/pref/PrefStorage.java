/*
 * Wraps one private SharedPreferences file for the SDK, holding the device id, a flag that turns
 * off an action hint, the last init timestamp and arbitrary string or boolean keys. Every write
 * uses commit(), so it is applied synchronously before the method returns.
 */
package app.sdk.base.io.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

public class PrefStorage {
	private static final String KEY_DEVICE_ID = "pref_device_id";
	private static final String KEY_TURN_OFF_ACTION_HINT = "pref_turn_off_action_hint";
	private static final String KEY_LAST_INIT_TIME = "pref_last_init_time";
	private final String prefName;
	private SharedPreferences preferences;

	public PrefStorage(Context context) {
		prefName = "com.zenrotor.huounion.sdk.pref";
		this.preferences = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public String getDeviceId() {
		return preferences.getString(KEY_DEVICE_ID, "");
	}

	/**
	 * With no stored value the current time is returned, so an unset time reads as now.
	 */
	public long getLastInitTime() {
		return preferences.getLong(KEY_LAST_INIT_TIME, new Date().getTime());
	}

	public void updateLastInitTime(){
		preferences.edit().putLong(KEY_LAST_INIT_TIME, new Date().getTime()).commit();
	}
	public void setDeviceId(final String deviceId) {
		preferences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}

	public void setTurnOffActionHint() {
		preferences.edit().putBoolean(KEY_TURN_OFF_ACTION_HINT, true).commit();
	}

	/**
	 * Joins onto any stored value: old "a", split ",", value "b" stores and returns "a,b"; with
	 * nothing stored, just "b" is stored and returned.
	 */
	public String appendString(String key, String value, String split) {
		String old = getString(key);
		if (!TextUtils.isEmpty(old)){
			value=old+split+value;
		}
		preferences.edit().putString(key, value).commit();
		return value;
	}

	/**
	 * Missing keys read as an empty string rather than null.
	 */
	public String getString(final String key) {
		return preferences.getString(key, "");
	}

	public boolean isTurnOffActionHint() {
		return preferences.getBoolean(KEY_TURN_OFF_ACTION_HINT, false);
	}

	public void setString(final String key, final String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void setBoolean(final String key, final boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(final String key) {
		return preferences.getBoolean(key, false);
	}
}
