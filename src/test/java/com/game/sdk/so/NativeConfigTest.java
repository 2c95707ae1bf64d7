/*
 * Checks SdkNative helpers on the Robolectric application: manifest metadata lookup, the launch
 * counter kept in shared preferences, client values and the user token store. It also checks RSA
 * decryption of a stored key during initConfig. The second test encrypts with the private key, and
 * the SDK decrypts with the public key placed in AppConfig.publicKey, one separately sealed
 * 100-byte block at a time.
 */
package com.game.sdk.so;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import com.game.sdk.*;
import com.game.sdk.data.provider.ClientProvider;
import com.game.sdk.storage.UserTokenStore;
import com.game.sdk.util.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.ByteArrayOutputStream;
import java.security.*;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class NativeConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void metaDataOpenCountClientValuesAndToken() {
        assertEquals("6001", SdkNative.getMetaData(app, "APP_ID"));
        // A missing metadata key yields an empty string, not null.
        assertEquals("", SdkNative.getMetaData(app, "NO_SUCH_KEY"));
        SharedPreferences sp = app.getSharedPreferences(SdkNativeConstant.rsaPublicKeyPrefKey, 0);
        sp.edit().putInt("sp_openCnt", 4).commit();
        assertEquals(5, SdkNative.incrementOpenCount(app));
        assertEquals(6, SdkNative.incrementOpenCount(app));
        // Near Integer.MAX_VALUE the counter restarts: stored at MAX_VALUE - 101, the next value
        // is 1 rather than MAX_VALUE - 100.
        sp.edit().putInt("sp_openCnt", Integer.MAX_VALUE - 101).commit();
        assertEquals(1, SdkNative.incrementOpenCount(app));

        SdkNativeManager.getInstance().setAppContext(app);
        SdkNative.putValue(ClientProvider.KEY_SERVICE_TOKEN, "tok");
        // An empty value does not overwrite the stored token, so "tok" is still read back.
        SdkNative.putValue(ClientProvider.KEY_SERVICE_TOKEN, "");
        assertEquals("tok", SdkNative.getServiceToken());
        SdkNative.putValue(ClientProvider.KEY_LOCAL_ID, "L1");
        assertEquals("L1", SdkNative.getLocalId());
        // Clearing with a null argument still drops the service token, which then reads as null.
        SdkNative.clearLocalData(null);
        assertNull(SdkNative.getServiceToken());

        UserTokenStore.init(app);
        SharedPreferences tokens = app.getSharedPreferences(UserTokenStore.class.getName(), 0);
        tokens.edit().putString(UserTokenStore.USER_TOKEN_KEY, "old").commit();
        UserTokenStore.setToken("t1");
        // As with putValue, an empty token leaves the last one in place.
        UserTokenStore.setToken("");
        assertEquals("t1", UserTokenStore.getToken());
        UserTokenStore.clearToken();
        assertFalse(UserTokenStore.hasToken());
        // clearToken removes the key from the preferences file as well as from memory.
        assertTrue(tokens.getAll().isEmpty());
    }

    @Test
    public void storedKeyDecryptedPerBlockWithPublicKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        AppConfig.publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        // 200 'k' characters are sealed as two 100-byte blocks, each under the 117-byte limit of
        // PKCS#1 padding with a 1024-bit key.
        String secret = new String(new char[200]).replace('\0', 'k');
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        sealed.write(cipher.doFinal(secret.getBytes(), 0, 100));
        sealed.write(cipher.doFinal(secret.getBytes(), 100, 100));

        SdkNativeConstant.storedKey = null;
        // With no key saved, local mode returns false, saves nothing and falls back to the test
        // client key.
        assertFalse(SdkNative.initConfig(app, SdkNative.MODE_LOCAL));
        assertNull(LocalStorage.readKey(app));
        assertEquals("test_client_key", SdkNativeConstant.clientKey);

        LocalStorage.saveKey(app, Base64.encodeToString(sealed.toByteArray(), Base64.DEFAULT));
        SdkNative.initConfig(app, SdkNative.MODE_LOCAL);
        assertEquals(secret, SdkNativeConstant.storedKey);
        // After the saved key is erased, remote mode saves a key again, and storedKey still holds
        // the secret.
        LocalStorage.saveKey(app, null);
        SdkNative.initConfig(app, SdkNative.MODE_REMOTE);
        assertNotNull(LocalStorage.readKey(app));
        assertEquals(secret, SdkNativeConstant.storedKey);
    }
}
