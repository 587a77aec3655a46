/*
 * Holds a response envelope: a status code and message as strings plus one DataBean record with
 * patient, doctor, department, hospital and service-mode fields, mostly plain strings. Values
 * arrive through setters or field-based JSON mapping and are read back through getters, and
 * nothing here validates or links the fields. The envelope itself is not Serializable, so only the
 * nested DataBean can go through Java serialization on its own. Two getters turn null into an
 * empty string; the rest return whatever was stored, null included.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

/**
 * errorcode and message are stored as raw strings with no parsing or check here, so any success
 * test is a plain string comparison.
 */
public class GetFrientInfoBean {

    private String errorcode;
    private String message;
    /**
     * A single record rather than a list; it stays null until setData is called or a parser fills
     * it.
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
     * Static nested, so it can be built and serialized without an enclosing GetFrientInfoBean.
     * Field names start with a capital letter, and under field-name JSON mapping such as Gson's
     * default those exact names are the keys, so renaming a field changes which key it reads.
     */
    public static class DataBean implements Serializable {

        private String PatientCID;
        private String PID;
        private String PatientAge;
        private String DocCID;
        private String IntStatus;
        private String PatientName;
        private String DeptID;
        private String PatientSex;
        private String BussName;
        private String ModeName;
        private String DocName;
        private String DocSex;
        private String BussCode;
        private String DocID;
        private String DeptName;
        /**
         * Primitive double, so an absent value reads as 0.0 rather than null, and a zero price
         * cannot be told apart from a missing one. It is binary floating point, so sums can carry
         * rounding error (0.1 + 0.2 gives 0.30000000000000004).
         */
        private double Price;

        /**
         * PhotoBase64 病人图像Base64
         * AliOpenID 支付宝用户唯一ID
         * OpenID 微信用户唯一ID
         * HID 病人所在医院ID
         */

        private String AliOpenID;
        private String PhotoBase64;
        private String OpenID;
        private String HID;
        private String HospitalName;
        private String Phone;

        /**
         * IDNumber : 患者身份证件号码
         * IGID : 开通图文问诊预约的IGUID
         * IGSaleID : 开通图文问诊的IGSaleGUID
         * EndTime : 开通图文问诊的结束时间
         */
        private String ModeCode;
        private String ShowBeforeAccess;

        /**
         * Accessors may come before their fields (TeamDuty is declared further down). Java
         * resolves field names across the whole class body, so moving declarations changes
         * nothing.
         */
        public String getTeamDuty() {
            return TeamDuty;
        }

        public void setTeamDuty(String teamDuty) {
            TeamDuty = teamDuty;
        }

        public String getTeamId() {
            return TeamId;
        }

        public void setTeamId(String teamId) {
            TeamId = teamId;
        }

        /**
         * TeamDuty and TeamId start as the empty string, so their getters return "" rather than
         * null until a setter or parser stores something else, null included.
         */
        private String TeamDuty = "";
        private String TeamId = "";

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String groupName) {
            GroupName = groupName;
        }

        /**
         * Starts as "", like TeamDuty and TeamId; every other String field of DataBean starts as
         * null.
         */
        private String GroupName = "";

        public String getCheckReceiptCall() {
            return CheckReceiptCall;
        }

        public void setCheckReceiptCall(String checkReceiptCall) {
            CheckReceiptCall = checkReceiptCall;
        }

        private String CheckReceiptCall;

        public String getShowBeforeAccess() {
            return ShowBeforeAccess;
        }

        public void setShowBeforeAccess(String showBeforeAccess) {
            ShowBeforeAccess = showBeforeAccess;
        }

        public String getIntStatus() {
            return IntStatus;
        }

        public void setIntStatus(String intStatus) {
            IntStatus = intStatus;
        }

        public String getPhotoBase64() {
            return PhotoBase64;
        }

        public void setPhotoBase64(String photoBase64) {
            PhotoBase64 = photoBase64;
        }

