/*
 * Models a list of consultation requests in three nested holders. The outer object carries data,
 * message and errorcode, DataBean carries a Total count and a Rows list, and RequestListInfo
 * carries one row. Every getter returns its field unchanged and every setter only stores, so
 * nothing here checks, converts or defaults a value. A caller reads getData(), then getRows(),
 * then walks each row. Only RequestListInfo implements Serializable, so a single row can be passed
 * on through Java serialization, while the outer object and DataBean cannot.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 会诊请求列表返回的数据Bean
 */
public class RequestListGsonBean {

    /**
     * Null until setData is called, and getData then returns null, so a caller must check it
     * before calling getRows().
     */
    private DataBean data;
    private String message;
    /**
     * errorcode and message are kept as plain text; nothing in this class interprets them or
     * relates them to whether data is present.
     */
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
         * Total is an int that defaults to 0 and is stored apart from Rows; nothing keeps it equal
         * to Rows.size(), so Total can read 25 while Rows holds 10 entries.
         */
        private int Total;
        /**
         * Stays null until setRows runs, which is not the same as an empty list; getRows returns
         * this same list reference, so any change a caller makes to it is seen by every later
         * getRows call.
         */
        private List<RequestListInfo> Rows;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<RequestListInfo> getRows() {
            return Rows;
        }

        public void setRows(List<RequestListInfo> Rows) {
            this.Rows = Rows;
        }

        /**
         * One request row; implementing Serializable lets it travel on its own, and since its
         * fields are String, int or Object, serialization succeeds only if whatever was stored in
         * the Object fields is itself serializable.
         */
        public static class RequestListInfo implements Serializable {

            private String ConsultationID;
            private String HID;
            /**
             * HospName, DeptName, DocName and the other Object-typed fields accept any value
             * through their setters, and the getters give no guarantee it is a String, so a reader
             * must check the runtime type before casting.
             */
            private Object HospName;
            private String DeptID;
            private Object DeptName;
            private String DoctorID;
            private Object DocName;
            private Object PID;
            private String PatientName;
            private String PatientSex;
            /**
             * Age and Status are primitives, so a row whose setter was never called reports 0, and
             * a recorded 0 cannot be told apart from a missing value.
             */
            private int Age;
            private String Remark;
            private String Purpose;
            private int Status;
            private Object ApplyCID;
            private String AddTime;
            /**
             * ApplayScore is typed Object while ReceiveScore is String, so the two scores cannot
             * be compared without first converting ApplayScore.
             */
            private Object ApplayScore;
            private String ReceiveScore;
            private String Diagnosis;
            private String ComeTime;
            private Object Ward;
            private Object BedNo;
            /**
             * The message, picture and log info fields hold whatever object was set, not a typed
             * list; nothing in this class reads their contents.
             */
            private Object BusConsultationMessageInfos;
            private Object BusConsultationPicInfos;
            private Object BusConsultationLogInfos;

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

            public Object getHospName() {
                return HospName;
            }

            public void setHospName(Object HospName) {
                this.HospName = HospName;
            }

            public String getDeptID() {
                return DeptID;
            }

            public void setDeptID(String DeptID) {
                this.DeptID = DeptID;
            }

            public Object getDeptName() {
                return DeptName;
            }

            public void setDeptName(Object DeptName) {
                this.DeptName = DeptName;
            }

            public String getDoctorID() {
                return DoctorID;
            }

            public void setDoctorID(String DoctorID) {
                this.DoctorID = DoctorID;
            }

            public Object getDocName() {
                return DocName;
            }

            public void setDocName(Object DocName) {
                this.DocName = DocName;
            }

            public Object getPID() {
                return PID;
            }

            public void setPID(Object PID) {
                this.PID = PID;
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

            public int getAge() {
                return Age;
            }

            public void setAge(int Age) {
                this.Age = Age;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getPurpose() {
                return Purpose;
            }

            public void setPurpose(String Purpose) {
                this.Purpose = Purpose;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public Object getApplyCID() {
                return ApplyCID;
            }

            public void setApplyCID(Object ApplyCID) {
                this.ApplyCID = ApplyCID;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public Object getApplayScore() {
                return ApplayScore;
            }

            public void setApplayScore(Object ApplayScore) {
                this.ApplayScore = ApplayScore;
            }

            public String getReceiveScore() {
                return ReceiveScore;
            }

            public void setReceiveScore(String ReceiveScore) {
                this.ReceiveScore = ReceiveScore;
            }

            public String getDiagnosis() {
                return Diagnosis;
            }

            public void setDiagnosis(String Diagnosis) {
                this.Diagnosis = Diagnosis;
            }

            public String getComeTime() {
                return ComeTime;
            }

            public void setComeTime(String ComeTime) {
                this.ComeTime = ComeTime;
            }

            public Object getWard() {
                return Ward;
            }

            public void setWard(Object Ward) {
                this.Ward = Ward;
            }

            public Object getBedNo() {
                return BedNo;
            }

            public void setBedNo(Object BedNo) {
                this.BedNo = BedNo;
            }

            public Object getBusConsultationMessageInfos() {
                return BusConsultationMessageInfos;
            }

            public void setBusConsultationMessageInfos(Object BusConsultationMessageInfos) {
                this.BusConsultationMessageInfos = BusConsultationMessageInfos;
            }

            public Object getBusConsultationPicInfos() {
                return BusConsultationPicInfos;
            }

            public void setBusConsultationPicInfos(Object BusConsultationPicInfos) {
                this.BusConsultationPicInfos = BusConsultationPicInfos;
            }

            public Object getBusConsultationLogInfos() {
                return BusConsultationLogInfos;
            }

            public void setBusConsultationLogInfos(Object BusConsultationLogInfos) {
                this.BusConsultationLogInfos = BusConsultationLogInfos;
            }
        }
    }
}
