package com.solriza.sdey.entity;

import java.util.List;

/**
 * Envelope of errorcode, message and data; "00000000" in errorcode is success.
 */
public class PurposListGsonBean {
    private String errorcode;
    private List<DataBean> data;

    public String getErrorcode() {
        return errorcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String Meaning;

        public String getMeaning() {
            return Meaning;
        }
    }
}
