/*
 * Models a paged list reply: an error code and message wrap a DataBean holding a total count and a
 * list of rows, each row describing one consultation with patient, department, time and status
 * values. Rows are Serializable, so a single row can be handed on by itself, while the outer
 * wrappers are not. Accessors store and return values unchanged, and isMdt is the only derived
 * value.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class ConsultationListForMeGsonBean {

    /**
     * The error code is kept as text, so any success test compares strings rather than numbers.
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
         * Total is stored on its own; nothing here keeps it equal to Rows.size(), so it can differ
         * from the number of rows actually held.
         */
        private int Total;
        /**
         * Null until set; an empty list and a missing one can be told apart only by checking for
         * null.
         */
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

        /**
         * Static, so rows can be created without an outer instance; implementing Serializable lets
         * a row travel alone, and every field is a String or int, so all of them serialize.
         */
        public static class RowsBean implements Serializable {

            private String ConsultationID;
            private String ItemId;
            private String ApplyHID;
            private String ApplyHospName;
            private String ConsultationType;
            private String PatientName;
            private String PatientSex;
            /**
             * A primitive, so a missing age reads as 0, the same as a real 0.
             */
            private int PatientAge;
            private String ApplyDeptContent;
            /**
             * The two time fields are kept side by side; nothing here derives AddTimeFormat from
             * AddTime, so each must be set separately.
             */
            private String AddTime;
            private String AddTimeFormat;
            /**
             * Status and ItemStatus are separate codes that default to 0; nothing here ties one to
             * the other.
             */
            private int Status;
            private String Ward;
            private String BedNo;
            private String ApplyDeptId;
            private String ReceiveDeptId;
            private int ItemStatus;
            private String Purpose;
            //会诊单是否三级以上MDT，1：是，2：不是
            private int IsMdt;

            public int getIsMdt() {
                return IsMdt;
            }

            public void setIsMdt(int isMdt) {
                IsMdt = isMdt;
            }

            /**
             * Collapses the code to a boolean: 1 gives true, and every other value, including 2
             * and the unset default 0, gives false. For example, a row whose IsMdt was never set
             * reports false.
             */
            public boolean isMdt() {
                return IsMdt == 1;
            }

            public String getAddTimeFormat() {
                return AddTimeFormat;
            }

            public void setAddTimeFormat(String addTimeFormat) {
                AddTimeFormat = addTimeFormat;
            }

            public String getConsultationID() {
                return ConsultationID;
            }

            public void setConsultationID(String ConsultationID) {
                this.ConsultationID = ConsultationID;
            }

            public String getItemId() {
                return ItemId;
            }

            public void setItemId(String ItemId) {
                this.ItemId = ItemId;
            }

            public String getApplyHID() {
                return ApplyHID;
            }

            public void setApplyHID(String ApplyHID) {
                this.ApplyHID = ApplyHID;
            }

            public String getApplyHospName() {
                return ApplyHospName;
            }

            public void setApplyHospName(String ApplyHospName) {
                this.ApplyHospName = ApplyHospName;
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

            public String getApplyDeptContent() {
                return ApplyDeptContent;
            }

            public void setApplyDeptContent(String ApplyDeptContent) {
                this.ApplyDeptContent = ApplyDeptContent;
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

            public String getApplyDeptId() {
                return ApplyDeptId;
            }

            public void setApplyDeptId(String ApplyDeptId) {
                this.ApplyDeptId = ApplyDeptId;
            }

            public String getReceiveDeptId() {
                return ReceiveDeptId;
            }

            public void setReceiveDeptId(String ReceiveDeptId) {
                this.ReceiveDeptId = ReceiveDeptId;
            }

            public int getItemStatus() {
                return ItemStatus;
            }

            public void setItemStatus(int ItemStatus) {
                this.ItemStatus = ItemStatus;
            }

            public String getPurpose() {
                return Purpose;
            }

            public void setPurpose(String Purpose) {
                this.Purpose = Purpose;
            }
        }
    }
}
