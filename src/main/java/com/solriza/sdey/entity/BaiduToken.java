/*
 * Gson fills access_token from the JSON key of the same name; nothing else is read.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Baidu OAuth token answer.
 */
public class BaiduToken {
    @SerializedName("access_token")
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
