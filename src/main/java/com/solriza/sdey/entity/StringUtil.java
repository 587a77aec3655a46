/*
 * Static string helpers: a SHA-256 digest rendered as hex, and a test for Chinese text.
 */
package com.solriza.sdey.entity;

import cn.org.bjca.mssp.msspjce.util.encoders.Hex;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class StringUtil {
    /**
     * 功能描述：计算字符串的hash值
     */
    public static String getHashValueByStr(String str){
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.reset();
            // The text is encoded as UTF-8 first, so the 64-character hex result matches other
            // UTF-8 SHA-256 tools. A missing UTF-8 charset exits the process with status -2, and a
            // missing SHA-256 algorithm exits with -3.
            byte[] ret = sha.digest(str.getBytes("utf-8"));
            if( ret.length != 32){
                System.out.println("计算hash值失败");
                return null;
            }
            String hash = Hex.toHexString(ret);
            return hash;
        } catch (UnsupportedEncodingException ex) {
            System.exit(-2);
        } catch (NoSuchAlgorithmException ex) {
            System.exit(-3);
        }
        return null;
    }


    /**
     * 判断字符串中是否包含有中文字符
     */
    public static boolean isContainChinese(String param) {
        if (StringUtils.isEmpty(param)) {
            return false;
        }
        // Matches one CJK ideograph from U+4E00 to U+9FA5 or one full-width punctuation mark.
        // find() stops at the first hit anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5\\！\\，\\。\\（\\）\\《\\》\\“\\”\\？\\：\\；\\【\\】]");
        Matcher m = p.matcher(param);
        return m.find();
    }
}
