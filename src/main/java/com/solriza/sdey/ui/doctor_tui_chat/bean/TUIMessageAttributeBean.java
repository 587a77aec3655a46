/*
 * A mutable holder for message attributes: mostly strings, plus a few booleans, one long timestamp
 * and one chat-type value from the Hyphenate chat SDK. It has no logic of its own. Each getter
 * returns its field unchanged, and each setter overwrites it without validation, trimming or
 * conversion. The string fields start as empty strings, the booleans as false, msgTime as 0 and
 * chatType as null. Reads before any write yield those defaults, so callers need no call order.
 * Public and private fields sit side by side, so the public ones can be changed either directly or
 * through their accessors, and both paths write the same state.
 */
package com.solriza.sdey.ui.doctor_tui_chat.bean;

import com.hyphenate.chat.EMMessage;

/**
 * The class declares no constructor, so Java supplies a no-argument one. An instance is built
 * empty and then filled one field at a time through the setters or the public fields. Nothing
 * checks that related fields, such as the sender fields or the card fields, are filled together.
 */
public class TUIMessageAttributeBean {
    /**
     * to and from start as empty strings, so getTo and getFrom return "" rather than null on a new
     * instance. They return null only if a caller passes null to the setter, which replaces the
     * default.
     */
    private String to = "";
    private String from = "";
    /**
     * Several fields start with a capital letter. Their setters write them without "this." because
     * the lower-case parameter is a different identifier in Java. Renaming such a parameter to
     * match the field exactly would shadow the field and turn the assignment into a
     * self-assignment that changes nothing.
     */
    private String Title = "";
    private String BusinessId="";
    private String IntgID="";
    private String GroupCode="";
    private String Status="";
    private String TipsMsg="";
    private String ReceiveTime="";
    private String PlanEndTime="";
    private String BussName="";
    private String DocCID="";
    private String PatientName="";
    private String PatientSex="";
    private String PatientAge="";
    private String HospitalName="";
    private String DocLabel="";
    private String senderNickName="";
    private String DocSex="";

    /**
     * These four fields are declared apart from the first block but work the same way: an
     * empty-string default and plain accessors.
     */
    private String GroupID = "";
    private String ConversationId = "";
    private String imagePath = "";
    private String VisitsId = "";

    /**
     * The em_-prefixed strings get no special handling here. They are stored and returned verbatim
     * like every other string field.
     */
    private String igsaleid = "";
    private String em_patient_name = "";
    private String em_patient_sex = "";
    private String em_patient_age = "";
    private String em_patient_pid = "";
    private String conferenceId = "";
    private String em_conference_op = "";


    /**
     * These booleans have no initializer, so Java sets them to false. A new instance therefore
     * reports each flag as off until its setter is called with true.
     */
    private boolean attr_call_video;
    private boolean attr_call_voice;
    private boolean em_is_big_expression;
    private boolean message_recall;

    /**
     * The sender and card fields are independent strings. Setting one has no effect on another, so
     * a consumer reading several of them must expect any mix of filled and empty values.
     */
    private String senderName = "";
    private String senderSex = "";
    private String senderDept = "";
    private String senderAge = "";
    private String senderHosp = "";
    private String groupName = "";
    private String senderIdentity = "";
    private String card_img_url = "";
    private String card_title = "";
    private String card_summary = "";
    private String card_skip_remark = "";
    private String senderImage = "";
    private String card_show_type = "";
    private String skip_url_pat = "";
    private String skip_url_doc = "";

    /**
     * msgTime is the only numeric field and defaults to 0. The other time-like fields,
     * ReceiveTime, PlanEndTime and startCallTime, are plain strings. No conversion between the two
     * forms happens in this class, so any parsing or formatting is up to the caller.
     */
    private long msgTime;
    private String BussType="";
    private String em_doctor_name="";
    private String em_doctor_sex="";
    private String em_doctor_dept="";
    private String em_hospitalName="";
    private String HID="";
    private String em_medicalRecord="";
    private String MessageType="";
    private String messageTitle="";
    private String doc_func_btn_type="";
    private String doc_func_btn_title="";
    private String messageLinkURL="";
    private String DocPhotoUrl="";
    private String EndType="";
    private String ReceAction="";
    private String voiceReminder="";
    private String voiceReminderDoctor="";
    private String voiceReminderPatient="";
    private String video_voice_type="";
    private String video="";
    private String audio="";
    private String video_voice_doc_text="";
    private String video_voice_pat_text="";
    private String message_type_xtxx="";
    /**
     * dataJson is kept as raw text. The class neither parses nor checks it, so a malformed value
     * is stored and returned as is.
     */
    private String dataJson="";
    private  String special_pid="";
    private  String special_sdid="";
    private  String is_history="";
    /**
     * Room and stream identifiers are plain strings with empty defaults. An empty value cannot be
     * told apart here from one that was deliberately set to "".
     */
    private String VideoRoomID="";
    private String AudioRoomID="";
    private String DeptName="";
    private String StreamId="";
    private String DocName="";
    /**
     * These fields keep the exact spelling of their names, including the mixed underscore use.
     * Their getters and setters mirror those spellings, so renaming a field means renaming its
     * accessors too.
     */
    private String TX_1V1_Video="";
    private String TX1V1_Decline="";
    private String TX1V1_Cancel="";
    private String startCallTime="";
    private String ACTION_TYPING_TRTC_EVENT="";

