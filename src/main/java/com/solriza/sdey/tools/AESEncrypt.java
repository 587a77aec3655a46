package com.solriza.sdey.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密 of the patient text in a scanned QR code (QrScanActivity). The text is Base64; it is
 * decrypted with AES/CBC/NoPadding, the key (UTF-8, zero-padded to 16 bytes) serving as IV too.
 * The zero bytes that fill the last block stay at the end, so callers trim() the result.
 */
public class AESEncrypt {
    private static final String TRANSFORMATION = "AES/CBC/NoPadding";

    /**
     * @return the decrypted text, or null when the data or key don't decrypt
     */
    public static String desEncrypt(String data, String key) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception e) {
            CLogger.e(e);
            return null;
        }
    }
}
