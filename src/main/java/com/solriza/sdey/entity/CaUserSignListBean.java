/*
 * Holds a response envelope whose data is a list of DataBean records, each shaped like
 * CaUserDetailBean.DataBean plus a public isSelect flag. Neither the envelope nor the records
 * carry parsing annotations, so a reflective mapper matches keys by exact field name. The flag is
 * state held on each record. It starts false and can be read or changed both through the field and
 * through isSelect() and setSelect().
 */
package com.solriza.sdey.entity;

import java.util.List;

public class CaUserSignListBean {


    private String errorcode;
    private String message;
    /**
     * Null when the data key is missing, while an empty JSON array gives an empty list, so callers
     * must handle both cases.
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
     * Not Serializable, and each record in the list is a separate mutable object whose flag can
     * change independently of the others.
     */
    public static class DataBean {
        /**
         * Public and non-final, so code may write it directly as well as through setSelect. A
         * reflective mapper would also fill it from a key spelled isSelect, and Gson would write
         * it out under that key.
         */
        public boolean isSelect;
        private String SignJobListID;
        private String BussSource;
        private String BussType;
        private String DeptName;
        private String Ower;
        /**
         * Object-typed IDs take any JSON value, including null. Check the runtime type before
         * casting.
         */
        private Object MZID;
        private Object CheckID;
        private Object LisID;
        private Object InHospitalID;
        private String SignContent;
        /**
         * A missing key leaves 0, the Java default for int.
         */
        private int Status;
        private String MSSPID;
        private String TaskID;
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

        /**
         * Under JavaBean naming this is the getter of a boolean property called select, paired
         * with setSelect below.
         */
        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Writes the same public field that code can also set directly.
         */
        public void setSelect(boolean select) {
            isSelect = select;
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
