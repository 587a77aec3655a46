/*
 * Holds one chat message record as mutable fields: top-level addressing data (sender, recipient,
 * message id, chat type, timestamp, host, app key, call id, event type), one PayloadBean, and
 * inside it one ExtBean of extra attributes and a list of BodiesBean parts. Every accessor is a
 * plain get or set of its field, except getChat_type, which reports "chat" when the stored value
 * is null or empty. Nothing is validated or copied: nested objects and the bodies list are stored
 * and handed back by reference, so a caller that edits a returned object changes this record.
 * Fields never set stay null, or 0 for the two numeric ones (timestamp and a body's length), so
 * readers must null-check each level of the payload chain.
 */
package com.solriza.sdey.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance with every field
 * at its default. The setters can then be called in any order, because none of them reads or
 * changes another field.
 */
public class ChatListBean {

    /**
     * A primitive long, so a record whose setTimestamp was never called reports 0 rather than
     * null. A caller cannot tell an unset time from a real value of 0 using this field alone, and
     * the class does not fix a unit for it.
     */
    private long timestamp;

    /**
     * from and to are free strings with no format check and no link to the fromName or toName
     * values in ExtBean. The two pairs can disagree unless the code that fills the record keeps
     * them in step.
     */
    private String from;
    private String security;
    private String to;
    /**
     * msg_id and chat_type keep their underscores in the accessor names (getMsg_id, getChat_type).
     * Renaming a field therefore does not rename its accessors, and the reverse holds too.
     */
    private String msg_id;
    /**
     * The field may hold null or an empty string. Read it through getChat_type, which substitutes
     * a default, instead of the field.
     */
    private String chat_type;
    /**
     * Starts null and changes only through setPayload. No getter here creates a PayloadBean on
     * demand.
     */
    private PayloadBean payload;
    private String host;
    private String appkey;
    private String callId;
    private String eventType;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getChat_type() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one falls
        // through to the default. A string of spaces has a non-zero length and is returned
        // unchanged. Examples: after setChat_type(null) or setChat_type(""), this returns "chat";
        // after setChat_type(" "), it returns " ".
        if (TextUtils.isEmpty(chat_type)) {
            return "chat";
        }
        return chat_type;
    }

    /**
     * Stores the raw value with no default, so the "chat" fallback is applied on each read, not on
     * write. The field itself can keep null or "" while the getter reports "chat".
     */
    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    /**
     * Returns the stored object itself, or null. A chain such as getPayload().getExt().getTitle()
     * needs a null check at each step, because none of these getters supplies an empty object.
     */
    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * Static nested, so it holds no hidden reference to a ChatListBean. It can be built and filled
     * on its own and attached later with setPayload. If one instance is attached to two records,
     * edits made through either record show in both.
     */
    public static class PayloadBean {

        /**
         * ext may be null even when bodies is set, and the reverse. Neither setter requires the
         * other.
         */
        private ExtBean ext;
        /**
         * May be null, empty or hold several parts. Their order is whatever the list itself keeps,
         * since this class never sorts or filters it.
         */
        private List<BodiesBean> bodies;

        public ExtBean getExt() {
            return ext;
        }

        public void setExt(ExtBean ext) {
            this.ext = ext;
        }

        public List<BodiesBean> getBodies() {
            return bodies;
        }

        /**
         * Keeps the very list reference it is given, and getBodies returns that same list. Adding
         * to, removing from or clearing the returned list therefore changes this payload directly.
         */
        public void setBodies(List<BodiesBean> bodies) {
            this.bodies = bodies;
        }

        /**
         * A flat set of optional attributes: every field starts null, no getter applies a default,
         * and no field's value is checked against another's. Values are kept as text, with five
         * exceptions: the four Object fields and the customExts field. Any numeric or yes/no
         * meaning must be parsed by the caller; em_patient_age, for example, comes back as a
         * string.
         */
        public static class ExtBean {

            private String toName;
            private String toAvator;
            private String fromName;
            private String toSex;
            /**
             * RCID and MCID have setters whose parameter carries the field's exact name, so they
             * assign through this. Without it, the assignment would copy the parameter onto itself
             * and the field would stay null.
             */
            private String RCID;
            private String toDept;
            private String MCID;
            /**
             * These three consultation strings are independent fields. Reading one never falls
             * back to another, so a caller that wants any of them must check each.
             */
            private String em_mdt_group_consultation;
            private String em_mdt_consultation;
            /**
             * The card_* fields and the two skip_url_* fields form one group of strings. None is
             * computed from another, and any subset may be null, so a caller must check each
             * before use.
             */
            private String skip_url_doc;
            private String card_img_url;
            private String card_summary;
            private String card_skip_remark;
            private String card_show_type;
            private String senderImage;
            private String em_patient_pid;
            /**
             * The field shares its name with its declared type. Java keeps type names and variable
             * names apart, so the declaration compiles, and getCustomExts returns that type. It
             * starts null like the rest.
             */
            private customExts customExts;
            /**
             * BussType is capitalised, and its setter assigns it without this. because the
             * parameter bussType differs in case. Renaming that parameter to BussType would make
             * the assignment target the parameter and silently drop the value. The same holds for
             * ButlerAssistant, MessageType, ReceAction, EndType, Access, VisitsId, ConversationId
             * and BusinessId.
             */
            private String BussType;
            private String fromSex;
            private String card_title;
            private String card_time;
            private String card_route;
            private String card_patient;
            private String card_doctor;
            private String card_hosp;
            private String card_dept;
            private String card_doc_name;
            private String card_illness;
            private String card_disease_desc;
            private String skip_url_pat;
            private String card_type;
            private String em_consultation;
            private String fromDept;
            private String atMsgType;
            private String relatePatient;
            private String relateService;
            private String dataJson;
            private String ButlerAssistant;
            private String em_pharmacyRecord;//药房处方记录

            /**
             * Declared as Object, so it accepts a value of any type. A reader must check the
             * runtime type before casting, since a wrong cast throws ClassCastException.
             * doc_func_btn_content_bean, attr_call_video and attr_call_voice work the same way.
             */
            private Object em_medicalRecord;//检验检查
            private String MessageType;
            /**
             * voiceReminder and its doctor and patient variants are three separate fields. None of
             * their getters falls back to another when its own value is null, so any default is
             * the caller's choice.
             */
            private String voiceReminder;//语音播报
            private String voiceReminderDoctor;
            private String voiceReminderPatient;
            /**
             * The only Object field in the doc_func_btn_* group. The other fields of that group
             * are strings, set and read independently of it.
             */
            private Object doc_func_btn_content_bean;
            private String doc_func_btn_content_cert_id;
            private String doc_func_btn_content_detail;
            private String ReceAction;

            private String special_pid;
            private String special_sdid;
            private String groupName;
            private String senderName;
            private String senderDept;
            private String senderIdentity;
            private String doc_func_btn_content_authorName;
            private String doc_func_btn_authorIcon;
            private String doc_func_btn_CoverImage;
            private String doc_func_btn_contentID;
            private String doc_func_btn_contentType;

            private String routeURL;//处方详情的路由地址

            /**
             * Both call attributes are Object-typed and nullable. Nothing here records which of
             * the two was filled, so a reader checks each for null and then for its runtime type.
             */
            private Object attr_call_video;
            private Object attr_call_voice;
            private String em_hospitalName;
            private String em_doctor_name;
            private String em_doctor_sex;
            private String em_doctor_dept;

            /**
             * EndType follows the capitalised pattern and is only stored and returned. No method
             * in this class interprets it.
             */
            private String EndType;
            private String doc_func_btn_type;
            private String doc_func_btn_title;
            private String doc_func_btn_content_top;
            private String doc_func_btn_content_bottom;
            /**
             * The type, patient text and doctor text for video or voice are kept apart. Neither
             * text getter falls back on the other, so either may be null while the other is set.
             */
            private String video_voice_type;
            private String video_voice_pat_text;
            private String video_voice_doc_text;
            private String senderSex;

            private String title;

            /**
             * These accessors sit above the Access field they use. Java resolves field names
             * anywhere in the class regardless of declaration order, so moving the field or the
             * methods changes nothing.
             */
            public String getAccess() {
                return Access;
            }

            public void setAccess(String access) {
                Access = access;
            }

            private String Access;

            public String getSenderSex() {
                return senderSex;
            }

            public void setSenderSex(String senderSex) {
                this.senderSex = senderSex;
            }

            public String getMCID() {
                return MCID;
            }

            public void setMCID(String MCID) {
                this.MCID = MCID;
            }

            public String getEm_mdt_group_consultation() {
                return em_mdt_group_consultation;
            }

            public void setEm_mdt_group_consultation(String em_mdt_group_consultation) {
                this.em_mdt_group_consultation = em_mdt_group_consultation;
            }

            public String getEm_mdt_consultation() {
                return em_mdt_consultation;
            }

            public void setEm_mdt_consultation(String em_mdt_consultation) {
                this.em_mdt_consultation = em_mdt_consultation;
            }

            public String getSkip_url_doc() {
                return skip_url_doc;
            }

            public void setSkip_url_doc(String skip_url_doc) {
                this.skip_url_doc = skip_url_doc;
            }

            public String getCard_img_url() {
                return card_img_url;
            }

            public void setCard_img_url(String card_img_url) {
                this.card_img_url = card_img_url;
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

            public String getSenderImage() {
                return senderImage;
            }

            public void setSenderImage(String senderImage) {
                this.senderImage = senderImage;
            }

            public String getEm_patient_pid() {
                return em_patient_pid;
            }

            public void setEm_patient_pid(String em_patient_pid) {
                this.em_patient_pid = em_patient_pid;
            }

            /**
             * Returns the stored object itself, so changes made through the returned reference
             * show in this ExtBean.
             */
            public customExts getCustomExts() {
                return customExts;
            }

            public void setCustomExts(customExts customExts) {
                this.customExts = customExts;
            }

            public String getBussType() {
                return BussType;
            }

            public void setBussType(String bussType) {
                BussType = bussType;
            }

            public String getFromSex() {
                return fromSex;
            }

            public void setFromSex(String fromSex) {
                this.fromSex = fromSex;
            }

            public String getToName() {
                return toName;
            }

            public void setToName(String toName) {
                this.toName = toName;
            }

            public String getToAvator() {
                return toAvator;
            }

            public void setToAvator(String toAvator) {
                this.toAvator = toAvator;
            }

            public String getFromName() {
                return fromName;
            }

            public void setFromName(String fromName) {
                this.fromName = fromName;
            }

            public String getToSex() {
                return toSex;
            }

            public void setToSex(String toSex) {
                this.toSex = toSex;
            }

            public String getRCID() {
                return RCID;
            }

            public void setRCID(String RCID) {
                this.RCID = RCID;
            }

            public String getToDept() {
                return toDept;
            }

            public void setToDept(String toDept) {
                this.toDept = toDept;
            }

            public String getCard_title() {
                return card_title;
            }

            public void setCard_title(String card_title) {
                this.card_title = card_title;
            }

            public String getCard_time() {
                return card_time;
            }

            public void setCard_time(String card_time) {
                this.card_time = card_time;
            }

            public String getCard_route() {
                return card_route;
            }

            public void setCard_route(String card_route) {
                this.card_route = card_route;
            }

            public String getCard_patient() {
                return card_patient;
            }

            public void setCard_patient(String card_patient) {
                this.card_patient = card_patient;
            }

            public String getCard_doctor() {
                return card_doctor;
            }

            public void setCard_doctor(String card_doctor) {
                this.card_doctor = card_doctor;
            }

            public String getCard_hosp() {
                return card_hosp;
            }

            public void setCard_hosp(String card_hosp) {
                this.card_hosp = card_hosp;
            }

            public String getCard_dept() {
                return card_dept;
            }

            public void setCard_dept(String card_dept) {
                this.card_dept = card_dept;
            }

            public String getCard_doc_name() {
                return card_doc_name;
            }

            public void setCard_doc_name(String card_doc_name) {
                this.card_doc_name = card_doc_name;
            }

            public String getCard_illness() {
                return card_illness;
            }

            public void setCard_illness(String card_illness) {
                this.card_illness = card_illness;
            }

            public String getCard_disease_desc() {
                return card_disease_desc;
            }

            public void setCard_disease_desc(String card_disease_desc) {
                this.card_disease_desc = card_disease_desc;
            }

            public String getSkip_url_pat() {
                return skip_url_pat;
            }

            public void setSkip_url_pat(String skip_url_pat) {
                this.skip_url_pat = skip_url_pat;
            }

            public String getCard_type() {
                return card_type;
            }

            public void setCard_type(String card_type) {
                this.card_type = card_type;
            }

            public String getEm_consultation() {
                return em_consultation;
            }

            public void setEm_consultation(String em_consultation) {
                this.em_consultation = em_consultation;
            }

            public String getFromDept() {
                return fromDept;
            }

            public void setFromDept(String fromDept) {
                this.fromDept = fromDept;
            }

            public String getAtMsgType() {
                return atMsgType;
            }

            public void setAtMsgType(String atMsgType) {
                this.atMsgType = atMsgType;
            }

            public String getRelatePatient() {
                return relatePatient;
            }

            public void setRelatePatient(String relatePatient) {
                this.relatePatient = relatePatient;
            }

            public String getRelateService() {
                return relateService;
            }

            public void setRelateService(String relateService) {
                this.relateService = relateService;
            }

            public String getDataJson() {
                return dataJson;
            }

            public void setDataJson(String dataJson) {
                this.dataJson = dataJson;
            }

            public String getButlerAssistant() {
                return ButlerAssistant;
            }

            public void setButlerAssistant(String butlerAssistant) {
                ButlerAssistant = butlerAssistant;
            }

            public String getEm_pharmacyRecord() {
                return em_pharmacyRecord;
            }

            public void setEm_pharmacyRecord(String em_pharmacyRecord) {
                this.em_pharmacyRecord = em_pharmacyRecord;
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

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getSenderName() {
                return senderName;
            }

            public void setSenderName(String senderName) {
                this.senderName = senderName;
            }

            public String getSenderDept() {
                return senderDept;
            }

            public void setSenderDept(String senderDept) {
                this.senderDept = senderDept;
            }

            public String getSenderIdentity() {
                return senderIdentity;
            }

            public void setSenderIdentity(String senderIdentity) {
                this.senderIdentity = senderIdentity;
            }

            public String getDoc_func_btn_content_authorName() {
                return doc_func_btn_content_authorName;
            }

            public void setDoc_func_btn_content_authorName(String doc_func_btn_content_authorName) {
                this.doc_func_btn_content_authorName = doc_func_btn_content_authorName;
            }

            public String getDoc_func_btn_authorIcon() {
                return doc_func_btn_authorIcon;
            }

            public void setDoc_func_btn_authorIcon(String doc_func_btn_authorIcon) {
                this.doc_func_btn_authorIcon = doc_func_btn_authorIcon;
            }

            public String getDoc_func_btn_CoverImage() {
                return doc_func_btn_CoverImage;
            }

            public void setDoc_func_btn_CoverImage(String doc_func_btn_CoverImage) {
                this.doc_func_btn_CoverImage = doc_func_btn_CoverImage;
            }

            public String getDoc_func_btn_contentID() {
                return doc_func_btn_contentID;
            }

            public void setDoc_func_btn_contentID(String doc_func_btn_contentID) {
                this.doc_func_btn_contentID = doc_func_btn_contentID;
            }

            public String getDoc_func_btn_contentType() {
                return doc_func_btn_contentType;
            }

            public void setDoc_func_btn_contentType(String doc_func_btn_contentType) {
                this.doc_func_btn_contentType = doc_func_btn_contentType;
            }

            public String getRouteURL() {
                return routeURL;
            }

            public void setRouteURL(String routeURL) {
                this.routeURL = routeURL;
            }

            /**
             * Returns exactly what setAttr_call_video stored, with no conversion. A caller casting
             * it must know which type the filling code put there.
             */
            public Object getAttr_call_video() {
                return attr_call_video;
            }

            public void setAttr_call_video(Object attr_call_video) {
                this.attr_call_video = attr_call_video;
            }

            public Object getAttr_call_voice() {
                return attr_call_voice;
            }

            public void setAttr_call_voice(Object attr_call_voice) {
                this.attr_call_voice = attr_call_voice;
            }
            //专家会诊信息

            public String getEm_hospitalName() {
                return em_hospitalName;
            }

            public void setEm_hospitalName(String em_hospitalName) {
                this.em_hospitalName = em_hospitalName;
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

            public String getMessageType() {
                return MessageType;
            }

            public void setMessageType(String messageType) {
                MessageType = messageType;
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

            public Object getDoc_func_btn_content_bean() {
                return doc_func_btn_content_bean;
            }

            public void setDoc_func_btn_content_bean(Object doc_func_btn_content_bean) {
                this.doc_func_btn_content_bean = doc_func_btn_content_bean;
            }

            public String getDoc_func_btn_content_cert_id() {
                return doc_func_btn_content_cert_id;
            }

            public void setDoc_func_btn_content_cert_id(String doc_func_btn_content_cert_id) {
                this.doc_func_btn_content_cert_id = doc_func_btn_content_cert_id;
            }

            public String getDoc_func_btn_content_detail() {
                return doc_func_btn_content_detail;
            }

            public void setDoc_func_btn_content_detail(String doc_func_btn_content_detail) {
                this.doc_func_btn_content_detail = doc_func_btn_content_detail;
            }

            public String getReceAction() {
                return ReceAction;
            }

            public void setReceAction(String receAction) {
                ReceAction = receAction;
            }

            public String getEndType() {
                return EndType;
            }

            public void setEndType(String endType) {
                EndType = endType;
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

            public String getDoc_func_btn_content_top() {
                return doc_func_btn_content_top;
            }

            public void setDoc_func_btn_content_top(String doc_func_btn_content_top) {
                this.doc_func_btn_content_top = doc_func_btn_content_top;
            }

            public String getDoc_func_btn_content_bottom() {
                return doc_func_btn_content_bottom;
            }

            public void setDoc_func_btn_content_bottom(String doc_func_btn_content_bottom) {
                this.doc_func_btn_content_bottom = doc_func_btn_content_bottom;
            }

            public String getVideo_voice_type() {
                return video_voice_type;
            }

            public void setVideo_voice_type(String video_voice_type) {
                this.video_voice_type = video_voice_type;
            }

            public String getVideo_voice_pat_text() {
                return video_voice_pat_text;
            }

            public void setVideo_voice_pat_text(String video_voice_pat_text) {
                this.video_voice_pat_text = video_voice_pat_text;
            }

            public String getVideo_voice_doc_text() {
                return video_voice_doc_text;
            }

            public void setVideo_voice_doc_text(String video_voice_doc_text) {
                this.video_voice_doc_text = video_voice_doc_text;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * The igsaleid field is declared below its accessors. As with Access, declaration
             * order inside the class has no effect on how the field is used.
             */
            public String getIgsaleid() {
                return igsaleid;
            }

            public void setIgsaleid(String igsaleid) {
                this.igsaleid = igsaleid;
            }

            private String igsaleid;

            public String getEm_patient_sex() {
                return em_patient_sex;
            }

            public void setEm_patient_sex(String em_patient_sex) {
                this.em_patient_sex = em_patient_sex;
            }

            public String getEm_patient_name() {
                return em_patient_name;
            }

            public void setEm_patient_name(String em_patient_name) {
                this.em_patient_name = em_patient_name;
            }

            public String getEm_patient_age() {
                return em_patient_age;
            }

            public void setEm_patient_age(String em_patient_age) {
                this.em_patient_age = em_patient_age;
            }

            /**
             * The three patient fields are declared after their accessors and are independent
             * strings. Age is text, so a caller doing arithmetic must parse it and handle null or
             * non-numeric values itself.
             */
            private String em_patient_sex;
            private String em_patient_name;
            private String em_patient_age;
            /**
             * VisitsId and ConversationId are capitalised and set without this. HID is set with
             * this. because its setter parameter has the same name as the field.
             */
            private String VisitsId;
            private String HID;
            private String ConversationId;

            public String getVisitsId() {
                return VisitsId;
            }

            public void setVisitsId(String visitsId) {
                VisitsId = visitsId;
            }

            public String getHID() {
                return HID;
            }

            public void setHID(String HID) {
                this.HID = HID;
            }

            public String getConversationId() {
                return ConversationId;
            }

            public void setConversationId(String conversationId) {
                ConversationId = conversationId;
            }

            public String getBusinessId() {
                return BusinessId;
            }

            public void setBusinessId(String businessId) {
                BusinessId = businessId;
            }

            /**
             * Declared after its accessors, like Access and igsaleid. Its setter uses the
             * lowercase businessId parameter, which is why no this. is needed.
             */
            private String BusinessId;

            /**
             * Returns the Object as stored. Whatever type was set comes back unchanged, so a
             * reader checks the type before casting.
             */
            public Object getEm_medicalRecord() {
                return em_medicalRecord;
            }

            public void setEm_medicalRecord(Object em_medicalRecord) {
                this.em_medicalRecord = em_medicalRecord;
            }
        }

        /**
         * Static nested, so a body part holds no reference to the payload or record that lists it.
         * The same instance can appear in several lists.
         */
        public static class BodiesBean {

            /**
             * A primitive int that defaults to 0, while file_length is a String that defaults to
             * null. The two are separate fields and nothing keeps them in step; after
             * setLength(1024) alone, getFile_length() still returns null.
             */
            private int length;
            private String bodyId;
            private String file_length;
            /**
             * Stored and returned exactly as given. This class applies no encoding, check or
             * transformation to it.
             */
            private String secret;
            private String url;
            private String filename;
            /**
             * type, msg, url and filename are plain strings. Which of them is filled is not
             * enforced here, so all four may be null on the same part.
             */
            private String type;
            private String msg;

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public String getBodyId() {
                return bodyId;
            }

            public void setBodyId(String bodyId) {
                this.bodyId = bodyId;
            }

            public String getFile_length() {
                return file_length;
            }

            public void setFile_length(String file_length) {
                this.file_length = file_length;
            }

            public String getSecret() {
                return secret;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
