/*
 * Gson model of the user's departments with duty shifts. Each DataBean pairs a department with a
 * ShiftID and an IsApplyed value, all kept as strings. The field names double as JSON keys, so
 * they must stay spelled as they are.
 */
package com.solriza.sdey.entity;

import java.util.List;

/**
 * Envelope of errorcode, message and data; "00000000" in errorcode is success.
 */
public class MyDeptOnDutyGsonBean {
    private String errorcode;
    private String message;
    private List<DataBean> data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String DeptID;
        private String DeptName;
        private String ShiftID;
        /**
         * IsApplyed is kept as the text sent; this class gives no meaning to its values, so
         * callers compare strings.
         */
        private String IsApplyed;

        public String getDeptID() {
            return DeptID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public String getShiftID() {
            return ShiftID;
        }

        public String getIsApplyed() {
            return IsApplyed;
        }
    }
}
