/*
 * Holds a list of doctor summaries alongside an error code and a message. Each DataBean entry
 * stores only String fields, and every one of its getters turns null into a fixed default, so
 * reading an entry never yields null. DataBean implements Serializable, but the outer class does
 * not, so entries can be serialized on their own while the holder cannot.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class DoctorListGsonBean {

    private String errorcode;
    private String message;
    /**
     * Null until setData is called; getData returns this same list reference, not a copy.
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

    /**
     * Implements Serializable without a declared serialVersionUID, so the JVM computes one from
     * the class shape. Adding, removing or retyping a field changes that value, and instances
     * serialized before the change will no longer deserialize.
     */
    public static class DataBean implements Serializable {

        private String RDID;
        private String DocID;
        private String HID;
        private String DoctorName;
        private String DoctorLevel;
        private String DoctorLevelName;
        private String DoctorProf;
        private String Sex;
        private String Birthday;
        private String PhotoUrl;
        private String IsEnabled;
        private String IsFamous;
        private String Cid;
        private String Specialty;
        private String Introduction;

        /**
         * Like every getter in this class except getSex, this returns "" in place of null while
         * the field stays null. After setRDID(null), getRDID() gives "", so an empty value and an
         * unset one look the same to callers.
         */
        public String getRDID() {
            return RDID == null ? "" : RDID;
        }
        public void setRDID(String RDID) {
            this.RDID = RDID;
        }
        public String getDocID() {
            return DocID == null ? "" : DocID;
        }
        public void setDocID(String DocID) {
            this.DocID = DocID;
        }

        public String getHID() {
            return HID == null ? "" : HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public String getDoctorName() {
            return DoctorName == null ? "" : DoctorName;
        }

        public void setDoctorName(String DoctorName) {
            this.DoctorName = DoctorName;
        }

        public String getDoctorLevel() {
            return DoctorLevel == null ? "" : DoctorLevel;
        }

        public void setDoctorLevel(String DoctorLevel) {
            this.DoctorLevel = DoctorLevel;
        }

        public String getDoctorProf() {
            return DoctorProf == null ? "" : DoctorProf;
        }

        public void setDoctorProf(String DoctorProf) {
            this.DoctorProf = DoctorProf;
        }

        /**
         * The only getter here whose default is not empty: a null Sex reads as "3", and
         * setSex("2") reads back as "2".
         */
        public String getSex() {
            return Sex == null ?"3":Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getBirthday() {
            return Birthday == null ? "" : Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public String getPhotoUrl() {
            return PhotoUrl == null ? "" : PhotoUrl;
        }

        public void setPhotoUrl(String PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public String getIsEnabled() {
            return IsEnabled == null ? "" : IsEnabled;
        }

        public void setIsEnabled(String IsEnabled) {
            this.IsEnabled = IsEnabled;
        }

        public String getIsFamous() {
            return IsFamous == null ? "" : IsFamous;
        }

        public void setIsFamous(String IsFamous) {
            this.IsFamous = IsFamous;
        }

        public String getCid() {
            return Cid == null ? "" : Cid;
        }

        public void setCid(String Cid) {
            this.Cid = Cid;
        }

        public String getSpecialty() {
            return Specialty == null ? "" : Specialty;
        }

        public void setSpecialty(String Specialty) {
            this.Specialty = Specialty;
        }

        public String getIntroduction() {
            return Introduction == null ? "" : Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public String getDoctorLevelName() {
            return DoctorLevelName == null ? "" : DoctorLevelName;
        }

        public void setDoctorLevelName(String DoctorLevelName) {
            this.DoctorLevelName = DoctorLevelName;
        }
    }
}
