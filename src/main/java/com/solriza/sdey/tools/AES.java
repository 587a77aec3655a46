package com.solriza.sdey.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密, the first step of the request signature (Utils.getSignature, Network). The same text
 * always gives the same result: CBC with a fixed key and IV, PKCS5 padding, Base64 without line
 * breaks. The key is the deployment's own; the UTF-8 bytes are zero-padded to 16.
 */
public class AES {
    private static final String KEY = "YOUR_AES_KEY";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content) throws Exception {
        byte[] key = Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
