/*
 * Models the reply to an account lookup: an error code and message around one DataBean of
 * identity, department, contact and status fields. Callers check the code and message, then read
 * data, which stays null when unset. Nearly all getters return the stored value unchanged; getSex
 * and getCid substitute a default for null. Several fields are typed Object, so their runtime type
 * is whatever the filler produced.
 */
package com.solriza.sdey.entity;

public class OAInfoBean {

    private String errorcode;
    private String message;
    /**
     * A single object rather than a list, unlike NewsBean, and null until set.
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

    public static class DataBean {

        private String DeptID;
        private String UserID;
        private String EmpID;
        private String LoginName;
        private String PassWord;
        private String NickName;
        /**
         * Text with no enforced format, so any date handling is left to callers.
         */
        private String RegDate;
        private String UserStatus;
        /**
         * LoginTime, LoginIP, BirthDay, PhotoUrl, IsNew, Cid and PostCode are Object. Callers must
         * check what each actually holds before casting.
         */
        private Object LoginTime;
        private Object LoginIP;
        /**
         * A flag kept as a String, with no boolean conversion here.
         */
        private String IsMain;
        private String RealName;
        private String Sex;
        private Object BirthDay;
        private String Mobile;
        private Object PhotoUrl;
        private String CardID;
        /**
         * Status and UserStatus are separate Strings, and nothing here relates one to the other.
         */
        private String Status;
        private Object IsNew;
        private String HospName;
        private String DeptName;
        private Object Cid;
        private Object PostCode;
        /**
         * Holds JSON as raw text. Nothing in this class parses it, so callers decode it and handle
         * null or malformed content.
         */
        private String UserLinkRoleJSON;

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getEmpID() {
            return EmpID;
        }

        public void setEmpID(String EmpID) {
            this.EmpID = EmpID;
        }

        public String getLoginName() {
            return LoginName;
        }

        public void setLoginName(String LoginName) {
            this.LoginName = LoginName;
        }

        public String getPassWord() {
            return PassWord;
        }

        public void setPassWord(String PassWord) {
            this.PassWord = PassWord;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getRegDate() {
            return RegDate;
        }

        public void setRegDate(String RegDate) {
            this.RegDate = RegDate;
        }

        public String getUserStatus() {
            return UserStatus;
        }

        public void setUserStatus(String UserStatus) {
            this.UserStatus = UserStatus;
        }

        public Object getLoginTime() {
            return LoginTime;
        }

        public void setLoginTime(Object LoginTime) {
            this.LoginTime = LoginTime;
        }

        public Object getLoginIP() {
            return LoginIP;
        }

        public void setLoginIP(Object LoginIP) {
            this.LoginIP = LoginIP;
        }

        public String getIsMain() {
            return IsMain;
        }

        public void setIsMain(String IsMain) {
            this.IsMain = IsMain;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getSex() {
            // Returns "3" only when no value is stored. Any stored text, including an empty
            // string, comes back as-is, and the field itself stays null.
            return Sex == null ? "3" : Sex ;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public Object getBirthDay() {
            return BirthDay;
        }

        public void setBirthDay(Object BirthDay) {
            this.BirthDay = BirthDay;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public Object getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(Object PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public String getCardID() {
            return CardID;
        }

        public void setCardID(String CardID) {
            this.CardID = CardID;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public Object getIsNew() {
            return IsNew;
        }

        public void setIsNew(Object IsNew) {
            this.IsNew = IsNew;
        }

        public String getHospName() {
            return HospName;
        }

        public void setHospName(String HospName) {
            this.HospName = HospName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public Object getCid() {
            // Replaces null with an empty String, so the declared Object result can be a String
            // even if the field would otherwise hold another type. A stored non-null value of any
            // type passes through unchanged.
            return Cid == null ? "" : Cid;
        }

        public void setCid(Object Cid) {
            this.Cid = Cid;
        }

        public Object getPostCode() {
            return PostCode;
        }

        public void setPostCode(Object PostCode) {
            this.PostCode = PostCode;
        }

        public String getUserLinkRoleJSON() {
            return UserLinkRoleJSON;
        }

        public void setUserLinkRoleJSON(String UserLinkRoleJSON) {
            this.UserLinkRoleJSON = UserLinkRoleJSON;
        }
    }
}
