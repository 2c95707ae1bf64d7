/*
 * Robolectric tests of device and storage helpers: how the unique id is chosen and saved, how the
 * active network maps to a label, the once-per-process open counter, free-space checks, account
 * and password rules, and StorageManager's preference and data-file helpers. Before each test,
 * reflection swaps in a new StorageManager singleton and clears DeviceInfo's cached open count, so
 * each test starts like a fresh process. newId and net each set one input and read the result back
 * through DeviceInfo.
 */
package app.sdk.common.util;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.*;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.sdk.base.io.storage.StorageManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceStorageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StorageManager sm;

    @Before
    public void freshProcess() throws Exception {
        // Replaces the INSTANCE field of StorageManager's nested InstanceHolder with a newly
        // constructed object, so no earlier test's instance is reused.
        ReflectionHelpers.setStaticField(Class.forName(StorageManager.class.getName() + "$InstanceHolder"),
                "INSTANCE", ReflectionHelpers.callConstructor(StorageManager.class));
        sm = StorageManager.getInstance();
        // With the cached count cleared, getOpenCount reads the preferences again, as after a
        // restart.
        ReflectionHelpers.setStaticField(DeviceInfo.class, "openCount", null);
    }

    /**
     * Clears DeviceInfo's cached uniqueId so getUniqueId works it out again from the stored id set
     * here and from the device.
     */
    private String newId(String stored) {
        ReflectionHelpers.setStaticField(DeviceInfo.class, "uniqueId", null);
        sm.setDeviceId(stored);
        return DeviceInfo.getUniqueId();
    }

    @Test
    public void uniqueIdOrderAndSave() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei1");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        // A non-empty stored id wins over the IMEI and ANDROID_ID set above.
        assertEquals("stored1", newId("stored1"));
        // With an empty stored id the IMEI comes next. The following line shows it was also saved
        // to storage.
        assertEquals("imei1", newId(""));
        assertEquals("imei1", sm.getDeviceId());
        shadowOf(tm).setDeviceId(null);
        // With no IMEI, ANDROID_ID is used.
        assertEquals("aid1", newId(""));
        // With this ANDROID_ID value the id comes from a generated UUID instead. The round trip
        // through UUID.fromString checks its form, and the id is saved as well.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = newId("");
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, sm.getDeviceId());
    }

    /**
     * Installs an active network of the given type, subtype and subtype name, connected or not,
     * and returns the label getNetworkType gives for it.
     */
    private String net(int type, int sub, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, sub, true, connected);
        // The subtype name is written straight into the field because the shadow's factory takes
        // no name.
        ReflectionHelpers.setField(info, "mSubtypeName", name);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return DeviceInfo.getNetworkType();
    }

    @Test
    public void networkTypeMappingAndDeviceInfoLine() {
        int m = ConnectivityManager.TYPE_MOBILE;
        // A network that is not connected gets an empty label, even on LTE.
        assertEquals("", net(m, NETWORK_TYPE_LTE, "LTE", false));
        // Mobile subtypes map to generations: EDGE gives 2G, LTE gives 4G, TD-SCDMA gives 3G and
        // NR gives NR. Wi-Fi gives WIFI whatever its subtype.
        assertEquals("2G", net(m, NETWORK_TYPE_EDGE, "EDGE", true));
        assertEquals("4G", net(m, NETWORK_TYPE_LTE, "LTE", true));
        assertEquals("3G", net(m, NETWORK_TYPE_TD_SCDMA, "td-scdma", true));
        assertEquals("NR", net(m, NETWORK_TYPE_NR, "NR", true));
        assertEquals("WIFI", net(ConnectivityManager.TYPE_WIFI, 0, null, true));
        String info = DeviceInfo.getDeviceInfo(app);
        // The info line is pipe-separated. It starts with android and ends with the unique id, the
        // MAC address, the WIFI label set just above, and 1.0.11.
        assertTrue(info, info.startsWith("android|") && info.endsWith("|" + DeviceInfo.getUniqueId() + "|"
                + DeviceInfo.getMacAddress(app) + "|WIFI|1.0.11"));
    }

    @Test
    public void openCountOncePerProcessAndWraps() {
        SharedPreferences sp = app.getSharedPreferences(app.getPackageName(), 0);
        sp.edit().putInt(DeviceInfo.OPEN_COUNT_KEY, 5).commit();
        // A stored 5 becomes 6 on the first call in a process. The second call returns the cached
        // 6 without counting again.
        assertEquals(6, DeviceInfo.getOpenCount());
        assertEquals(6, DeviceInfo.getOpenCount());
        ReflectionHelpers.setStaticField(DeviceInfo.class, "openCount", null);
        // From a stored Integer.MAX_VALUE - 101, the next count is 1, not MAX_VALUE - 100, and 1
        // is written back.
        sp.edit().putInt(DeviceInfo.OPEN_COUNT_KEY, Integer.MAX_VALUE - 101).commit();
        assertEquals(1, DeviceInfo.getOpenCount());
        assertEquals(1, sp.getInt(DeviceInfo.OPEN_COUNT_KEY, 0));
    }

    @Test
    public void freeSpaceIsStrictMegabytesAndDirUnderData() {
        // At Robolectric's 4096-byte StatFs blocks, 25600 available blocks are exactly 100 MB. So
        // "above" is strict: true for 99 and false for 100.
        ShadowStatFs.registerStats(StorageInfo.getInternalFilesPath(), 30000, 25600, 25600);
        assertTrue(StorageInfo.isInternalFreeAbove(99));
        assertFalse(StorageInfo.isInternalFreeAbove(100));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 30000, 512, 512);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 512 blocks of 4096 bytes are exactly 2 MB, so this check holds for 1 but not for 2.
        assertTrue(StorageInfo.isExternalWritableUnder(1));
        assertFalse(StorageInfo.isExternalWritableUnder(2));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Once the external storage is unmounted, the check fails even for 1 MB.
        assertFalse(StorageInfo.isExternalWritableBelow(1));
        // The SDK directory HuoUnionSdkCenter sits in the app's data directory, beside files.
        assertEquals(app.getFilesDir().getParent() + "/HuoUnionSdkCenter", AppDirs.getInternalDir());
    }

    @Test
    public void accountPasswordAndSequentialDigits() {
        // Accounts need 6 to 16 characters: 6 and 16 pass, while 5 and 17 fail.
        assertTrue(Validators.isValidAccount("abc123") && Validators.isValidAccount("A234567890123456"));
        assertFalse(Validators.isValidAccount("abc12") || Validators.isValidAccount("A2345678901234567"));
        // An underscore fails an account, and non-Latin characters fail a password.
        assertFalse(Validators.isValidAccount("abc_123") || Validators.isValidPassword("密码pass12"));
        assertTrue(Validators.isValidPassword("Pass12") && Validators.isSequentialDigits("5678"));
        // Sequential means each digit is one more than the one before: 5678 passes, while a skip
        // (5679), a descending run (4321) and a non-digit all fail.
        assertFalse(Validators.isSequentialDigits("5679") || Validators.isSequentialDigits("4321"));
        assertFalse(Validators.isSequentialDigits("12a4"));
    }

    @Test
    public void prefAppendLastInitDayAndFileAppendTruncate() {
        // appendString keeps the value under the key and joins each new item with the separator.
        assertEquals("a", sm.appendString("k", "a", ","));
        assertEquals("a,b", sm.appendString("k", "b", ","));
        // With no init time saved yet, the check is false.
        assertFalse(sm.isLastInitBeforeToday());
        Calendar c = Calendar.getInstance();
        // 23:50 yesterday may be only minutes ago, so the check must compare calendar days, not a
        // 24-hour span.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1, 23, 50, 0);
        // Writes directly to the SDK's preference file, under the key StorageManager reads.
        app.getSharedPreferences("com.zenrotor.huounion.sdk.pref", 0).edit()
                .putLong("pref_last_init_time", c.getTimeInMillis()).commit();
        assertTrue(sm.isLastInitBeforeToday());
        // Saving the time now makes the check false again.
        sm.updateLastInitTime();
        assertFalse(sm.isLastInitBeforeToday());

        // Each saveData appends, and null adds nothing. readData returns the lines joined by \r\n
        // with no trailing break.
        sm.saveData("a\n");
        sm.saveData("b\n");
        sm.saveData(null);
        assertEquals("a\r\nb", sm.readData());
        sm.clearData();
        // After clearData, readData returns null, not an empty string.
        assertNull(sm.readData());
    }
}
