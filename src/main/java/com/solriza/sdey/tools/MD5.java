/*
 * Computes MD5 digests of strings encoded as UTF-8, or of files streamed in 8 KB blocks, and both
 * are rendered through toHex.
 */
package com.solriza.sdey.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要, as 32 lower-case hex digits.
 */
public class MD5 {

    public static String stringToMD5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(string.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected. Callers must pass a
            // non-null string; EncryptUtils checks for null first.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件的MD5, read in blocks; null when the file can't be read.
     */
    public static String getFileMD5(File file) {
        // Missing paths and directories return null without opening anything.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            CLogger.e(e);
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking turns a signed byte into 0-255, e.g. -1 becomes 255 ("ff"). Values under 16
            // get a leading zero, so 0x0a becomes "0a" and each byte always yields two digits.
            int i = b & 0xff;
            if (i < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }
}
