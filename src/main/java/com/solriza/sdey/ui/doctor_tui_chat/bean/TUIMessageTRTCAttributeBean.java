/*
 * Holds the string attributes of a chat message, which the field comments link to audio and video
 * calls, together with conversation, visit, hospital, patient, doctor and sender details. It is a
 * plain mutable holder with no logic and only the default constructor: every field starts as an
 * empty string and is read and written only through its own getter and setter pair. No field
 * depends on another, so a caller fills just the ones a given message uses and the rest read back
 * as empty.
 */
package com.solriza.sdey.ui.doctor_tui_chat.bean;

public class TUIMessageTRTCAttributeBean {
    /**
     * Fields whose names begin with a capital letter, such as VideoRoomID, expose bean properties
     * whose names start lower-case, such as videoRoomID, so a serializer that maps fields and one
     * that maps getters and setters would write different keys for the same value.
     */
    private String    VideoRoomID = "";      //视频RoomID
    private String    AudioRoomID = "";      //音频RoomID
    private String    DeptName = "";         //科室名称
    private String    StreamId = "";         //医生ID
    private String    DocName = "";          //医生姓名
    /**
     * The video request, decline and cancel markers are three unrelated fields; setting one never
     * clears the others, so code reading them has to choose an order of precedence when more than
     * one is non-empty.
     */
    private String    TX_1V1_Video = "";          //TX_1V1_Video 视频请求呼叫
    private String    TX1V1_Decline = "";
    private String    TX1V1_Cancel = "";
    /**
     * Kept as text; nothing in this class parses it or checks its format, so any string, including
     * an empty one, is accepted.
     */
    private String    startCallTime = "";          //startCallTime 呼叫时间
    
    
    /**
     * The video and voice answer fields are independent of each other and of the room ID fields;
     * nothing here keeps them consistent.
     */
    private String attr_call_video = ""; //是否接听
    private String attr_call_voice = ""; //是否接听
    

    /**
     * Stored as a plain string with no set of allowed values checked here.
     */
    private String ACTION_TYPING_TRTC_EVENT = "";         //Action
    private String ConversationId = "";         //会话ID
    private String title = "";
    private String BusinessId = "";
    private String VisitsId = "";
    private String senderHosp = "";
    private String igsaleid = "";
    private String em_patient_sex = "";
    /**
     * Age is a String, so a non-numeric or empty age is stored as given, and any arithmetic on it
     * needs parsing by the caller.
     */
    private String em_patient_age = "";
    private String em_patient_name = "";
    private String em_patient_pid = "";
    private String em_doctor_name = "";
    private String em_doctor_sex = "";
    private String em_doctor_dept = "";
    private String em_hospitalName = "";
    private String HID = "";
    private String senderIdentity = "";
    private String senderName = "";
    private String senderSex = "";
    /**
     * DocNickName, DocName and em_doctor_name are separate fields; writing one leaves the others
     * unchanged.
     */
    private String DocNickName = "";

    public String getAttr_call_video() {
        return attr_call_video;
    }

    /**
     * Like every setter here, it stores the argument without checks; passing null replaces the
     * empty default, and the getter then returns null.
     */
    public void setAttr_call_video(String attr_call_video) {
        this.attr_call_video = attr_call_video;
    }

    public String getAttr_call_voice() {
        return attr_call_voice;
    }

    public void setAttr_call_voice(String attr_call_voice) {
        this.attr_call_voice = attr_call_voice;
    }

    public String getVideoRoomID() {
        return VideoRoomID;
    }

    /**
     * The parameter name differs from the field only in the case of its first letter, so the bare
     * assignment targets the field without needing this.
     */
    public void setVideoRoomID(String videoRoomID) {
        VideoRoomID = videoRoomID;
    }

    public String getAudioRoomID() {
        return AudioRoomID;
    }

