/*
 * Models a list of hospital departments. The outer object holds data, message and errorcode,
 * DataBean holds Total and a Rows list, and each Serializable RowsBean describes one department
 * with its hospital and parent department. Every accessor stores or returns its field unchanged,
 * so nulls pass straight through to callers.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 医院科室 mtd
 */
public class SelectMDTDeptBean {

    private DataBean data;
    private String message;
    private String errorcode;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Total defaults to 0 and is stored apart from Rows; Total can read 40 while Rows holds 20
         * entries, and nothing here reconciles them.
         */
        private int Total;
        private List<RowsBean> Rows;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        public static class RowsBean implements Serializable {

            private String DeptId;
            private String DeptName;
            /**
             * ParentDeptId and ParentDeptName are typed Object, so they accept any value and are
             * null if never set; a caller must check the runtime type before treating either as
             * text.
             */
            private Object ParentDeptId;
            private Object ParentDeptName;
            /**
             * The hospital id field here is spelled Hid, with accessors getHid and setHid, not HID
             * as in the request row beans.
             */
            private String Hid;
            private String HospitalName;
            /**
             * DeptType is a number and DeptTypeName a separate text; nothing ensures the two
             * agree, and DeptType reads 0 when never set.
             */
            private int DeptType;
            private String DeptTypeName;

            public String getDeptId() {
                return DeptId;
            }

            public void setDeptId(String DeptId) {
                this.DeptId = DeptId;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public Object getParentDeptId() {
                return ParentDeptId;
            }

            public void setParentDeptId(Object ParentDeptId) {
                this.ParentDeptId = ParentDeptId;
            }

            public Object getParentDeptName() {
                return ParentDeptName;
            }

            public void setParentDeptName(Object ParentDeptName) {
                this.ParentDeptName = ParentDeptName;
            }

            public String getHid() {
                return Hid;
            }

            public void setHid(String Hid) {
                this.Hid = Hid;
            }

            public String getHospitalName() {
                return HospitalName;
            }

            public void setHospitalName(String HospitalName) {
                this.HospitalName = HospitalName;
            }

            public int getDeptType() {
                return DeptType;
            }

            public void setDeptType(int DeptType) {
                this.DeptType = DeptType;
            }

            public String getDeptTypeName() {
                return DeptTypeName;
            }

            public void setDeptTypeName(String DeptTypeName) {
                this.DeptTypeName = DeptTypeName;
            }
        }
    }
}
