/*
 * Decrypts data that was RSA-encrypted with the matching private key, using the public key and
 * PKCS#1 padding. The Base64 input is decoded, cut into blocks the size of the key modulus, and
 * each block is decrypted on its own. The plain parts are joined in order.
 */
package com.game.sdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key.
 */
public class CipherUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Decrypts Base64 text (as bytes) with a Base64 X.509 public key, one key-sized block at a time.
     */
    public static byte[] decryptByPublicKey(byte[] base64Data, String base64X509Key) throws Exception {
        byte[] keyBytes = Base64.decode(base64X509Key, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        // Block size in bytes comes from the modulus length. A 2048-bit key gives 256, so 512
        // decoded bytes make two blocks, at offsets 0 and 256.
        int blockSize = ((RSAKey) publicKey).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // Math.min trims the last block to whatever remains. For example, 300 bytes with
            // 256-byte blocks are passed as 256 and then 44.
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