    /**
     * Returns GroupID as stored: "" on a fresh instance, or whatever the last setGroupID call
     * passed, including null.
     */
    public String getGroupID() {
        return GroupID;
    }

    /**
     * Assigns GroupID through the case difference from the parameter groupID. If the parameter
     * were renamed to GroupID, this line would assign the parameter to itself and the field would
     * keep its old value.
     */
    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    /**
     * The senderNickName accessors sit before the public field block but behave like the rest: a
     * direct read and a direct write of the private field.
     */
    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    /**
     * chatType is the only object field without an initializer, so it is null until setChatType
     * runs. A switch on getChatType() with no prior set throws a NullPointerException, because
     * switching on a null enum reference does so in Java.
     */
    private EMMessage.ChatType chatType;
    /**
     * From here, fields are public as well as having getters and setters. Code may write them
     * directly, bypassing the setters, and the getters then return the directly written value.
     */
    public String fromName = "";
    public String fromSex = "";
    public String fromAvator = "";
    public String toName = "";
    public String toSex = "";
    public String toAvator = "";
    public String Name = "";
    public String Sex = "";
    public String fromEmpID = "";
    public String fromRDID = "";
    public String toEmpID = "";
    public String toRDID = "";

    /**
     * This public boolean defaults to false, like the private flags above, and can be flipped
     * either by direct assignment or by setEm_ignore_notification.
     */
    public boolean em_ignore_notification;
    public String announcement = "";
    public String pushcontent = "";
    public String SendType = "";
    public String Route = "";
    public String force = "";
    public String MessageContent = "";
    public String ButlerAssistant = "";
    public String doc_func_btn_contentID = "";
    public String TeamName = "";
    public String TeamID = "";
    /**
     * PID and ServiceID are public and upper-case, and their setters take parameters spelled
     * exactly like the fields. For that reason those setters must use "this." to reach the field.
     */
    public String PID ="";
    public String ServiceID = "";
    /**
     * Returns the stored recipient string without checking it. An empty result means either that
     * it was never set or that it was set to "".
     */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Returns 0 when setMsgTime was never called, so a caller cannot tell an unset time from an
     * explicit 0.
     */
    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Stores the long as given. Negative values and 0 are accepted without any check.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * Returns the Title field. The getter name starts with a lower-case "t" after "get", while the
     * field itself is capitalized.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }


    public String getConversationId() {
        return ConversationId;
    }

    public void setConversationId(String conversationId) {
        ConversationId = conversationId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVisitsId() {
        return VisitsId;
    }

    public void setVisitsId(String visitsId) {
        VisitsId = visitsId;
    }

    public String getIgsaleid() {
        return igsaleid;
    }

    public void setIgsaleid(String igsaleid) {
        this.igsaleid = igsaleid;
    }

    public String getEm_patient_name() {
        return em_patient_name;
    }

    public void setEm_patient_name(String em_patient_name) {
        this.em_patient_name = em_patient_name;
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

    public String getEm_patient_pid() {
        return em_patient_pid;
    }

    public void setEm_patient_pid(String em_patient_pid) {
        this.em_patient_pid = em_patient_pid;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getEm_conference_op() {
        return em_conference_op;
    }

    public void setEm_conference_op(String em_conference_op) {
        this.em_conference_op = em_conference_op;
    }

    /**
     * Boolean getters use the "is" prefix followed by the field name exactly, underscores
     * included, so the getter for attr_call_video becomes isAttr_call_video.
     */
    public boolean isAttr_call_video() {
        return attr_call_video;
    }

    public void setAttr_call_video(boolean attr_call_video) {
        this.attr_call_video = attr_call_video;
    }

    public boolean isAttr_call_voice() {
        return attr_call_voice;
    }

    public void setAttr_call_voice(boolean attr_call_voice) {
        this.attr_call_voice = attr_call_voice;
    }

    public boolean isMessage_recall() {
        return message_recall;
    }

    public void setMessage_recall(boolean message_recall) {
        this.message_recall = message_recall;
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

    public String getSenderDept() {
        return senderDept;
    }

    public void setSenderDept(String senderDept) {
        this.senderDept = senderDept;
    }

    public String getSenderAge() {
        return senderAge;
    }

    public void setSenderAge(String senderAge) {
        this.senderAge = senderAge;
    }

    public String getSenderHosp() {
        return senderHosp;
    }

    public void setSenderHosp(String senderHosp) {
        this.senderHosp = senderHosp;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSenderIdentity() {
        return senderIdentity;
    }

    public void setSenderIdentity(String senderIdentity) {
        this.senderIdentity = senderIdentity;
    }

    public String getBussType() {
        return BussType;
    }

    public void setBussType(String bussType) {
        BussType = bussType;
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

    /**
     * The parameter here has the same name as the field HID, so "this." is what makes the
     * assignment reach the field instead of the parameter.
     */
    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getEm_medicalRecord() {
        return em_medicalRecord;
    }

    public void setEm_medicalRecord(String em_medicalRecord) {
        this.em_medicalRecord = em_medicalRecord;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getDoc_func_btn_type() {
        return doc_func_btn_type;
    }

    public void setDoc_func_btn_type(String doc_func_btn_type) {
        this.doc_func_btn_type = doc_func_btn_type;
    }

    public String getDoc_func_btn_title() {
        return doc_func_btn_title;
    }

    public void setDoc_func_btn_title(String doc_func_btn_title) {
        this.doc_func_btn_title = doc_func_btn_title;
    }

    public String getMessageLinkURL() {
        return messageLinkURL;
    }

    public void setMessageLinkURL(String messageLinkURL) {
        this.messageLinkURL = messageLinkURL;
    }

    public String getEndType() {
        return EndType;
    }

    public void setEndType(String endType) {
        EndType = endType;
    }

    public String getReceAction() {
        return ReceAction;
    }

    public void setReceAction(String receAction) {
        ReceAction = receAction;
    }

    public String getVoiceReminder() {
        return voiceReminder;
    }

    public void setVoiceReminder(String voiceReminder) {
        this.voiceReminder = voiceReminder;
    }

    public String getVoiceReminderDoctor() {
        return voiceReminderDoctor;
    }

    public void setVoiceReminderDoctor(String voiceReminderDoctor) {
        this.voiceReminderDoctor = voiceReminderDoctor;
    }

    public String getVoiceReminderPatient() {
        return voiceReminderPatient;
    }

    public void setVoiceReminderPatient(String voiceReminderPatient) {
        this.voiceReminderPatient = voiceReminderPatient;
    }

    public String getVideo_voice_type() {
        return video_voice_type;
    }

    public void setVideo_voice_type(String video_voice_type) {
        this.video_voice_type = video_voice_type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo_voice_doc_text() {
        return video_voice_doc_text;
    }

    public void setVideo_voice_doc_text(String video_voice_doc_text) {
        this.video_voice_doc_text = video_voice_doc_text;
    }

    public String getVideo_voice_pat_text() {
        return video_voice_pat_text;
    }

    public void setVideo_voice_pat_text(String video_voice_pat_text) {
        this.video_voice_pat_text = video_voice_pat_text;
    }

    /**
     * Returns false on a fresh instance, because the backing boolean has no initializer.
     */
    public boolean isEm_is_big_expression() {
        return em_is_big_expression;
    }

    public void setEm_is_big_expression(boolean em_is_big_expression) {
        this.em_is_big_expression = em_is_big_expression;
    }

    public String getMessage_type_xtxx() {
        return message_type_xtxx;
    }

    public void setMessage_type_xtxx(String message_type_xtxx) {
        this.message_type_xtxx = message_type_xtxx;
    }

    /**
     * Returns the stored text without parsing it. Callers that need structured data must decode
     * the string themselves and handle an empty default.
     */
    public String getDataJson() {
        return dataJson;
    }

    /**
     * Stores the given string verbatim. Passing null replaces the empty default, so later reads of
     * getDataJson return null.
     */
    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getSpecial_pid() {
        return special_pid;
    }

    public void setSpecial_pid(String special_pid) {
        this.special_pid = special_pid;
    }

    public String getSpecial_sdid() {
        return special_sdid;
    }

    public void setSpecial_sdid(String special_sdid) {
        this.special_sdid = special_sdid;
    }

    public String getIs_history() {
        return is_history;
    }

    public void setIs_history(String is_history) {
        this.is_history = is_history;
    }

    public String getVideoRoomID() {
        return VideoRoomID;
    }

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

    /**
     * The parameter shares the field's exact name, TX_1V1_Video. Dropping "this." would make the
     * line assign the parameter to itself and leave the field unchanged.
     */
    public void setTX_1V1_Video(String TX_1V1_Video) {
        this.TX_1V1_Video = TX_1V1_Video;
    }

    public String getTX1V1_Decline() {
        return TX1V1_Decline;
    }

    public void setTX1V1_Decline(String TX1V1_Decline) {
        this.TX1V1_Decline = TX1V1_Decline;
    }

    public String getTX1V1_Cancel() {
        return TX1V1_Cancel;
    }

    public void setTX1V1_Cancel(String TX1V1_Cancel) {
        this.TX1V1_Cancel = TX1V1_Cancel;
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

    public void setACTION_TYPING_TRTC_EVENT(String ACTION_TYPING_TRTC_EVENT) {
        this.ACTION_TYPING_TRTC_EVENT = ACTION_TYPING_TRTC_EVENT;
    }

    /**
     * fromName is public, so this getter returns whatever was last written, whether through
     * setFromName or by direct assignment to the field.
     */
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

    /**
     * Name and Sex are public upper-case fields. Their setters rely on the lower-case parameter
     * names to reach them without "this.".
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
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

    /**
     * Reads the public flag. It gives the same result as reading em_ignore_notification directly.
     */
    public boolean isEm_ignore_notification() {
        return em_ignore_notification;
    }

    public void setEm_ignore_notification(boolean em_ignore_notification) {
        this.em_ignore_notification = em_ignore_notification;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getPushcontent() {
        return pushcontent;
    }

    public void setPushcontent(String pushcontent) {
        this.pushcontent = pushcontent;
    }

    public String getSendType() {
        return SendType;
    }

    public void setSendType(String sendType) {
        SendType = sendType;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    /**
     * force is held as a string, not a boolean. Any interpretation of its text is up to the
     * caller; this getter returns it unchanged.
     */
    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public void setMessageContent(String messageContent) {
        MessageContent = messageContent;
    }

    public String getButlerAssistant() {
        return ButlerAssistant;
    }

    public void setButlerAssistant(String butlerAssistant) {
        ButlerAssistant = butlerAssistant;
    }

    public String getDoc_func_btn_contentID() {
        return doc_func_btn_contentID;
    }

    public void setDoc_func_btn_contentID(String doc_func_btn_contentID) {
        this.doc_func_btn_contentID = doc_func_btn_contentID;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public String getCard_img_url() {
        return card_img_url;
    }

    public void setCard_img_url(String card_img_url) {
        this.card_img_url = card_img_url;
    }

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public String getCard_summary() {
        return card_summary;
    }

    public void setCard_summary(String card_summary) {
        this.card_summary = card_summary;
    }

    public String getCard_skip_remark() {
        return card_skip_remark;
    }

    public void setCard_skip_remark(String card_skip_remark) {
        this.card_skip_remark = card_skip_remark;
    }

    public String getCard_show_type() {
        return card_show_type;
    }

    public void setCard_show_type(String card_show_type) {
        this.card_show_type = card_show_type;
    }

    public String getSkip_url_pat() {
        return skip_url_pat;
    }

    public void setSkip_url_pat(String skip_url_pat) {
        this.skip_url_pat = skip_url_pat;
    }

    public String getSkip_url_doc() {
        return skip_url_doc;
    }

    public void setSkip_url_doc(String skip_url_doc) {
        this.skip_url_doc = skip_url_doc;
    }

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

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getPatientSex() {
        return PatientSex;
    }

    public void setPatientSex(String patientSex) {
        PatientSex = patientSex;
    }

    public String getPatientAge() {
        return PatientAge;
    }

    public void setPatientAge(String patientAge) {
        PatientAge = patientAge;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getDocLabel() {
        return DocLabel;
    }

    public void setDocLabel(String docLabel) {
        DocLabel = docLabel;
    }

    public String getDocSex() {
        return DocSex;
    }

    public void setDocSex(String docSex) {
        DocSex = docSex;
    }

    public String getTeamName() {
        return TeamName;
    }

    public void setTeamName(String teamName) {
        TeamName = teamName;
    }

    public String getTeamID() {
        return TeamID;
    }

    public void setTeamID(String teamID) {
        TeamID = teamID;
    }

    public String getDocPhotoUrl() {
        return DocPhotoUrl;
    }

    public void setDocPhotoUrl(String docPhotoUrl) {
        DocPhotoUrl = docPhotoUrl;
    }

    /**
     * Returns null until setChatType has been called, unlike the string getters, which return ""
     * by default.
     */
    public EMMessage.ChatType getChatType() {
        return chatType;
    }

    /**
     * Stores the enum reference as given. Null is accepted and restores the unset state.
     */
    public void setChatType(EMMessage.ChatType chatType) {
        this.chatType = chatType;
    }

    public String getPID() {
        return PID;
    }

    /**
     * The parameter PID matches the field name exactly, so "this." is needed here for the
     * assignment to update the field.
     */
    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getServiceID() {
        return ServiceID;
    }

    /**
     * The parameter is spelled ServiceID, identical to the public field, so "this." is what makes
     * the assignment update the field instead of the parameter.
     */
    public void setServiceID(String ServiceID) {
        this.ServiceID = ServiceID;
    }
}
