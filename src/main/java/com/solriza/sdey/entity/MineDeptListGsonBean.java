/*
 * Gson model of the user's department list. With no SerializedName, Gson's default naming matches
 * fields to keys such as "DeptID" by exact spelling, so renaming a field stops it from being
 * filled.
 */
package com.solriza.sdey.entity;

import java.util.List;

/**
 * Envelope of errorcode, message and data; "00000000" in errorcode is success.
 */
public class MineDeptListGsonBean {
    private String errorcode;
    private List<DataBean> data;

    public String getErrorcode() {
        return errorcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String DeptID;
        private String DeptName;

        public String getDeptID() {
            return DeptID;
        }

        public String getDeptName() {
            return DeptName;
        }
    }
}
