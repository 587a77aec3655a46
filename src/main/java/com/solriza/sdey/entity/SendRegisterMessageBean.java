/*
 * Holds a message of visit, schedule and content fields with patient, doctor, department, service
 * and group identifiers, mapped to and from JSON by Gson. Two nested objects, item and
 * currentItem, carry further detail. Several keys such as "VRID", "LNID", "RVAID", "PID" and "HID"
 * appear at more than one level. Gson fills each class only from the keys at its own level of the
 * JSON, so a value inside "item" never fills the matching top-level field. Keys missing from the
 * JSON leave their fields null.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

public class SendRegisterMessageBean {

    @SerializedName("type")
    private String type;
    /**
     * "VRID", "LNID" and "RVAID" are mapped here, in ItemDTO and in CurrentItemDTO. Each copy is
     * read independently, and nothing in these classes copies one into another.
     */
    @SerializedName("VRID")
    private String vrid;
    @SerializedName("LNID")
    private String lnid;
    @SerializedName("RVAID")
    private String rvaid;
    /**
     * Times are kept as raw strings with no parsing. Their format is whatever the JSON carries,
     * and no check ties StartTime to EndTime.
     */
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("EndTime")
    private String endTime;
    @SerializedName("contentTitle")
    private String contentTitle;
    @SerializedName("contentTop")
    private String contentTop;
    @SerializedName("contentBottom")
    private String contentBottom;
    @SerializedName("contentDetail")
    private String contentDetail;
    @SerializedName("PID")
    private String pid;
    @SerializedName("HID")
    private String hid;
    @SerializedName("PatientID")
    private String patientID;
    @SerializedName("PeriodID")
    private String periodID;
    @SerializedName("PeriodMeaning")
    private String periodMeaning;
    @SerializedName("VisitDate")
    private String visitDate;
    @SerializedName("DoctorLevelMeaning")
    private String doctorLevelMeaning;
    /**
     * The key "APWMeaning" is bound to the field aPWMeaning, whose accessors are getaPWMeaning and
     * setaPWMeaning. Renaming the field leaves the JSON unchanged as long as the annotation stays
     * the same.
     */
    @SerializedName("APWMeaning")
    private String aPWMeaning;
    @SerializedName("DoctorName")
    private String doctorName;
    @SerializedName("DeptID")
    private String deptID;
    @SerializedName("PatientName")
    private String patientName;
    @SerializedName("VisitName")
    private String visitName;
    /**
     * A String, so a JSON number such as 20.5 is stored as its literal text "20.5". By contrast,
     * the Integer AppPrice in CurrentItemDTO would reject 20.5.
     */
    @SerializedName("AppTotalPay")
    private String appTotalPay;
    @SerializedName("AppointType")
    private String appointType;
    @SerializedName("AppID")
    private String appID;
    @SerializedName("DocID")
    private String docID;
    @SerializedName("ServiceID")
    private String serviceID;
    @SerializedName("GroupID")
    private String groupID;
    @SerializedName("GroupName")
    private String groupName;
    /**
     * Bound to the JSON object under "item". It is null when that key is absent, and Gson builds a
     * new ItemDTO when the key is present.
     */
    @SerializedName("item")
    private ItemDTO item;
    /**
     * Bound to the JSON object under "currentItem", which Gson reads into CurrentItemDTO.
     */
    @SerializedName("currentItem")
    private CurrentItemDTO currentItem;
    @SerializedName("isSkipChat")
    private String isSkipChat;
    /**
     * "appointmentBussType" and "BussType" below are separate keys with separate fields. Gson
     * fills whichever ones the JSON contains, so both, one or neither may be set.
     */
    @SerializedName("appointmentBussType")
    private String appointmentBussType;
    @SerializedName("BussType")
    private String bussType;
    /**
     * "appointmentDeptName" and "DeptName" likewise stay independent. A message may carry either
     * one without the other being filled in.
     */
    @SerializedName("appointmentDeptName")
    private String appointmentDeptName;
    @SerializedName("DeptName")
    private String deptName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVrid() {
        return vrid;
    }

    public void setVrid(String vrid) {
        this.vrid = vrid;
    }

    public String getLnid() {
        return lnid;
    }

    public void setLnid(String lnid) {
        this.lnid = lnid;
    }

    public String getRvaid() {
        return rvaid;
    }

    public void setRvaid(String rvaid) {
        this.rvaid = rvaid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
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

    public String getContentDetail() {
        return contentDetail;
    }

    public void setContentDetail(String contentDetail) {
        this.contentDetail = contentDetail;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getPeriodID() {
        return periodID;
    }

    public void setPeriodID(String periodID) {
        this.periodID = periodID;
    }

    public String getPeriodMeaning() {
        return periodMeaning;
    }

    public void setPeriodMeaning(String periodMeaning) {
        this.periodMeaning = periodMeaning;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getDoctorLevelMeaning() {
        return doctorLevelMeaning;
    }

    public void setDoctorLevelMeaning(String doctorLevelMeaning) {
        this.doctorLevelMeaning = doctorLevelMeaning;
    }

    public String getaPWMeaning() {
        return aPWMeaning;
    }

    public void setaPWMeaning(String aPWMeaning) {
        this.aPWMeaning = aPWMeaning;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getVisitName() {
        return visitName;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    public String getAppTotalPay() {
        return appTotalPay;
    }

    public void setAppTotalPay(String appTotalPay) {
        this.appTotalPay = appTotalPay;
    }

    public String getAppointType() {
        return appointType;
    }

    public void setAppointType(String appointType) {
        this.appointType = appointType;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the nested object itself, not a copy, so edits made through it change this bean. It
     * is null when "item" was missing.
     */
    public ItemDTO getItem() {
        return item;
    }

    public void setItem(ItemDTO item) {
        this.item = item;
    }

    public CurrentItemDTO getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(CurrentItemDTO currentItem) {
        this.currentItem = currentItem;
    }

    public String getIsSkipChat() {
        return isSkipChat;
    }

    public void setIsSkipChat(String isSkipChat) {
        this.isSkipChat = isSkipChat;
    }

    public String getAppointmentBussType() {
        return appointmentBussType;
    }

    public void setAppointmentBussType(String appointmentBussType) {
        this.appointmentBussType = appointmentBussType;
    }

    public String getBussType() {
        return bussType;
    }

    public void setBussType(String bussType) {
        this.bussType = bussType;
    }

    public String getAppointmentDeptName() {
        return appointmentDeptName;
    }

    public void setAppointmentDeptName(String appointmentDeptName) {
        this.appointmentDeptName = appointmentDeptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Static, so Gson can create it without an outer instance. Its keys repeat many top-level
     * names but are read only from inside the "item" object.
     */
    public static class ItemDTO {

        @SerializedName("APWMeaning")
        private String aPWMeaning;
        /**
         * Typed as Object, so Gson fills it with a String, a Double for numbers, a Boolean, a List
         * or a Map, according to the JSON. Callers must check the type before use.
         */
        @SerializedName("AppType")
        private Object appType;
        @SerializedName("APW")
        private String apw;
        @SerializedName("PatientID")
        private String patientID;
        @SerializedName("RVAID")
        private String rvaid;
        @SerializedName("DeptID")
        private String deptID;
        @SerializedName("PeriodName")
        private String periodName;
        @SerializedName("HID")
        private String hid;
        @SerializedName("DeptName")
        private String deptName;
        @SerializedName("DoctorName")
        private String doctorName;
        @SerializedName("LNID")
        private String lnid;
        @SerializedName("VRID")
        private String vrid;
        @SerializedName("DoctorLevelMeaning")
        private String doctorLevelMeaning;
        @SerializedName("VisitDate")
        private String visitDate;
        @SerializedName("PID")
        private String pid;
        @SerializedName("HospitalName")
        private String hospitalName;
        @SerializedName("PatientName")
        private String patientName;

        /**
         * The accessors appear in a different order from the field declarations. Gson maps by
         * field and annotation, so the order has no effect on the JSON.
         */
        public String getApw() {
            return apw;
        }

        public void setApw(String apw) {
            this.apw = apw;
        }

        public Object getAppType() {
            return appType;
        }

        public void setAppType(Object appType) {
            this.appType = appType;
        }

        public String getRvaid() {
            return rvaid;
        }

        public void setRvaid(String rvaid) {
            this.rvaid = rvaid;
        }

        public String getPatientID() {
            return patientID;
        }

        public void setPatientID(String patientID) {
            this.patientID = patientID;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        public String getaPWMeaning() {
            return aPWMeaning;
        }

        public void setaPWMeaning(String aPWMeaning) {
            this.aPWMeaning = aPWMeaning;
        }

        public String getPeriodName() {
            return periodName;
        }

        public void setPeriodName(String periodName) {
            this.periodName = periodName;
        }

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getDeptID() {
            return deptID;
        }

        public void setDeptID(String deptID) {
            this.deptID = deptID;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getLnid() {
            return lnid;
        }

        public void setLnid(String lnid) {
            this.lnid = lnid;
        }

        public String getVrid() {
            return vrid;
        }

        public void setVrid(String vrid) {
            this.vrid = vrid;
        }

        public String getDoctorLevelMeaning() {
            return doctorLevelMeaning;
        }

        public void setDoctorLevelMeaning(String doctorLevelMeaning) {
            this.doctorLevelMeaning = doctorLevelMeaning;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }
    }

    /**
     * Declares fields only, with no getters or setters. Gson still fills and writes them directly
     * by reflection, so the object round-trips through JSON unchanged.
     */
    public static class CurrentItemDTO {

        /**
         * AppNum, AddCount, SurplusNumber and LimitNum are Integer wrappers. A missing key
         * therefore stays null instead of becoming 0.
         */
        @SerializedName("AppNum")
        private Integer appNum;
        @SerializedName("IsAppoint")
        private String isAppoint;
        @SerializedName("AppAPW")
        private String appAPW;
        @SerializedName("BussCode")
        private String bussCode;
        @SerializedName("VRID")
        private String vrid;
        @SerializedName("AddTime")
        private String addTime;
        @SerializedName("AddCount")
        private Integer addCount;
        @SerializedName("LNID")
        private String lnid;
        @SerializedName("SurplusNumber")
        private Integer surplusNumber;
        @SerializedName("AppWeek")
        private String appWeek;
        /**
         * An Integer, so "AppPrice": 20 reads as 20 and a quoted "20" also parses. A value of 20.5
         * makes Gson throw and fails the parse of the whole enclosing message.
         */
        @SerializedName("AppPrice")
        private Integer appPrice;
        @SerializedName("AppDate")
        private String appDate;
        @SerializedName("LimitNum")
        private Integer limitNum;
        @SerializedName("StartTime")
        private String startTime;
        @SerializedName("EndTime")
        private String endTime;
        /**
         * Typed as Object, so the runtime type follows the JSON value: String, Double, Boolean,
         * List, Map or null.
         */
        @SerializedName("AppointTip")
        private Object appointTip;
        /**
         * Bound to the lowercase key "isSelect". It is a Boolean, so it stays null when absent,
         * and a string value is read with Boolean.parseBoolean.
         */
        @SerializedName("isSelect")
        private Boolean isSelect;
    }
}
