/*
 * Carries a special-disease record with display and message data. It holds the same patient,
 * doctor, hospital, team and time fields, plus a title, photo URLs, message title, description,
 * content and cover, status and tips text, and several text flags. Fields with @SerializedName
 * read and write the annotated key. The rest use the field name itself as the key, so PhotoUrl,
 * MsgContent, runenv or isForward must appear in JSON with exactly that spelling and case.
 * Accessors only copy references without checks, so missing keys stay null, and Serializable lets
 * whole records pass through Java serialization.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TUISpecialDiseasesBean implements Serializable {

    @SerializedName("Title")
    private String Title;
    @SerializedName("DocPhotoUrl")
    private String DocPhotoUrl;
    /**
     * No annotation here, so with Gson's default naming the key is the field name PhotoUrl.
     * Renaming this field changes its JSON key, unlike the annotated fields above.
     */
    private String PhotoUrl;
    private String MsgContent;
    private String MsgDesc;
    private String MsgTitle;
    private String MsgCover;
    /**
     * Read from the key ServiceID with a capital S, while SpecialDiseasesBean uses serviceID. JSON
     * keys are case-sensitive, so one class's JSON output does not fill the other's field.
     */
    @SerializedName("ServiceID")
    private String serviceID;
    @SerializedName("HID")
    private String hID;
    private String OpenID;
    @SerializedName("BussType")
    private String bussType;
    @SerializedName("CurGroupID")
    private String curGroupID;
    /**
     * Typed Object, so Gson stores a Double for a JSON number, a String for a string, a map for an
     * object or a list for an array; check the type before casting.
     */
    @SerializedName("DRGID")
    private Object dRGID;
    @SerializedName("DeptID")
    private String deptID;
    @SerializedName("DeptName")
    private String deptName;
    @SerializedName("DocID")
    private String docID;
    @SerializedName("DocName")
    private String docName;
    @SerializedName("DocSex")
    private String docSex;
    @SerializedName("EndTime")
    private String endTime;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("HospitalName")
    private String hospitalName;
    @SerializedName("IDCard")
    private String iDCard;
    @SerializedName("IsContinue")
    private String isContinue;
    @SerializedName("LID")
    private String lID;
    @SerializedName("PID")
    private String pID;
    @SerializedName("PatientAge")
    private String patientAge;
    @SerializedName("PatientCID")
    private String patientCID;
    @SerializedName("PatientName")
    private String patientName;
    @SerializedName("PatientSex")
    private String patientSex;
    @SerializedName("SDID")
    private String sDID;
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("TeamID")
    private String teamID;
    @SerializedName("TeamName")
    private String teamName;
    /**
     * The fields from here down carry no annotation, so their JSON keys are their exact names,
     * such as GroupCode, Status and TipsMsg.
     */
    private String GroupCode;
    private String Status;
    private String TipsMsg;

    /**
     * Receive and plan end times, like the other time fields, are kept as unparsed text.
     */
    private String ReceiveTime;
    private String PlanEndTime;
    private String  BussName;
    private String  IntgID;
    private String  DocCID;
    private String  DocLabel;
    private String  DocNickName;
    /**
     * runenv, isForward and isShowNoDisturbing start lower-case while NoDisturbing starts
     * upper-case, and each JSON key follows that spelling exactly.
     */
    private String  runenv;
    private String  isForward;
    private String isShowNoDisturbing;
    private String NoDisturbing;
    /**
     * Both no-disturbing values are strings, so any on/off test compares text; null means the key
     * was absent.
     */
    public String getIsShowNoDisturbing() {
        return isShowNoDisturbing;
    }

    public void setIsShowNoDisturbing(String isShowNoDisturbing) {
        this.isShowNoDisturbing = isShowNoDisturbing;
    }

    public String getNoDisturbing() {
        return NoDisturbing;
    }

    /**
     * The parameter and the field differ only in the case of their first letter, so the bare
     * assignment writes the field. Bean tools derive the property noDisturbing from
     * getNoDisturbing.
     */
    public void setNoDisturbing(String noDisturbing) {
        NoDisturbing = noDisturbing;
    }

    public String getRunenv() {
        return runenv;
    }

    public void setRunenv(String runenv) {
        this.runenv = runenv;
    }

    public String getIsForward() {
        return isForward;
    }

    public void setIsForward(String isForward) {
        this.isForward = isForward;
    }


    /**
     * IntgID has no annotation, so its key is IntgID. The setter's parameter intgID differs from
     * the field only in case, which lets the bare assignment reach the field.
     */
    public String getIntgID() {
        return IntgID;
    }

    public void setIntgID(String intgID) {
        IntgID = intgID;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTipsMsg() {
        return TipsMsg;
    }

    public void setTipsMsg(String tipsMsg) {
        TipsMsg = tipsMsg;
    }

    public String getReceiveTime() {
        return ReceiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        ReceiveTime = receiveTime;
    }

    public String getPlanEndTime() {
        return PlanEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        PlanEndTime = planEndTime;
    }

    public String getBussName() {
        return BussName;
    }

    public void setBussName(String bussName) {
        BussName = bussName;
    }

    public String getDocCID() {
        return DocCID;
    }

    public void setDocCID(String docCID) {
        DocCID = docCID;
    }

    public String getDocLabel() {
        return DocLabel;
    }

    public void setDocLabel(String docLabel) {
        DocLabel = docLabel;
    }

    public String getDocNickName() {
        return DocNickName;
    }

    public void setDocNickName(String docNickName) {
        DocNickName = docNickName;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * gethID keeps the field's lower-case h, so bean tools report a property named hID, while the
     * JSON key stays HID from the annotation.
     */
    public String gethID() {
        return hID;
    }

    public void sethID(String hID) {
        this.hID = hID;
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

    /**
     * Returns the same object Gson built, not a copy, so changes made to a returned map or list
     * show up in this record.
     */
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

    /**
     * Start and end times are raw strings from JSON; nothing here parses or orders them.
     */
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

    /**
     * OpenID has no annotation, so its key is OpenID, spelled as the field.
     */
    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getDocPhotoUrl() {
        return DocPhotoUrl;
    }

    public void setDocPhotoUrl(String docPhotoUrl) {
        DocPhotoUrl = docPhotoUrl;
    }

    /**
     * Title is annotated with the key Title, the same as its field name, so renaming the field
     * would leave the key unchanged.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    /**
     * Message content, description, title and cover travel under their own field names:
     * MsgContent, MsgDesc, MsgTitle and MsgCover.
     */
    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getMsgDesc() {
        return MsgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        MsgDesc = msgDesc;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }

    public String getMsgCover() {
        return MsgCover;
    }

    /**
     * Stores the reference as given, so passing null clears the cover.
     */
    public void setMsgCover(String msgCover) {
        MsgCover = msgCover;
    }
}
