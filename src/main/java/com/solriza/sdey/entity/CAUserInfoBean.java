/*
 * Holds a response envelope of errorcode, message and one DataBean. DataBean has the same field
 * names as CAInfoBean.Child but no @SerializedName annotations, and this class has no xUtils
 * parser binding and no BaseEntity base. Any reflective mapper therefore binds keys by these
 * exact, case-sensitive field names, and renaming a field changes which key it reads. Several
 * fields are typed Object, so they accept whatever JSON value arrives, and callers must check the
 * runtime type before using them.
 */
package com.solriza.sdey.entity;

public class CAUserInfoBean {


    /**
     * Kept as a String, so any check of this code is a text comparison, not a numeric one.
     */
    private String errorcode;
    private String message;
    /**
     * Null when the response carries no data key, so check getData() for null before reading its
     * fields.
     */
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

    /**
     * Not Serializable, unlike CAInfoBean.Child, so it cannot go through Java serialization as it
     * stands.
     */
    public static class DataBean {

        private String RDID;
        private String DocID;
        private String HID;
        private String DoctorName;
        private String DoctorLevel;
        /**
         * Object-typed fields take any JSON value. If Gson fills them, a string arrives as String,
         * a number as Double, an object as a map, an array as a list and null stays null. Use
         * instanceof before casting.
         */
        private Object DoctorProf;
        private String Sex;
        private Object Birthday;
        private String PhotoUrl;
        private String IsEnabled;
        private Object IsFamous;
        private String Cid;
        private Object Specialty;
        private Object Introduction;
        private Object DoctorLevelName;
        /**
         * int, so a missing key leaves 0, which reads the same as an explicit 0.
         */
        private int IsConsultation;
        private String IsCom;
        private Object Onduty;
        private Object Loginname;
        private Object OnOtherDuty;
        private String MSSPID;
        private String IDNumber;

        public String getRDID() {
            return RDID;
        }

        public void setRDID(String RDID) {
            this.RDID = RDID;
        }

        public String getDocID() {
            return DocID;
        }

        public void setDocID(String DocID) {
            this.DocID = DocID;
        }

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String DoctorName) {
            this.DoctorName = DoctorName;
        }

        public String getDoctorLevel() {
            return DoctorLevel;
        }

        public void setDoctorLevel(String DoctorLevel) {
            this.DoctorLevel = DoctorLevel;
        }

        /**
         * Returns whatever runtime type the mapper produced, or null. Callers must not assume a
         * String.
         */
        public Object getDoctorProf() {
            return DoctorProf;
        }

        public void setDoctorProf(Object DoctorProf) {
            this.DoctorProf = DoctorProf;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        /**
         * Birthday is Object rather than a date type, so no parsing or format check happens here.
         */
        public Object getBirthday() {
            return Birthday;
        }

        public void setBirthday(Object Birthday) {
            this.Birthday = Birthday;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public String getIsEnabled() {
            return IsEnabled;
        }

        public void setIsEnabled(String IsEnabled) {
            this.IsEnabled = IsEnabled;
        }

        public Object getIsFamous() {
            return IsFamous;
        }

        public void setIsFamous(Object IsFamous) {
            this.IsFamous = IsFamous;
        }

        public String getCid() {
            return Cid;
        }

        public void setCid(String Cid) {
            this.Cid = Cid;
        }

        public Object getSpecialty() {
            return Specialty;
        }

        public void setSpecialty(Object Specialty) {
            this.Specialty = Specialty;
        }

        public Object getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(Object Introduction) {
            this.Introduction = Introduction;
        }

        public Object getDoctorLevelName() {
            return DoctorLevelName;
        }

        public void setDoctorLevelName(Object DoctorLevelName) {
            this.DoctorLevelName = DoctorLevelName;
        }

        public int getIsConsultation() {
            return IsConsultation;
        }

        public void setIsConsultation(int IsConsultation) {
            this.IsConsultation = IsConsultation;
        }

        public String getIsCom() {
            return IsCom;
        }

        public void setIsCom(String IsCom) {
            this.IsCom = IsCom;
        }

        public Object getOnduty() {
            return Onduty;
        }

        public void setOnduty(Object Onduty) {
            this.Onduty = Onduty;
        }

        public Object getLoginname() {
            return Loginname;
        }

        public void setLoginname(Object Loginname) {
            this.Loginname = Loginname;
        }

        public Object getOnOtherDuty() {
            return OnOtherDuty;
        }

        public void setOnOtherDuty(Object OnOtherDuty) {
            this.OnOtherDuty = OnOtherDuty;
        }

        public String getMSSPID() {
            return MSSPID;
        }

        public void setMSSPID(String MSSPID) {
            this.MSSPID = MSSPID;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public void setIDNumber(String IDNumber) {
            this.IDNumber = IDNumber;
        }
    }
}
