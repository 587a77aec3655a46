package com.solriza.sdey.tools;

import java.util.Locale;

/**
 * 加密工具: the password kept in the local LoginUser row is its MD5, upper-case hex.
 */
public class EncryptUtils {

    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        return MD5.stringToMD5(data).toUpperCase(Locale.ROOT);
    }
}
