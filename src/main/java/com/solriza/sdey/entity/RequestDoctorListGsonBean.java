/*
 * Holds one doctor-list entry as String fields whose getters normalise null on read: itemID,
 * status, isAppraise and isNotNamed pass through Utils.nullToString, and the other nine replace
 * null with an empty string inline. Setters store values unchanged, and the Serializable marker
 * lets the object travel through Java serialization.
 */
package com.solriza.sdey.entity;

import com.solriza.sdey.tools.Utils;

import java.io.Serializable;

public class RequestDoctorListGsonBean implements Serializable {

    private String itemID;
    /**
     * status is a String here, unlike the int status of RespondentListBean, so comparisons must
     * use string equality.
     */
    private String status;
    private String isAppraise;
    private String isNotNamed;
    private String onDutyName;
    private String onDutyRDID;
    private String specialName;
    private String hospitalName;
    private String deptTel;
    private String hid;
    private String deptId;
    private String specialRDID;
    private String deptName;

    /**
     * Delegates to Utils.nullToString, so the value returned depends on that helper rather than on
     * the inline check used from getOnDutyName onward.
     */
    public String getItemID() {
        return Utils.nullToString( itemID);
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getStatus() {
        return Utils.nullToString( status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAppraise() {
        return Utils.nullToString( isAppraise);
    }

    public void setIsAppraise(String isAppraise) {
        this.isAppraise = isAppraise;
    }

    public String getIsNotNamed() {
        return Utils.nullToString( isNotNamed);
    }

    public void setIsNotNamed(String isNotNamed) {
        this.isNotNamed = isNotNamed;
    }

    /**
     * The inline check returns "" for null, so display code can call string methods on the result
     * without a null test; the field itself can still hold null.
     */
    public String getOnDutyName() {
        return onDutyName==null? "": onDutyName;
    }

    public void setOnDutyName(String onDutyName) {
        this.onDutyName = onDutyName;
    }

    public String getOnDutyRDID() {
        return onDutyRDID==null? "": onDutyRDID;
    }

    public void setOnDutyRDID(String onDutyRDID) {
        this.onDutyRDID = onDutyRDID;
    }

    public String getSpecialName() {
        return specialName==null? "":specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }




    public String getHospitalName() {
        return hospitalName==null? "": hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptTel() {
        return deptTel==null? "": deptTel;
    }

    public void setDeptTel(String deptTel) {
        this.deptTel = deptTel;
    }

    /**
     * hid and deptId use lower-camel spellings, so any name-based binding expects lowercase keys
     * for them.
     */
    public String getHid() {
        return hid==null? "":hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getDeptId() {
        return deptId==null? "": deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getSpecialRDID() {
        return specialRDID==null? "": specialRDID;
    }

    public void setSpecialRDID(String specialRDID) {
        this.specialRDID = specialRDID;
    }

    public String getDeptName() {
        return deptName==null? "": deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
