package com.solriza.sdey.entity;

/**
 * Envelope read for its errorcode and message only.
 */
public class NoDataGsonBean {
    private String errorcode;
    private String message;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }
}
