package com.solriza.sdey.tools;

/**
 * Base64编码 of file contents sent inside request maps ("Files"), on one line.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
