package com.solriza.sdey.entity;

/**
 * Envelope that reports status in "result" rather than "errorcode"; "00000000" is success.
 */
public class StringResultDataBean {
    private String result;

    public String getResult() {
        return result;
    }
}
