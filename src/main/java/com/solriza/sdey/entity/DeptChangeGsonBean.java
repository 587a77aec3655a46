/*
 * Models a paged reply whose DataBean carries a total, a reply-level status code and the rows,
 * wrapped with an error code and message. Each row holds consultation, patient, hospital and
 * department values, plus an isChecked flag that changes only through setChecked. Rows are static
 * and Serializable, so they can be passed on alone, and no accessor does any check.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class DeptChangeGsonBean {

    /**
     * The error code is text, so callers compare it as a string.
     */
    private String errorcode;
    private String message;
    private DataBean data;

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
         * Total is not tied to Rows.size() anywhere here, so the two can differ.
         */
        private int Total;
        /**
         * A reply-level status, separate from each row's own Status; an unset value reads as 0.
         */
        private int Status;
        private List<RowsBean> Rows;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * Static nested and Serializable, so a row can be created and handed on without a
         * DataBean; every field is a String, int or boolean, all of which serialize.
         */
        public static class RowsBean implements Serializable {

            private String ConsultationID;
            private String HID;
            private String HospName;
            private String ConsultationType;
            private String PatientName;
            private String PatientSex;
            /**
             * Age and Status are primitives, so missing values read as 0.
             */
            private int PatientAge;
            private String AddTime;
            private int Status;
            private String Ward;
            private String BedNo;
            private String DeptId;
            private String DeptName;
            /**
             * A row carries both ItemId and ConsultationID; neither is checked for null or
             * compared with any other row.
             */
            private String ItemId;
            /**
             * Starts false for each new row and changes only through setChecked, so a list of rows
             * can be filtered on isChecked() to find the ones that were switched on.
             */
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getConsultationID() {
                return ConsultationID;
            }

            public void setConsultationID(String ConsultationID) {
                this.ConsultationID = ConsultationID;
            }

            public String getHID() {
                return HID;
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getHospName() {
                return HospName;
            }

            public void setHospName(String HospName) {
                this.HospName = HospName;
            }

            public String getConsultationType() {
                return ConsultationType;
            }

            public void setConsultationType(String ConsultationType) {
                this.ConsultationType = ConsultationType;
            }

            public String getPatientName() {
                return PatientName;
            }

            public void setPatientName(String PatientName) {
                this.PatientName = PatientName;
            }

            public String getPatientSex() {
                return PatientSex;
            }

            public void setPatientSex(String PatientSex) {
                this.PatientSex = PatientSex;
            }

            public int getPatientAge() {
                return PatientAge;
            }

            public void setPatientAge(int PatientAge) {
                this.PatientAge = PatientAge;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getWard() {
                return Ward;
            }

            public void setWard(String Ward) {
                this.Ward = Ward;
            }

            public String getBedNo() {
                return BedNo;
            }

            public void setBedNo(String BedNo) {
                this.BedNo = BedNo;
            }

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

            public String getItemId() {
                return ItemId;
            }

            public void setItemId(String itemId) {
                ItemId = itemId;
            }
        }
    }
}
