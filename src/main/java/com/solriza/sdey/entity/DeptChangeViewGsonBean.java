/*
 * Models a reply for a list that also carries context shared by the whole list: a doctor name, a
 * department id and an isMyApply value sit in DataBean beside the total and the rows. Each row
 * carries consultation, patient, diagnosis, purpose, timing and ward values. The wrapper, DataBean
 * and rows are plain holders whose accessors store and return values unchanged. Rows are static
 * and Serializable, so one can be passed on without the wrapper.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class DeptChangeViewGsonBean {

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
         * Total is stored apart from Rows, so it can differ from Rows.size().
         */
        private int Total;
        private String DoctorName;
        /**
         * Sits at list level, so the whole reply has one DeptId, even though each row also has its
         * own DeptID.
         */
        private String DeptId;
        /**
         * Kept as a String, not a boolean, and unlike the fields beside it it starts with a
         * lowercase letter; its accessors are getIsMyApply and setIsMyApply, and any test on it
         * must compare text.
         */
        private String isMyApply;
        private List<RowsBean> Rows;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String DoctorName) {
            this.DoctorName = DoctorName;
        }

        public String getDeptId() {
            return DeptId;
        }

        public void setDeptId(String DeptId) {
            this.DeptId = DeptId;
        }

        public String getIsMyApply() {
            return isMyApply;
        }

        public void setIsMyApply(String isMyApply) {
            this.isMyApply = isMyApply;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * Static nested and Serializable; a row can be serialized only when the values stored in
         * its Object fields, IsEnabled and FinishTime, are themselves serializable.
         */
        public static class RowsBean implements Serializable{

            private String ConsultationID;
            private String DeptName;
            private String AddTime;
            private String HID;
            /**
             * The per-row DeptID, spelled with a capital D at the end unlike DataBean's DeptId;
             * the two are separate fields and nothing here compares them.
             */
            private String DeptID;
            private String ApplyRDID;
            private String ConsultationType;
            private String PatientName;
            private String PatientSex;
            /**
             * Age and Status are primitives, so missing values read as 0.
             */
            private int PatientAge;
            private String Diagnosis;
            private String Purpose;
            /**
             * ComeTime and AddTime are both text, so comparing or sorting them needs parsing
             * first.
             */
            private String ComeTime;
            private int Status;
            private String Ward;
            private String BedNo;
            /**
             * Stored as given; no code here links rows that share the same value.
             */
            private String ConsultationGroupID;
            /**
             * Typed as Object, so it holds whatever value was stored, for example a string, a
             * number, a boolean or null; callers must check the runtime type before casting.
             */
            private Object IsEnabled;
            /**
             * Also typed as Object: null and values of unexpected types both reach the caller
             * unchanged, so reading it as a time needs a type check first.
             */
            private Object FinishTime;

            public String getConsultationID() {
                return ConsultationID;
            }

            public void setConsultationID(String ConsultationID) {
                this.ConsultationID = ConsultationID;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getHID() {
                return HID;
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getDeptID() {
                return DeptID;
            }

            public void setDeptID(String DeptID) {
                this.DeptID = DeptID;
            }

            public String getApplyRDID() {
                return ApplyRDID;
            }

            public void setApplyRDID(String ApplyRDID) {
                this.ApplyRDID = ApplyRDID;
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

            public String getDiagnosis() {
                return Diagnosis;
            }

            public void setDiagnosis(String Diagnosis) {
                this.Diagnosis = Diagnosis;
            }

            public String getPurpose() {
                return Purpose;
            }

            public void setPurpose(String Purpose) {
                this.Purpose = Purpose;
            }

            public String getComeTime() {
                return ComeTime;
            }

            public void setComeTime(String ComeTime) {
                this.ComeTime = ComeTime;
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

            public String getConsultationGroupID() {
                return ConsultationGroupID;
            }

            public void setConsultationGroupID(String ConsultationGroupID) {
                this.ConsultationGroupID = ConsultationGroupID;
            }

            public Object getIsEnabled() {
                return IsEnabled;
            }

            public void setIsEnabled(Object IsEnabled) {
                this.IsEnabled = IsEnabled;
            }

            public Object getFinishTime() {
                return FinishTime;
            }

            public void setFinishTime(Object FinishTime) {
                this.FinishTime = FinishTime;
            }
        }
    }
}
