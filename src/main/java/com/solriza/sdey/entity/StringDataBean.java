package com.solriza.sdey.entity;

/**
 * Envelope whose data is one string (e.g. an uploaded image path).
 */
public class StringDataBean {
    private String errorcode;
    private String data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getData() {
        return data;
    }
}
