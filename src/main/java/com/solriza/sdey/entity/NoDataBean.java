package com.solriza.sdey.entity;

/**
 * Envelope whose data is not read as a bean; callers show it as text.
 */
public class NoDataBean {
    private String errorcode;
    private String message;
    private Object data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
