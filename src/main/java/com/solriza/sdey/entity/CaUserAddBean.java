package com.solriza.sdey.entity;

/**
 * Envelope of errorcode, message and data; "00000000" in errorcode is success.
 */
public class CaUserAddBean {
    private String errorcode;
    private String message;
    private DataBean data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * UserId is the new CA user's MSSP id.
     */
    public static class DataBean {
        private String UserId;

        public String getUserId() {
            return UserId;
        }
    }
}
