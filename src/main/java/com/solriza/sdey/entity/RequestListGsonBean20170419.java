/*
 * Models a second list result for consultation requests with the same data, message and errorcode
 * wrapper, where DataBean adds an unread count NoReadNum beside Total and Rows. RowsBean is the
 * per-row record and the only Serializable type here. Unlike the plain holders, most String
 * getters in RowsBean pass the stored field through Utils.nullToString, so what a caller reads
 * back may differ from what was set, while setters always store the raw argument.
 */
package com.solriza.sdey.entity;

import com.solriza.sdey.tools.Utils;

import java.io.Serializable;
import java.util.List;

public class RequestListGsonBean20170419 {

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
         * NoReadNum, Total and Rows are set independently; nothing checks that NoReadNum is at
         * most Total or matches the rows whose IsRead value is set.
         */
        private int NoReadNum;
        private int Total;
        private List<RowsBean> Rows;

        public int getNoReadNum() {
            return NoReadNum;
        }

        public void setNoReadNum(int NoReadNum) {
            this.NoReadNum = NoReadNum;
        }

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

        public static class RowsBean implements Serializable{

            private String ConsultationID;
            private String ConsultationType;
            private String Purpose;
            private String HID;
            private String HospName;
            /**
             * IsMdt is kept as an int; getIsMdt exposes the raw number while isMdt gives the
             * boolean view of it.
             */
            private int IsMdt;
            private String PatientName;
            private String PatientSex;
            private int PatientAge;
            /**
             * AddTime and AddTimeFormat are separate strings; nothing here derives one from the
             * other, so each must be set for it to be filled.
             */
            private String AddTimeFormat;
            private String AddTime;
            /**
             * Status and IsRead are ints that default to 0; this class attaches no meaning to
             * their values.
             */
            private int Status;
            private int IsRead;
            private String Ward;
            private String BedNo;
            private String DeptId;
            private String DeptName;
            /**
             * ItemId is read through Utils.nullToString while ItemStatus is an int defaulting to
             * 0; the two are set separately and nothing links them.
             */
            private String ItemId;
            private int ItemStatus;

            public int getIsMdt() {
                return IsMdt;
            }

            public void setIsMdt(int IsMdt) {
                this.IsMdt = IsMdt;
            }
            /**
             * True only when IsMdt equals exactly 1: a value of 1 gives true, while 0 (the default
             * when never set), 2 or -1 all give false.
             */
            public boolean isMdt() {
                return IsMdt==1;
            }

            /**
             * getPurpose and getAddTimeFormat are the only String getters in this row that return
             * the field directly, so they can return null where the others go through
             * Utils.nullToString.
             */
            public String getPurpose() {
                return Purpose;
            }

            public void setPurpose(String Purpose) {
                this.Purpose = Purpose;
            }

            public String getAddTimeFormat() {
                return AddTimeFormat;
            }

            public void setAddTimeFormat(String AddTimeFormat) {
                this.AddTimeFormat = AddTimeFormat;
            }

            public int getIsRead() {
                return IsRead;
            }

            public void setIsRead(int IsRead) {
                this.IsRead = IsRead;
            }

            /**
             * Reads go through Utils.nullToString while setConsultationID stores the argument
             * untouched, so a set followed by a get need not hand back the same value, in
             * particular when the argument was null.
             */
            public String getConsultationID() {
                return Utils.nullToString(ConsultationID);
            }

            public void setConsultationID(String ConsultationID) {
                this.ConsultationID = ConsultationID;
            }

            public String getHID() {
                return Utils.nullToString(HID);
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getHospName() {
                return Utils.nullToString(HospName);
            }

            public void setHospName(String HospName) {
                this.HospName = HospName;
            }

            public String getConsultationType() {
                return Utils.nullToString(ConsultationType);
            }

            public void setConsultationType(String ConsultationType) {
                this.ConsultationType = ConsultationType;
            }

            public String getPatientName() {
                return Utils.nullToString(PatientName);
            }

            public void setPatientName(String PatientName) {
                this.PatientName = PatientName;
            }

            public String getPatientSex() {
                return Utils.nullToString(PatientSex);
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
                return Utils.nullToString(AddTime);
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
                return Utils.nullToString(Ward);
            }

            public void setWard(String Ward) {
                this.Ward = Ward;
            }

            public String getBedNo() {
                return Utils.nullToString(BedNo);
            }

            public void setBedNo(String BedNo) {
                this.BedNo = BedNo;
            }

            public String getDeptId() {
                return Utils.nullToString(DeptId);
            }

            public void setDeptId(String DeptId) {
                this.DeptId = DeptId;
            }

            public String getDeptName() {
                return Utils.nullToString(DeptName);
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public String getItemId() {
                return Utils.nullToString(ItemId);
            }

            public void setItemId(String ItemId) {
                this.ItemId = ItemId;
            }

            public int getItemStatus() {
                return ItemStatus;
            }

            public void setItemStatus(int ItemStatus) {
                this.ItemStatus = ItemStatus;
            }
        }
    }
}
