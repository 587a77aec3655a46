/*
 * Models a doctor search result in which data is a list of DataBean entries held directly, with no
 * Total count, beside message and errorcode. Neither the outer class nor DataBean implements
 * Serializable. DataBean is a plain holder except for getSex, which substitutes a fixed code for a
 * missing sex value. departmentName, doctorIntroduction, doctorSpecialty and Empid are typed
 * Object and reach callers exactly as set.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class SearchDoctorInfoBean {

    private String message;
    private String errorcode;
    /**
     * Null until setData runs; a null list and an empty list are distinct here, and getData
     * returns the stored reference itself.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * doctorRDID and CID are separate identifiers; nothing in this class links or checks them.
         */
        private String doctorRDID;

        private String IsOA;
        private String userName;
        /**
         * These Object fields give no guarantee of holding a String, so check the runtime type
         * before casting.
         */
        private Object departmentName;
        private String userPortraitURL;
        private String Sex;
        private String hospitalName;
        private Object doctorIntroduction;
        private Object doctorSpecialty;
        private Object Empid;
        private String CID;

        // 性别为空时返回 "3"
        public String getSex() {
            // The null test must come first, because || stops there and equals is never called on
            // null. Only an exact empty string is replaced: a sex of " " (one space) is returned
            // unchanged, and "1" comes back as "1".
            return Sex==null||Sex.equals("")?"3":Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public String getUserPortraitURL() {
            return userPortraitURL;
        }

        public void setUserPortraitURL(String userPortraitURL) {
            this.userPortraitURL = userPortraitURL;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDoctorRDID() {
            return doctorRDID;
        }

        public void setDoctorRDID(String doctorRDID) {
            this.doctorRDID = doctorRDID;
        }

        public String getIsOA() {
            return IsOA;
        }

        public void setIsOA(String IsOA) {
            this.IsOA = IsOA;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public Object getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(Object departmentName) {
            this.departmentName = departmentName;
        }

        public Object getDoctorIntroduction() {
            return doctorIntroduction;
        }

        public void setDoctorIntroduction(Object doctorIntroduction) {
            this.doctorIntroduction = doctorIntroduction;
        }

        public Object getDoctorSpecialty() {
            return doctorSpecialty;
        }

        public void setDoctorSpecialty(Object doctorSpecialty) {
            this.doctorSpecialty = doctorSpecialty;
        }

        public Object getEmpid() {
            return Empid;
        }

        public void setEmpid(Object Empid) {
            this.Empid = Empid;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }
    }
}
