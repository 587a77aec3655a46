package com.solriza.sdey.tools;

import java.util.UUID;

/**
 * 随机字符串: a new random id for each call's stream.
 */
public class RandomStringUtil {

    public static String uuId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
