/*
 * Holds one record payload: an outer object whose only member is a nested DataBean of flat String
 * fields. A caller fills it by setting data and reads each value through the nested getters.
 * Nothing is computed, checked or converted, so a null or empty field comes back exactly as it was
 * stored. Values that look numeric or boolean, such as the age and isSkipChat, stay Strings, so
 * any parsing or comparison happens in the caller.
 */
package com.solriza.sdey.entity;

public class MedicalRecordsBean{

    /**
     * Null until setData is called or a parser fills it, so a chain like getData().getTitle()
     * needs a null check at this level first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer instance. Every property is a String with
     * no default, so an unset value reads back as null.
     */
    public static class DataBean {

        private String type;
        private String PCID;
        private String PID;
        private String HID;
        private String PatientName;
        private String PatientSex;
        /**
         * The age is kept as text. Callers that need a number must parse it and deal with empty or
         * non-numeric values themselves.
         */
        private String PatientAge;
        private String DeptName;
        private String DocName;
        private String DocSex;
        private String HospitalName;
        private String DocCID;
        private String contentTop;
        private String contentBottom;
        /**
         * The snake_case name carries into the accessors (getDoc_func_btn_title), so accessor
         * names follow the field exactly.
         */
        private String doc_func_btn_title;
        private String title;
        private String contentRoute;
        /**
         * A flag stored as a String rather than a boolean. No accepted values are defined here, so
         * any check on it must compare text.
         */
        private String isSkipChat;
        private String toCID;
        private String GroupID;
        private String GroupName;
        private String IGID;
        private String IGSaleID;

        public String getIGID() {
            return IGID;
        }

        public void setIGID(String IGID) {
            this.IGID = IGID;
        }

        public String getIGSaleID() {
            return IGSaleID;
        }

        public void setIGSaleID(String IGSaleID) {
            this.IGSaleID = IGSaleID;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContentTop() {
            return contentTop;
        }

        public void setContentTop(String contentTop) {
            this.contentTop = contentTop;
        }

        public String getContentBottom() {
            return contentBottom;
        }

        public void setContentBottom(String contentBottom) {
            this.contentBottom = contentBottom;
        }

        public String getDoc_func_btn_title() {
            return doc_func_btn_title;
        }

        public void setDoc_func_btn_title(String doc_func_btn_title) {
            this.doc_func_btn_title = doc_func_btn_title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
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

        public String getPatientAge() {
            return PatientAge;
        }

        public void setPatientAge(String PatientAge) {
            this.PatientAge = PatientAge;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getPCID() {
            return PCID;
        }

        public void setPCID(String PCID) {
            this.PCID = PCID;
        }

        public String getDocName() {
            return DocName;
        }

        public void setDocName(String DocName) {
            this.DocName = DocName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getDocSex() {
            return DocSex;
        }

        public void setDocSex(String DocSex) {
            this.DocSex = DocSex;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String HospitalName) {
            this.HospitalName = HospitalName;
        }

        public String getDocCID() {
            return DocCID;
        }

        public void setDocCID(String DocCID) {
            this.DocCID = DocCID;
        }

        public String getIsSkipChat() {
            return isSkipChat;
        }

        public void setIsSkipChat(String isSkipChat) {
            this.isSkipChat = isSkipChat;
        }

        public String getContentRoute() {
            return contentRoute;
        }

        public void setContentRoute(String contentRoute) {
            this.contentRoute = contentRoute;
        }

        public String getToCID() {
            return toCID;
        }

        public void setToCID(String toCID) {
            this.toCID = toCID;
        }

        public String getGroupID() {
            return GroupID;
        }

        /**
         * The parameter differs from the field only in case, so the capitalised field is assigned
         * directly instead of through this.
         */
        public void setGroupID(String groupID) {
            GroupID = groupID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String groupName) {
            GroupName = groupName;
        }
    }

}