    public void setAudioRoomID(String audioRoomID) {
        AudioRoomID = audioRoomID;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getStreamId() {
        return StreamId;
    }

    public void setStreamId(String streamId) {
        StreamId = streamId;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }

    public String getTX_1V1_Video() {
        return TX_1V1_Video;
    }

    public void setTX_1V1_Video(String tX_1V1_Video) {
        TX_1V1_Video = tX_1V1_Video;
    }

    public String getTX1V1_Decline() {
        return TX1V1_Decline;
    }

    public void setTX1V1_Decline(String tX1V1_Decline) {
        TX1V1_Decline = tX1V1_Decline;
    }

    public String getTX1V1_Cancel() {
        return TX1V1_Cancel;
    }

    public void setTX1V1_Cancel(String tX1V1_Cancel) {
        TX1V1_Cancel = tX1V1_Cancel;
    }

    public String getStartCallTime() {
        return startCallTime;
    }

    public void setStartCallTime(String startCallTime) {
        this.startCallTime = startCallTime;
    }

    public String getACTION_TYPING_TRTC_EVENT() {
        return ACTION_TYPING_TRTC_EVENT;
    }

    public void setACTION_TYPING_TRTC_EVENT(String aCTION_TYPING_TRTC_EVENT) {
        ACTION_TYPING_TRTC_EVENT = aCTION_TYPING_TRTC_EVENT;
    }

    public String getConversationId() {
        return ConversationId;
    }

    public void setConversationId(String conversationId) {
        ConversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getVisitsId() {
        return VisitsId;
    }

    public void setVisitsId(String visitsId) {
        VisitsId = visitsId;
    }

    public String getSenderHosp() {
        return senderHosp;
    }

    public void setSenderHosp(String senderHosp) {
        this.senderHosp = senderHosp;
    }

    public String getIgsaleid() {
        return igsaleid;
    }

    public void setIgsaleid(String igsaleid) {
        this.igsaleid = igsaleid;
    }

    public String getEm_patient_sex() {
        return em_patient_sex;
    }

    public void setEm_patient_sex(String em_patient_sex) {
        this.em_patient_sex = em_patient_sex;
    }

    public String getEm_patient_age() {
        return em_patient_age;
    }

    public void setEm_patient_age(String em_patient_age) {
        this.em_patient_age = em_patient_age;
    }

    public String getEm_patient_name() {
        return em_patient_name;
    }

    public void setEm_patient_name(String em_patient_name) {
        this.em_patient_name = em_patient_name;
    }

    public String getEm_patient_pid() {
        return em_patient_pid;
    }

    public void setEm_patient_pid(String em_patient_pid) {
        this.em_patient_pid = em_patient_pid;
    }

    public String getEm_doctor_name() {
        return em_doctor_name;
    }

    public void setEm_doctor_name(String em_doctor_name) {
        this.em_doctor_name = em_doctor_name;
    }

    public String getEm_doctor_sex() {
        return em_doctor_sex;
    }

    public void setEm_doctor_sex(String em_doctor_sex) {
        this.em_doctor_sex = em_doctor_sex;
    }

    public String getEm_doctor_dept() {
        return em_doctor_dept;
    }

    public void setEm_doctor_dept(String em_doctor_dept) {
        this.em_doctor_dept = em_doctor_dept;
    }

    public String getEm_hospitalName() {
        return em_hospitalName;
    }

    public void setEm_hospitalName(String em_hospitalName) {
        this.em_hospitalName = em_hospitalName;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String hID) {
        HID = hID;
    }

    public String getSenderIdentity() {
        return senderIdentity;
    }

    public void setSenderIdentity(String senderIdentity) {
        this.senderIdentity = senderIdentity;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderSex() {
        return senderSex;
    }

    public void setSenderSex(String senderSex) {
        this.senderSex = senderSex;
    }

    public String getDocNickName() {
        return DocNickName;
    }

    /**
     * Assigns the capitalized DocNickName field; like the other setters, it neither trims nor
     * validates the value.
     */
    public void setDocNickName(String docNickName) {
        DocNickName = docNickName;
    }
    
}
