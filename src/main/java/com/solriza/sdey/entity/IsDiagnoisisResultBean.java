package com.solriza.sdey.entity;

/**
 * Envelope of errorcode, message and data; "00000000" in errorcode is success.
 */
public class IsDiagnoisisResultBean {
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
     * PresStatus "3": a prescription is already open.
     */
    public static class DataBean {
        private String PresStatus;

        public String getPresStatus() {
            return PresStatus;
        }
    }
}
