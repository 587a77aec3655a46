/*
 * Holds, as a plain mutable bean, the data one call needs: patient, doctor, hospital, conversation
 * and group values, a from/to set of fields (employee and RDID ids, name, sex, avatar), and flags
 * for video and doctor-to-doctor calling. Each field is written through its setter and read back
 * through its getter, with no validation or conversion on the way in, and no static state is
 * shared between instances. Only two getters change what they return: patient sex falls back to
 * "1" and department name falls back to an empty string. Two accessor pairs, differing only in
 * capitalisation, write the same voice and video attribute fields.
 */
package com.solriza.sdey.hyphenate.easeui.model;

import android.text.TextUtils;

public class CallNeedModel{
    private String IGSaleID;
    private String HID;
    private String VisitsId;
    private String patientName;
    private String patientSex;
    private String PID;
    private String chatId;
    private String docName;
    private String PatientAge;
    private String OpenID;
    private String GroupId;
    private String conversataionID;
    private String BusinessId;
    private String hospitalName;
    private String docId;
    private String diseaseDescription;
    private String patientCid;
    private String deptName;
    private String docSex;
    /**
     * These two fields are reached by two accessor pairs each
     * (getAttr_call_video/getAttr_Call_Video and the voice equivalents), so a value stored through
     * either setter is visible through either getter.
     */
    private String attr_call_video;
    private String attr_call_voice;
    /**
     * Defaults to false, so a model that never had setVideo called reads as not video.
     */
    private boolean isVideo;
    private String patientNameByHead;
    private String em_patient_pid;
    /**
     * These four start as empty strings rather than null, so their getters return "" until a
     * setter runs; a setter given null replaces the default with null, because no setter checks
     * its argument.
     */
    private String sdManager = "";
    private String neekName = "";
    private String RCID = "";
    private String GroupName = "";
    /**
     * Defaults to false. No code here ties it to the from/to fields below, so callers must set
     * both the flag and those fields.
     */
    private boolean isDocToDocCalling;
    /**
     * The from/to fields are independent of the patient and doctor fields above; setting one group
     * never fills in the other.
     */
    private String fromEmpID;
    private String fromRDID;
    private String toEmpID;
    private String toRDID;
    private String fromName;
    private String fromSex;
    private String fromAvator;
    private String toName;
    private String toSex;
    private String toAvator;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }


    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getEm_patient_pid() {
        return em_patient_pid;
    }

    public void setEm_patient_pid(String em_patient_pid) {
        this.em_patient_pid = em_patient_pid;
    }

    public String getNeekName() {
        return neekName;
    }

    public void setNeekName(String neekName) {
        this.neekName = neekName;
    }

    public String getSdManager() {
        return sdManager;
    }

    public void setSdManager(String sdManager) {
        this.sdManager = sdManager;
    }

    public String getRCID() {
        return RCID;
    }

    public void setRCID(String RCID) {
        this.RCID = RCID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public boolean isDocToDocCalling() {
        return isDocToDocCalling;
    }

    public void setDocToDocCalling(boolean docToDocCalling) {
        isDocToDocCalling = docToDocCalling;
    }

    public String getFromEmpID() {
        return fromEmpID;
    }

    public void setFromEmpID(String fromEmpID) {
        this.fromEmpID = fromEmpID;
    }

    public String getFromRDID() {
        return fromRDID;
    }

    public void setFromRDID(String fromRDID) {
        this.fromRDID = fromRDID;
    }

    public String getToEmpID() {
        return toEmpID;
    }

    public void setToEmpID(String toEmpID) {
        this.toEmpID = toEmpID;
    }

    public String getToRDID() {
        return toRDID;
    }

    public void setToRDID(String toRDID) {
        this.toRDID = toRDID;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromSex() {
        return fromSex;
    }

    public void setFromSex(String fromSex) {
        this.fromSex = fromSex;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToSex() {
        return toSex;
    }

    public void setToSex(String toSex) {
        this.toSex = toSex;
    }

    public String getToAvator() {
        return toAvator;
    }

    public void setToAvator(String toAvator) {
        this.toAvator = toAvator;
    }

    public String getPatientNameByHead() {
        return patientNameByHead;
    }

    public void setPatientNameByHead(String patientNameByHead) {
        this.patientNameByHead = patientNameByHead;
    }

    public String getAttr_call_voice() {
        return attr_call_voice;
    }

    public void setAttr_call_voice(String attr_call_voice) {
        this.attr_call_voice = attr_call_voice;
    }

    public String getAttr_call_video() {
        return attr_call_video;
    }

    public void setAttr_call_video(String attr_call_video) {
        this.attr_call_video = attr_call_video;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getConversataionID() {
        return conversataionID;
    }

    public void setConversataionID(String conversataionID) {
        this.conversataionID = conversataionID;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDiseaseDescription() {
        return diseaseDescription;
    }

    public void setDiseaseDescription(String diseaseDescription) {
        this.diseaseDescription = diseaseDescription;
    }

    public String getPatientCid() {
        return patientCid;
    }

    public void setPatientCid(String patientCid) {
        this.patientCid = patientCid;
    }

    public String getPatientAge() {
        return PatientAge;
    }

    public void setPatientAge(String patientAge) {
        PatientAge = patientAge;
    }

    public String getIGSaleID() {
        return IGSaleID;
    }

    public void setIGSaleID(String IGSaleID) {
        this.IGSaleID = IGSaleID;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getVisitsId() {
        return VisitsId;
    }

    public void setVisitsId(String visitsId) {
        VisitsId = visitsId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        // TextUtils.isEmpty is true for null and for "", so an unset or blank sex makes this
        // return "1". Any other text, including " ", comes back unchanged, and the stored field
        // itself stays null or empty.
        if (TextUtils.isEmpty(patientSex)) {
            return "1";
        }
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getDeptName() {
        // The literal text "null" is treated as missing too, so a stored null, "" or "null" all
        // give "", and this getter never returns null. isEmpty runs first, so equals is never
        // called on a null field.
        if (TextUtils.isEmpty(deptName) || deptName.equals("null")) {
            return "";
        }
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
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
     * Second getter for the attr_call_voice field; it returns what setAttr_call_voice or
     * setAttr_Call_Voice last stored.
     */
    public String getAttr_Call_Voice() {
        return attr_call_voice;
    }

    /**
     * Writes the same field as setAttr_call_voice, so the later of the two calls wins.
     */
    public void setAttr_Call_Voice(String attr_Call_Voice) {

        this.attr_call_voice = attr_Call_Voice;
    }

    /**
     * Second getter for the attr_call_video field; it returns what setAttr_call_video or
     * setAttr_Call_Video last stored.
     */
    public String getAttr_Call_Video() {
        return attr_call_video;
    }

    /**
     * Writes the same field as setAttr_call_video, so the later of the two calls wins.
     */
    public void setAttr_Call_Video(String attr_Call_Video) {
        this.attr_call_video = attr_Call_Video;
    }
}
