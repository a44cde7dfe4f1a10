package com.sydera.vip.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the DY list replies: the body is Base64 of a 16-byte IV followed by the
 * AES/CBC/PKCS5Padding ciphertext of UTF-8 text.
 */
public class AESCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String aesDecryptString(String content, String key) throws GeneralSecurityException {
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        // At least one byte must follow the IV. A body of only an IV, or shorter, is rejected
        // before the cipher runs.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("AES data too short: " + data.length + " bytes");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"),
                new IvParameterSpec(data, 0, IV_LENGTH));
        // doFinal checks the PKCS5 padding, so a wrong key usually fails here with
        // BadPaddingException.
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * The key text's UTF-8 bytes, zero-padded to the next AES key size (16, 24 or 32 bytes) and
     * cut at 32; "YOUR_AES_KEY" (12 bytes) becomes a 16-byte key.
     */
    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // Example: a 20-byte key is padded to 24 bytes, and a 40-byte key is cut to 32.
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        return Arrays.copyOf(raw, size);
    }
}
