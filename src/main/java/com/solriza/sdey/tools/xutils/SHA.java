/*
 * Hashes a string with the JCA "SHA" algorithm, which is SHA-1, over its UTF-8 bytes. The 20-byte
 * digest is returned as lower-case hex with two digits per byte, 40 characters in all.
 */
package com.solriza.sdey.tools.xutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA摘要, the last step of the request signature: 40 lower-case hex digits.
 */
public class SHA {

    public static String shaEncode(String inStr) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA");
            byte[] bytes = sha.digest(inStr.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns the signed byte into 0–255; for example byte -1 becomes 255, which
                // is written as "ff".
                int i = b & 0xff;
                // Values below 16 get a leading zero, so 0x0a is written as "0a" and every byte
                // keeps two digits.
                if (i < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(i));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