        public String getAliOpenID() {
            return AliOpenID;
        }

        public void setAliOpenID(String aliOpenID) {
            AliOpenID = aliOpenID;
        }

        public String getOpenID() {
            return OpenID;
        }

        public void setOpenID(String openID) {
            OpenID = openID;
        }

        public String getHospitalName() {
            return HospitalName;
        }

        public void setHospitalName(String hospitalName) {
            HospitalName = hospitalName;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public void setIDNumber(String IDNumber) {
            this.IDNumber = IDNumber;
        }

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

        /**
         * Null-safe read: a stored null comes back as "", so callers can call string methods on
         * the result directly. An explicitly set empty string is returned unchanged.
         */
        public String getEndTime() {
            if (EndTime == null)
                return "";
            else
                return this.EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        private String IDNumber;

        /**
         * Together with IGSaleID and EndTime, described in the Javadoc above ModeCode. Unlike
         * EndTime, IGID and IGSaleID are returned as stored, null included.
         */
        private String IGID;
        private String IGSaleID;
        private String EndTime;

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public String getDocID() {
            return DocID;
        }

        public void setDocID(String docID) {
            DocID = docID;
        }

        public String getPatientCID() {
            return PatientCID;
        }

        public void setPatientCID(String PatientCID) {
            this.PatientCID = PatientCID;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getPatientAge() {
            return PatientAge;
        }

        public void setPatientAge(String PatientAge) {
            this.PatientAge = PatientAge;
        }

        public String getDocCID() {
            return DocCID;
        }

        public void setDocCID(String DocCID) {
            this.DocCID = DocCID;
        }


        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String PatientName) {
            this.PatientName = PatientName;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getPatientSex() {
            return PatientSex;
        }

        public void setPatientSex(String PatientSex) {
            this.PatientSex = PatientSex;
        }

        public String getBussName() {
            return BussName;
        }

        public void setBussName(String BussName) {
            this.BussName = BussName;
        }

        public String getModeName() {
            return ModeName;
        }

        public void setModeName(String ModeName) {
            this.ModeName = ModeName;
        }

        public String getDocName() {
            return DocName;
        }

        public void setDocName(String DocName) {
            this.DocName = DocName;
        }


        public String getDocSex() {
            return DocSex;
        }

        public void setDocSex(String DocSex) {
            this.DocSex = DocSex;
        }

        public String getBussCode() {
            return BussCode;
        }

        public void setBussCode(String BussCode) {
            this.BussCode = BussCode;
        }


        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getDiagnosisName() {
            return DiagnosisName;
        }

        public void setDiagnosisName(String diagnosisName) {
            DiagnosisName = diagnosisName;
        }

        public String getDiseaseDescription() {
            return DiseaseDescription;
        }

        public void setDiseaseDescription(String diseaseDescription) {
            DiseaseDescription = diseaseDescription;
        }

        public String getDiseaseDuration() {
            return DiseaseDuration;
        }

        public void setDiseaseDuration(String diseaseDuration) {
            DiseaseDuration = diseaseDuration;
        }

        private String DiagnosisName;
        private String DiseaseDescription;

        private String DiseaseDuration;

        public String getModeCode() {
            return ModeCode;
        }

        public void setModeCode(String modeCode) {
            ModeCode = modeCode;
        }


        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getNeedHelp() {
            return NeedHelp;
        }

        public void setNeedHelp(String needHelp) {
            NeedHelp = needHelp;
        }

        private String NeedHelp;

        /**
         * Same null-to-empty rule as getEndTime: null yields "", and any other value, including
         * "", passes through unchanged.
         */
        public String getIsShowReceive() {
            if (IsShowReceive == null)
                return "";
            else
                return IsShowReceive;
        }

        public void setIsShowReceive(String isShowReceive) {
            IsShowReceive = isShowReceive;
        }

        private String IsShowReceive;


    }
}
