/*
 * Carries one consultation: its doctor and room, order and type details, patient data, appointment
 * date, hospital, and a list of member doctors. The outer class and its ConsMembers entries both
 * implement Serializable, so the whole record, members included, can go through Java serialization
 * together. Every getter returns the stored value unchanged, and nothing here validates or fills
 * defaults.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

public class JnConsultationInfoBean implements Serializable

{

    /**
     * DocCID and RoomID sit above the Javadoc block and have no description there. Both are plain
     * strings, null until set.
     */
    private String DocCID;

    private String RoomID;

    public String getDocCID() {
        return DocCID;
    }

    public void setDocCID(String DocCID) {
        this.DocCID = DocCID;
    }

    public String getRoomID() {
        return RoomID;
    }

    public void setRoomID(String roomID) {
        RoomID = roomID;
    }

    /**
     * ConID : 单号
     * GroupName : 问诊类型
     */
    private String ConID;
    private String BussType;
    private String GroupName;
    private String DeptName;
    private String PatientName;
    private String PatientSex;
    private String PatientAge;
    private String PID;
    private String IGID;
    private String IGSaleID;
    /**
     * AppDate is a raw string, with no date parsing or format check here.
     */
    private String AppDate;
    private String HID;
    /**
     * Unlike its neighbours, the name is lower-case, so under field-name JSON mapping the key must
     * be consMembers. It is null until set.
     */
    private List<ConsMembers> consMembers;

    public List<ConsMembers> getConsMembers() {
        return consMembers;
    }

    public void setConsMembers(List<ConsMembers> consMembers) {
        this.consMembers = consMembers;
    }

    public String getConID() {
        return ConID;
    }

    public void setConID(String ConID) {
        this.ConID = ConID;
    }

    public String getBussType() {
        return BussType;
    }

    public void setBussType(String BussType) {
        this.BussType = BussType;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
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

    public String getAppDate() {
        return AppDate;
    }

    public void setAppDate(String AppDate) {
        this.AppDate = AppDate;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }


    /**
     * Inner, non-static class, so each instance holds a hidden reference to its enclosing
     * JnConsultationInfoBean and must be created as outer.new ConsMembers(). Serializing a member
     * also serializes that enclosing bean, which works only because the outer class is
     * Serializable too.
     */
    public class ConsMembers implements Serializable {
        //" DocID": "医生编号",
        //" DocCID": "医生身份证",
        //" DoctorName": "医生名字",
        //" DeptName": "科室名称"
        private String DocID;
        private String DocCID;
        private String DoctorName;
        private String DeptName;
        /**
         * PhotoUrlStr and DocPhotoUrl are two separate photo strings with independent accessors;
         * nothing here derives one from the other.
         */
        private String PhotoUrlStr;
        private String DocPhotoUrl;

        public String getDocPhotoUrl() {
            return DocPhotoUrl;
        }

        public void setDocPhotoUrl(String docPhotoUrl) {
            DocPhotoUrl = docPhotoUrl;
        }

        public String getPhotoUrlStr() {
            return PhotoUrlStr;
        }

        public void setPhotoUrlStr(String photoUrlStr) {
            PhotoUrlStr = photoUrlStr;
        }

        public String getDocID() {
            return DocID;
        }

        public void setDocID(String docID) {
            DocID = docID;
        }

        public String getDocCID() {
            return DocCID;
        }

        public void setDocCID(String docCID) {
            DocCID = docCID;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String doctorName) {
            DoctorName = doctorName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String deptName) {
            DeptName = deptName;
        }
    }


}
