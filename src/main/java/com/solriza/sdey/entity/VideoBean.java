/*
 * Carries three strings, AccessKeyId, AccessKeySecret and SecurityToken, each mapped to a
 * same-named JSON key by @SerializedName; it only stores them, with no expiry handling or
 * validation.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

public class VideoBean {

    @SerializedName("AccessKeyId")
    private String AccessKeyId;
    /**
     * toString is not overridden, so printing the bean shows only class name and hash code, not
     * these values.
     */
    @SerializedName("AccessKeySecret")
    private String AccessKeySecret;
    @SerializedName("SecurityToken")
    private String SecurityToken;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }
}
