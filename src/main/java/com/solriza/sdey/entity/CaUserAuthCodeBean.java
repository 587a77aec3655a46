/*
 * Fields carry no @SerializedName, so a parser that maps by field name needs JSON keys that match
 * exactly, capitals included.
 */
package com.solriza.sdey.entity;

/**
 * Envelope of errorcode, message and data; "00000000" in errorcode is success.
 */
public class CaUserAuthCodeBean {
    private String errorcode;
    private String message;
    private DataBean data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the answer has no data object.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when data holds no AuthCode.
         */
        private String AuthCode;

        public String getAuthCode() {
            return AuthCode;
        }
    }
}
