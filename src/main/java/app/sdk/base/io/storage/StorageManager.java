/*
 * Gives the rest of the SDK one shared entry point to local storage: a lazily built singleton that
 * forwards key-value calls to a PrefStorage and whole-text file calls to a FileStorage. Both back
 * ends are created once in the private constructor from the application context, so every caller
 * works on the same preferences and the same file. Date checks on the stored init time are done
 * here, not in the preference layer.
 */
package app.sdk.base.io.storage;

import app.sdk.base.io.storage.file.FileStorage;
import app.sdk.base.io.storage.pref.PrefStorage;

import com.blankj.utilcode.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class StorageManager {

	private final PrefStorage prefStorage;
	private final FileStorage fileStorage;
	private final SimpleDateFormat dateFormat;

	private StorageManager() {
		prefStorage = new PrefStorage(Utils.getApp());
		fileStorage = new FileStorage(Utils.getApp());
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	/**
	 * The holder class is loaded only on the first call, so the constructor and its Utils.getApp()
	 * lookups run then, once per process.
	 */
	public static StorageManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void saveData(final String data) {
		fileStorage.writeData(data);
	}

	public String getDeviceId() {
		return prefStorage.getDeviceId();
	}

	public boolean isTurnOffActionHint() {
		return prefStorage.isTurnOffActionHint();
	}

	/**
	 * Compares the stored init time with today's local midnight: a last init yesterday at 23:00 is
	 * below midnight, so the result is true. When no time was ever stored, PrefStorage returns the
	 * current time, so the result is false.
	 */
	public boolean isLastInitBeforeToday() {
		final long lastInitTime = prefStorage.getLastInitTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getDefault());
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return lastInitTime < calendar.getTimeInMillis();
	}

	public void setDeviceId(final String deviceId) {
		prefStorage.setDeviceId(deviceId);
	}

	public void setTurnOffActionHint() {
		prefStorage.setTurnOffActionHint();
	}

	public void updateLastInitTime() {
		prefStorage.updateLastInitTime();
	}

	private static class InstanceHolder {
		private static StorageManager INSTANCE = new StorageManager();
	}

	public void setBoolean(final String key, final boolean value) {
		prefStorage.setBoolean(key, value);
	}

	public String getString(final String key) {
		return prefStorage.getString(key);
	}

	public boolean getBoolean(final String key) {
		return prefStorage.getBoolean(key);
	}

	public String readData() {
		return fileStorage.readData();
	}

	public void setString(final String key, final String value) {
		prefStorage.setString(key, value);
	}

	public String appendString(final String key, final String value, final String split) {
		return prefStorage.appendString(key, value, split);
	}

	/**
	 * Writing an empty string makes FileStorage open the file without append, so the file is
	 * truncated rather than deleted.
	 */
	public void clearData() {
		fileStorage.writeData("");
	}
}
