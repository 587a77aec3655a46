/*
 * Carries one registration record as plain String fields, read and written only through
 * getter/setter pairs that do no conversion or null handling. The xUtils HttpResponse annotation
 * hands response bodies for this type to BaseEntity.JsonResponseParser. The Serializable marker
 * lets instances go through Java serialization, so every field has to stay serializable.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation when a request's result type is RegistrationBean and uses the named
 * parser to build the object from the response.
 */
@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class RegistrationBean implements Serializable {
    /**
     * No field carries a SerializedName annotation, so any name-based binding matches JSON keys
     * against these exact, mostly capitalised spellings; renaming a field changes the key it binds
     * to.
     */
    private String APW;
    private String BussType; //挂号类型
    private String DeptID;
    private String DeptName;
    private String DoctorName;
    private String DoctorLevelMeaning;
    private String HID;
    private String HospitalName;
    private String PID;
    private String RealID;

    private String VisitDate;
    /**
     * contentTop, contentTitle, contentBottom and type are the lower-camel fields, so a name-based
     * binding looks them up under lowercase keys, unlike the capitalised rest.
     */
    private String contentBottom;

    private String contentTitle;

    private String contentTop;
    private  String DocId;
    private String VisitName;
    private String type;

    /**
     * Getters return the stored reference as is, so a field never set, or set to null, comes back
     * as null; callers must check before calling string methods on it.
     */
    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getRealID() {
        return RealID;
    }

    public void setRealID(String realID) {
        RealID = realID;
    }

    public String getBussType() {
        return BussType;
    }

    public void setBussType(String bussType) {
        BussType = bussType;
    }

    public String getDoctorLevelMeaning() {
        return DoctorLevelMeaning;
    }

    public void setDoctorLevelMeaning(String doctorLevelMeaning) {
        DoctorLevelMeaning = doctorLevelMeaning;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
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

    public String getAPW() {
        return APW;
    }

    public void setAPW(String aPW) {
        APW = aPW;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String hID) {
        HID = hID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String pID) {
        PID = pID;
    }

}
