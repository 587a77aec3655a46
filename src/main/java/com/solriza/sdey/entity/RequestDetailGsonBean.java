/*
 * Models a JSON reply wrapping one consultation record in data alongside errorcode and message
 * strings. DataBean holds the record's hospital, department, doctor, patient and status values
 * plus three BusConsultation lists, and picture entries in BusConsultationPicInfosBean point back
 * through their own ConsultationID. Every accessor returns or stores the field unchanged, so
 * fields never set stay null, or 0 for the int fields.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class RequestDetailGsonBean {

    /**
     * data stays null when nothing set it, and getData does not guard against that, so callers
     * check it before chaining into DataBean.
     */
    private DataBean data;
    /**
     * errorcode is kept as a String, so comparisons against a success code must be string
     * comparisons, not numeric ones.
     */
    private String errorcode;
    private String message;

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

    /**
     * Field names keep their capitalised spellings, including ApplayScore, so name-based binding
     * expects keys spelled exactly that way. Setters assign without this. except where the
     * parameter shares the field's name, as in setHID and setPID.
     */
    public static class DataBean {

        private String ConsultationID;
        private String HID;
        private String HospName;
        private String DeptID;
        private String DeptName;
        private String DoctorID;
        private String DocName;
        /**
         * PID, ApplayScore, ReceiveScore, RefuseReason and ConsultationGroupID are declared
         * Object, so they can hold whatever value type arrives; callers must test the runtime type
         * before casting, and a numeric value need not be a String.
         */
        private Object PID;
        private String PatientName;
        private String PatientSex;
        /**
         * Age and Status are primitive ints: they read 0 when never set, which cannot be told
         * apart from a real 0.
         */
        private int Age;
        private String Remark;
        private String Purpose;
        private int Status;
        private String ApplyCID;
        private String AddTime;
        private Object ApplayScore;
        private Object ReceiveScore;
        private String Diagnosis;
        private String ComeTime;
        private String Ward;
        private String BedNo;
        private Object RefuseReason;
        private Object ConsultationGroupID;
        /**
         * The message and log lists use a wildcard element type, so their elements can only be
         * read as Object; only the picture list has a declared element class.
         */
        private List<?> BusConsultationMessageInfos;
        private List<BusConsultationPicInfosBean> BusConsultationPicInfos;
        private List<?> BusConsultationLogInfos;

        public String getConsultationID() {
            return ConsultationID;
        }

        public void setConsultationID(String consultationID) {
            ConsultationID = consultationID;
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

        public void setHospName(String hospName) {
            HospName = hospName;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String deptName) {
            DeptName = deptName;
        }

        public String getDoctorID() {
            return DoctorID;
        }

        public void setDoctorID(String doctorID) {
            DoctorID = doctorID;
        }

        public String getDocName() {
            return DocName;
        }

        public void setDocName(String docName) {
            DocName = docName;
        }

        /**
         * Returns the untyped value as stored; converting it for display is left to the caller.
         */
        public Object getPID() {
            return PID;
        }

        public void setPID(Object PID) {
            this.PID = PID;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String patientName) {
            PatientName = patientName;
        }

        public String getPatientSex() {
            return PatientSex;
        }

        public void setPatientSex(String patientSex) {
            PatientSex = patientSex;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getPurpose() {
            return Purpose;
        }

        public void setPurpose(String purpose) {
            Purpose = purpose;
        }

        /**
         * Returns the raw int status; what each value means is decided by the code that reads it.
         */
        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getApplyCID() {
            return ApplyCID;
        }

        public void setApplyCID(String applyCID) {
            ApplyCID = applyCID;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String addTime) {
            AddTime = addTime;
        }

        public Object getApplayScore() {
            return ApplayScore;
        }

        public void setApplayScore(Object applayScore) {
            ApplayScore = applayScore;
        }

        public Object getReceiveScore() {
            return ReceiveScore;
        }

        public void setReceiveScore(Object receiveScore) {
            ReceiveScore = receiveScore;
        }

        public String getDiagnosis() {
            return Diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            Diagnosis = diagnosis;
        }

        public String getComeTime() {
            return ComeTime;
        }

        public void setComeTime(String comeTime) {
            ComeTime = comeTime;
        }

        public String getWard() {
            return Ward;
        }

        public void setWard(String ward) {
            Ward = ward;
        }

        public String getBedNo() {
            return BedNo;
        }

        public void setBedNo(String bedNo) {
            BedNo = bedNo;
        }

        public Object getRefuseReason() {
            return RefuseReason;
        }

        public void setRefuseReason(Object refuseReason) {
            RefuseReason = refuseReason;
        }

        public Object getConsultationGroupID() {
            return ConsultationGroupID;
        }

        public void setConsultationGroupID(Object consultationGroupID) {
            ConsultationGroupID = consultationGroupID;
        }

        /**
         * Returns the list reference itself, not a copy, so changes made through it are visible in
         * this DataBean.
         */
        public List<?> getBusConsultationMessageInfos() {
            return BusConsultationMessageInfos;
        }

        public void setBusConsultationMessageInfos(List<?> busConsultationMessageInfos) {
            BusConsultationMessageInfos = busConsultationMessageInfos;
        }

        public List<BusConsultationPicInfosBean> getBusConsultationPicInfos() {
            return BusConsultationPicInfos;
        }

        /**
         * Stores the caller's list reference directly; later changes to that list show through
         * getBusConsultationPicInfos.
         */
        public void setBusConsultationPicInfos(List<BusConsultationPicInfosBean> busConsultationPicInfos) {
            BusConsultationPicInfos = busConsultationPicInfos;
        }

        public List<?> getBusConsultationLogInfos() {
            return BusConsultationLogInfos;
        }

        public void setBusConsultationLogInfos(List<?> busConsultationLogInfos) {
            BusConsultationLogInfos = busConsultationLogInfos;
        }

        /**
         * Each entry repeats the owning ConsultationID, so a picture can be matched to its
         * consultation on its own; PicName is Object while the other fields are Strings.
         */
        public static class BusConsultationPicInfosBean {

            private String PicID;
            private String ConsultationID;
            private String PicUrl;
            private Object PicName;
            private String AddTime;

            public String getPicID() {
                return PicID;
            }

            public void setPicID(String picID) {
                PicID = picID;
            }

            public String getConsultationID() {
                return ConsultationID;
            }

            public void setConsultationID(String consultationID) {
                ConsultationID = consultationID;
            }

            /**
             * PicUrl is returned unchanged, so a missing value yields null rather than the
             * normalised result that PicListBean in the other detail bean returns.
             */
            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String picUrl) {
                PicUrl = picUrl;
            }

            public Object getPicName() {
                return PicName;
            }

            public void setPicName(Object picName) {
                PicName = picName;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String addTime) {
                AddTime = addTime;
            }
        }
    }
}
