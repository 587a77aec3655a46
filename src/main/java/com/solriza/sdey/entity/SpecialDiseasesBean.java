/*
 * Carries one special-disease service record that Gson reads from or writes to JSON: hospital,
 * group, team, department, patient, doctor and time fields. Each @SerializedName gives the exact,
 * case-sensitive JSON key, and Gson uses it for both reading and writing instead of the field
 * name. Renaming a Java field is therefore harmless, but changing an annotation string breaks the
 * mapping. Getters and setters only copy references and validate nothing, so keys missing from the
 * JSON leave fields null. Serializable lets a whole record be passed on by Java serialization.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialDiseasesBean implements Serializable{

    @SerializedName("HID")
    private String HID;
    @SerializedName("HospitalName")
    private String hospitalName;
    @SerializedName("CurGroupID")
    private String curGroupID;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("PatientName")
    private String patientName;
    @SerializedName("PatientSex")
    private String patientSex;
    @SerializedName("PatientAge")
    private String patientAge;
    @SerializedName("TeamID")
    private String teamID;
    @SerializedName("TeamName")
    private String teamName;
    @SerializedName("PID")
    private String pID;
    @SerializedName("BussType")
    private String bussType;
    @SerializedName("SDID")
    private String sDID;
    @SerializedName("LID")
    private String lID;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON token. A number such as 12
     * becomes the Double 12.0, a string stays a String, an object becomes a map and an array
     * becomes a list, so callers must check the type before casting.
     */
    @SerializedName("DRGID")
    private Object dRGID;
    /**
     * A flag held as text; its values are whatever the JSON sends, so compare them as strings.
     */
    @SerializedName("IsContinue")
    private String isContinue;
    @SerializedName("DeptID")
    private String deptID;
    @SerializedName("DeptName")
    private String deptName;
    @SerializedName("PatientCID")
    private String patientCID;
    /**
     * Identity card number held as plain text; it goes out with the record whenever the record is
     * serialized to JSON or Java form.
     */
    @SerializedName("IDCard")
    private String iDCard;
    @SerializedName("DocID")
    private String docID;
    @SerializedName("DocName")
    private String docName;
    @SerializedName("DocSex")
    private String docSex;
    /**
     * Start and end times stay as the raw JSON strings, with no date parsing or ordering check
     * here.
     */
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("EndTime")
    private String endTime;
    @SerializedName("OpenID")
    private String OpenID;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * Unlike the other keys, this one starts lower-case, so the JSON must carry serviceID exactly;
     * a payload with ServiceID leaves this field null.
     */
    @SerializedName("serviceID")
    private String serviceID;

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getCurGroupID() {
        return curGroupID;
    }

    public void setCurGroupID(String curGroupID) {
        this.curGroupID = curGroupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Getter names keep the field's lower-case first letter, as in getpID, getsDID, getlID and
     * getiDCard. Bean tools then report the properties pID, sDID, lID and iDCard, which match the
     * fields.
     */
    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getBussType() {
        return bussType;
    }

    public void setBussType(String bussType) {
        this.bussType = bussType;
    }

    public String getsDID() {
        return sDID;
    }

    public void setsDID(String sDID) {
        this.sDID = sDID;
    }

    public String getlID() {
        return lID;
    }

    public void setlID(String lID) {
        this.lID = lID;
    }

    public Object getdRGID() {
        return dRGID;
    }

    public void setdRGID(Object dRGID) {
        this.dRGID = dRGID;
    }

    public String getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(String isContinue) {
        this.isContinue = isContinue;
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

    public String getPatientCID() {
        return patientCID;
    }

    public void setPatientCID(String patientCID) {
        this.patientCID = patientCID;
    }

    public String getiDCard() {
        return iDCard;
    }

    public void setiDCard(String iDCard) {
        this.iDCard = iDCard;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocSex() {
        return docSex;
    }

    public void setDocSex(String docSex) {
        this.docSex = docSex;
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

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String OpenID) {
        this.OpenID = OpenID;
    }


}
