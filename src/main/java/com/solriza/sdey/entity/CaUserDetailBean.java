/*
 * Holds a response envelope of data, errorcode and message. Its data is one DataBean with the same
 * fields as CaUserSignListBean.DataBean except the isSelect flag. No annotations are present, so
 * any reflective mapper binds keys by these exact, case-sensitive field names, spellings such as
 * Ower and BussSource included. The four ID fields MZID, CheckID, LisID and InHospitalID are typed
 * Object and Status is an int. All other fields are Strings passed through unchanged.
 */
package com.solriza.sdey.entity;

public class CaUserDetailBean {

    /**
     * Null when the response has no data key, so getData() needs a null check before use.
     */
    private DataBean data;
    /**
     * Text, not a number, so compare it as a string.
     */
    private String errorcode;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Plain mutable record, not Serializable, with no logic beyond its accessors.
     */
    public static class DataBean {

        private String SignJobListID;
        private String BussSource;
        private String BussType;
        private String DeptName;
        private String Ower;
        /**
         * These four fields are Object, so their runtime class depends on the JSON value type and
         * may be null. Check with instanceof before casting or converting to text.
         */
        private Object MZID;
        private Object CheckID;
        private Object LisID;
        private Object InHospitalID;
        private String SignContent;
        /**
         * int, so an absent key leaves 0, indistinguishable from a sent 0.
         */
        private int Status;
        private String MSSPID;
        private String TaskID;
        /**
         * AddTime and Validity stay as raw strings. No date parsing or validation happens here, so
         * their format is whatever the response held.
         */
        private String AddTime;
        private String Title;
        private String Validity;

        public String getSignJobListID() {
            return SignJobListID;
        }

        public void setSignJobListID(String SignJobListID) {
            this.SignJobListID = SignJobListID;
        }

        public String getBussSource() {
            return BussSource;
        }

        public void setBussSource(String BussSource) {
            this.BussSource = BussSource;
        }

        public String getBussType() {
            return BussType;
        }

        public void setBussType(String BussType) {
            this.BussType = BussType;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getOwer() {
            return Ower;
        }

        public void setOwer(String Ower) {
            this.Ower = Ower;
        }

        public Object getMZID() {
            return MZID;
        }

        public void setMZID(Object MZID) {
            this.MZID = MZID;
        }

        public Object getCheckID() {
            return CheckID;
        }

        public void setCheckID(Object CheckID) {
            this.CheckID = CheckID;
        }

        public Object getLisID() {
            return LisID;
        }

        public void setLisID(Object LisID) {
            this.LisID = LisID;
        }

        public Object getInHospitalID() {
            return InHospitalID;
        }

        public void setInHospitalID(Object InHospitalID) {
            this.InHospitalID = InHospitalID;
        }

        public String getSignContent() {
            return SignContent;
        }

        public void setSignContent(String SignContent) {
            this.SignContent = SignContent;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getMSSPID() {
            return MSSPID;
        }

        public void setMSSPID(String MSSPID) {
            this.MSSPID = MSSPID;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String TaskID) {
            this.TaskID = TaskID;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getValidity() {
            return Validity;
        }

        public void setValidity(String Validity) {
            this.Validity = Validity;
        }
    }
}
