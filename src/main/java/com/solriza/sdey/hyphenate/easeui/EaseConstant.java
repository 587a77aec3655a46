/*
 * Central table of constants for the chat code: int chat-type codes, string business-id codes, and
 * the string keys used for message attributes, extras and pass-through action names. It has no
 * methods and no instance state. Every member is a public static final compile-time constant, so
 * the Java compiler copies each value into every class that reads it, and a changed value takes
 * effect only where those classes are recompiled. Several constants share one string, for example
 * "groupName", so they read and write the same attribute. Keys match only by exact, case-sensitive
 * value.
 */
package com.solriza.sdey.hyphenate.easeui;

public class EaseConstant {
    /**
     * Chat types are plain ints rather than an enum, so any int is accepted where one is expected.
     * The three defined values are distinct (1, 2, 3), which lets callers switch on them.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * "IGSalelD" and the "igsaleid" value of EXTRA_ATTRIBUT_MESSAGE_IGSALE_ID differ in spelling
     * and case, so they name two separate keys and a value stored under one is not found under the
     * other.
     */
    public static final String EXTRA_MESSAGE_IGID = "IGID";
    public static final String EXTRA_MESSAGE_IGSALE_ID = "IGSalelD";
    public static final String EXTRA_SEX = "Sex";
    public static final String EXTRA_NAME = "Name";

    /**
     * Business ids are decimal strings, so compare them with equals and not ==. Comparing one with
     * a number needs parsing first; for example, Integer.parseInt("11") gives 11. Ids 4 and 9
     * carry the same label, and so do 11 and 16 and also 13, 14, 15 and 17. A label therefore
     * cannot be mapped back to a single id.
     */
    public static final String BUSINESS_ID_NOTICE_0 = "0"; //消息盒子列表
    public static final String BUSINESS_ID_NETWORK_HOSPITAL_1 = "1";//网络医院(新医联体)
    public static final String BUSINESS_ID_GROUP_CHAT_2 = "2";//群组聊天
    public static final String BUSINESS_ID_CENTRA_SYSTEM_3 = "3";//中心会话系统消息
    public static final String BUSINESS_ID_NETWORK_NURSE_4 = "4"; //网络护士
    public static final String BUSINESS_ID_CUSTOMER_SERVICE_5 = "5"; //客服中心消息
    public static final String BUSINESS_ID_DOCTOR_SINGLE_6 = "6"; //医生单聊
    public static final String BUSINESS_ID_NETWORK_GROUP_HOSPITAL_7 = "7"; //医院群聊(新医联体)
    public static final String BUSINESS_ID_NETWORK_NURSE_9 = "9"; //网络护士
    public static final String BUSINESS_ID_SPECIAL_DISEASES_11 = "11"; //特色专病
    public static final String BUSINESS_ID_SPECIAL_DISEASES_13 = "13"; //远程协同会诊
    public static final String BUSINESS_ID_SPECIAL_DISEASES_14 = "14"; //远程协同会诊
    public static final String BUSINESS_ID_SPECIAL_DISEASES_15 = "15"; //远程协同会诊
    public static final String BUSINESS_ID_SPECIAL_DISEASES_16 = "16"; //特色专病
    public static final String BUSINESS_ID_SPECIAL_DISEASES_17 = "17"; //远程协同会诊


    /**
     * These keys are matched as exact strings wherever voice messages are read or written.
     */
    public static final String VOICE_CUSTOM_EXTS = "customExts";
    public static final String VOICE_TO_TEXT = "voice_to_text";
    public static final String VOICE_TO_TEXT_SHOW = "voice_to_text_show";
    /**
     * 消息通信参数通用的名字
     */
    public static final String EXTRA_TITLE = "title";

    //普通消息每张各场景消息所需的字段或者参数
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_TITLE = "title";
    /**
     * "title", "Tital" and "Title" are three distinct keys because string equality is
     * case-sensitive. EXTRA_TITLE and EXTRA_ATTRIBUT_COMMON_MESSAGE_TITLE both hold "title", so
     * they address one attribute.
     */
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_Tital = "Tital";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SD_TITLE = "Title";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_RECE_ACTION = "ReceAction";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_CLOSE_END = "EndType";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_BUSS_TYPE = "BussType";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_HOSPITALNAME = "HospitalName";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_HID = "HID";
    /**
     * "groupName" is also the value of EXTRA_GROUP_NAME and EXTRA_ATTRIBUT_GROUPNAME. Changing
     * only one of the three constants would split one attribute into two keys.
     */
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_GROUP_NAME = "groupName";
    /**
     * fromName, toName, fromSex and toSex are repeated in EXTRA_ATTRIBUT_FROMNAME through
     * EXTRA_ATTRIBUT_TOSEX, and each pair reads the same attribute.
     */
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_FROM_NAME = "fromName";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_TO_NAME = "toName";
    /**
     * The em_-prefixed keys below are not built by joining a prefix at runtime. Each is a full
     * literal and should be used through its constant.
     */
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_DOCTOR_DEPT = "em_doctor_dept";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_FROM_DEPT = "fromDept";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_TO_DEPT = "toDept";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_FROM_SEX = "fromSex";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_TO_SEX = "toSex";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_AGE = "senderAge";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_DEPT = "senderDept";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_HOSP = "senderHosp";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_IDENTITY = "senderIdentity";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_IMAGE = "senderImage";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_NAME = "senderName";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_NICK_NAME = "senderNickName";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_SENDER_SEX = "senderSex";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_HOSPITAL_NAME = "em_hospitalName";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_PATIENT_PID = "em_patient_pid";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_PATIENT_NAME = "em_patient_name";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_PATIENT_SEX = "em_patient_sex";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_PATIENT_AGE = "em_patient_age";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_DOCTOR_NAME = "em_doctor_name";
    public static final String EXTRA_ATTRIBUT_COMMON_MESSAGE_DOCTOR_SEX = "em_doctor_sex";
    public static final String MESSSAGE_TYPE_XTXX = "message_type_xtxx";

    /**
     * Three separate keys: one general, one for the patient side and one for the doctor side.
     * Setting one of them does not set the others.
     */
    public static final String EXTRA_ATTRIBUT_VOICE_REMINDER = "voiceReminder";
    public static final String EXTRA_ATTRIBUT_VOICE_REMINDER_PAT_SHOW = "voiceReminderPatient";
    public static final String EXTRA_ATTRIBUT_VOICE_REMINDER_DOC_SHOW = "voiceReminderDoctor";
    public static final String EXTRA_ATTRIBUT_RECALL_MESSAGE = "recallMessage";
    public static final String EXTRA_ATTRIBUT_IS_FORWARD = "isForward";
    public static final String EXTRA_ATTRIBUT_DOC_FUNC_BTN_DATAJSON = "dataJson";

    /**
     * 群聊的名字
     */
    public static final String EXTRA_GROUP_NAME = "groupName";
    public static final String EXTRA_USER_ID = "userId";
    /**
     * 群聊id
     */
    public static final String EXTRA_GROUP_ID = "groupId";
    /**
     * 用户名
     */
    public static final String EXTRA_USERNAME = "userName";

    /*透传消息参数*/
    public static final String ACTION_TYPING_CALL_TIME = "startCallTime"; //开始时间
    /**
     * The two call-action names share the TX1V1_ prefix, and a receiver telling them apart must
     * compare the full strings. ACTION_TYPING_TRTC_EVENT's value is the same as its own name.
     */
    public static final String ACTION_TYPING_CANCEL = "TX1V1_Cancel"; //取消通语
    public static final String ACTION_TYPING_DECLINE = "TX1V1_Decline"; //拒绝通语
    public static final String ACTION_TYPING_TRTC_EVENT = "ACTION_TYPING_TRTC_EVENT"; //截屏action
    /**
     * The three form-id keys differ only by prefix and case ("CID", "RCID", "toCID"), so each must
     * be written exactly.
     */
    public static final String EXTRA_CID = "CID"; //初诊单iD
    public static final String EXTRA_RCID = "RCID";//复诊单iD
    public static final String EXTRA_TOCID = "toCID";//转诊单iD
    /**
     * "BusinessId" is also the value of EXTRA_ATTRIBUT_MESSAGE_BUSINESS_ID, so both constants
     * reach the same entry.
     */
    public static final String EXTRA_BUSSINESSID = "BusinessId";//业务列别
    public static final String EXTRA_LAUNCHMODE = "launchMode";//业务列别 0 医院端 1患者端
    public static final String EXTRA_WH_SCAN = "wh_scan";  //扫一扫标记
    public static final String EXTRA_ISBACKTOHONE = "isBackToHome";  //是否返回到首页
    //扩展消息字段
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_ATTRIBUT_FROMNAME = "fromName";
    public static final String EXTRA_ATTRIBUT_TONAME = "toName";
    public static final String EXTRA_ATTRIBUT_FROMSEX = "fromSex";
    public static final String EXTRA_ATTRIBUT_TOSEX = "toSex";
    /**
     * These keys are spelled "Avator", and readers must use exactly that spelling to find the
     * stored values.
     */
    public static final String EXTRA_ATTRIBUT_FROMAVATOR = "fromAvator";
    public static final String EXTRA_ATTRIBUT_TOAVATOR = "toAvator";
    /**
     * Both keys share the doc_func_btn_content_ prefix with several keys further down, but each
     * key is a separate literal.
     */
    public static final String EXTRA_ATTRIBUT_HEAD_URL = "doc_func_btn_content_url";
    public static final String EXTRA_ATTRIBUT_ID = "doc_func_btn_content_id";
    public static final String EXTRA_ATTRIBUT_FROM_RDID = "fromRDID";
    public static final String EXTRA_ATTRIBUT_FROM_EMPID = "fromEmpID";

    /**
     * "card_title" is also the value of EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_CARD_CARD_TITLE, so the
     * two constants name one attribute.
     */
    public static final String EXTRA_ATTRIBUT_CARD_TITLE = "card_title";
    public static final String EXTRA_ATTRIBUT_CARD_HOSP = "card_hosp";
    public static final String EXTRA_ATTRIBUT_CARD_DEPT = "card_dept";
    public static final String EXTRA_ATTRIBUT_CARD_DISEASE_DESC = "card_disease_desc";
    public static final String EXTRA_ATTRIBUT_CARD_DOC_NAME = "card_doc_name";
    public static final String EXTRA_ATTRIBUT_CARD_TYPE = "card_type";
    public static final String EXTRA_ATTRIBUT_CARD_TIME = "card_time";
    public static final String EXTRA_ATTRIBUT_CARD_PATIENT = "card_patient";
    public static final String EXTRA_ATTRIBUT_CARD_ROUTE = "card_route";
    public static final String EXTRA_ATTRIBUT_CARD_DOCTOR = "card_doctor";
    public static final String EXTRA_ATTRIBUT_CARD_ILLNESS = "card_illness";

    /**
     * special_pid and special_sdid are two independent keys.
     */
    public static final String EXTRA_ATTRIBUT_SPECIAL_RECOMMEND_PID = "special_pid";
    public static final String EXTRA_ATTRIBUT_SPECIAL_RECOMMEND_SDID = "special_sdid";

    public static final String EXTRA_ATTRIBUT_MESSAGE_BUSINESS_ID = "BusinessId";
    public static final String EXTRA_ATTRIBUT_MESSAGE_CONVERSATION_ID = "ConversationId";
    /**
     * "confrid" here and "ConfrId" in EXTRA_ATTRIBUT_MESSAGE_CONFRID differ only in case, so they
     * are two separate keys.
     */
    public static final String EXTRA_ATTRIBUT_REAL_TIME_ID = "confrid";

    public static final String EXTRA_ATTRIBUT_MESSAGE_VISITS_ID = "VisitsId";
    public static final String EXTRA_ATTRIBUT_MESSAGE_IGSALE_ID = "igsaleid";
    public static final String EXTRA_ATTRIBUT_MESSAGE_MSG_TYPE = "MsgType";
    public static final String EXTRA_ATTRIBUT_MESSAGE_REAL_TIME_TYPE = "RealTimeType";
    /**
     * "StreamId" is also the value of EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_STREAMID, so both names
     * read one attribute.
     */
    public static final String EXTRA_ATTRIBUT_MESSAGE_REAL_STREAMID = "StreamId";
    public static final String EXTRA_ATTRIBUT_MESSAGE_TITLE = "messageTitle";
    public static final String EXTRA_ATTRIBUT_MESSAGE_LINK_URL = "messageLinkURL";
    public static final String EXTRA_ATTRIBUT_MESSAGE_CONFRID = "ConfrId";
    public static final String EXTRA_ATTRIBUT_MESSAGE_TYPE = "MessageType";
    /**
     * "em_pharmacyRecord" and "em_medicalRecord" share the em_ prefix but are otherwise unrelated
     * keys.
     */
    public static final String EXTRA_ATTRIBUT_MESSAGE_EM_PHARMACYRECORDER = "em_pharmacyRecord";
    public static final String EXTRA_ATTRIBUT_MESSAGE_EM_MEDICALRECORD = "em_medicalRecord";
    public static final String EXTRA_ATTRIBUT_CREFERUP = "ReferUp";
    public static final String EXTRA_ATTRIBUT_MESSAGE_RUNENV = "runenv";
    public static final String EXTRA_PHARMACY_TYPE = "pharmacyType";
    public static final String EXTRA_ATTRIBUT_TO_RDID = "toRDID";
    public static final String EXTRA_ATTRIBUT_TO_EMPID = "toEmpID";
    public static final String EXTRA_ATTRIBUT_MESSAGE_CONTENT = "messageContent";
    public static final String EXTRA_ATTRIBUT_ROUTE_URL = "routeURL";
    public static final String EXTRA_ATTRIBUT_GROUPNAME = "groupName";
    public static final String EXTRA_ATTRIBUT_SD_ACCESS = "Access";
    public static final String EXTRA_ATTRIBUT_CONSULATION = "em_consultation";
    /**
     * Most of the doc_func_btn keys below start with doc_func_btn_content_, but contentID,
     * contentType, authorIcon, CoverImage, title and type do not. Joining a shared prefix to a
     * suffix therefore cannot rebuild them all, so use the constants.
     */
    public static final String EXTRA_ATTRIBUT_CONTENT_HID = "doc_func_btn_content_HID";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CERT_ID = "doc_func_btn_content_cert_id";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENTID = "doc_func_btn_contentID";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENTTYPE = "doc_func_btn_contentType";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENT_AUTHORICON = "doc_func_btn_authorIcon";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENT_AUTHORNAME = "doc_func_btn_content_authorName";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENT_BEAN = "doc_func_btn_content_bean";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENT_DETAIL = "doc_func_btn_content_detail";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENT_COVERIMAGE = "doc_func_btn_CoverImage" ;
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENT_BOTTOM = "doc_func_btn_content_bottom";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_CONTENT_TOP = "doc_func_btn_content_top";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_TITLE = "doc_func_btn_title";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_BTN_TYPE = "doc_func_btn_type";
    /**
     * These card keys have no doc_func_btn prefix despite their constant names; the stored key is
     * the literal value alone.
     */
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_CARD_SHOW_TYPE = "card_show_type";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_CARD_IMAGE_URL = "card_img_url";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_CARD_CARD_SKIP_REMARK = "card_skip_remark";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_SKIP_URL_PAT = "skip_url_pat";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_CARD_CARD_TITLE = "card_title";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_CARD_CARD_SUMMARY = "card_summary";
    public static final String EXTRA_ATTRIBUT_MESSAGE_DOC_FUNC_CARD_CARD_SKIP_URL_DOC = "skip_url_doc";
    /*视频问诊*/
    public static final String EXTRA_ATTRIBUT_ATTR_CALL_VOICE = "attr_call_voice"; //语音通话类型
    /**
     * The two call-type keys differ only in their last word, voice or video.
     */
    public static final String EXTRA_ATTRIBUT_ATTR_CALL_VIDEO = "attr_call_video"; //视频通话类型

    /**
     * 音视频消息透传消息
     */
    public static final String VIDEO_VOICE_MESSAGE_TYPE_VIDEO = "video";
    /**
     * The voice type is stored as "audio", not "voice". A message carrying "voice" would match
     * neither of these constants.
     */
    public static final String VIDEO_VOICE_MESSAGE_TYPE_VOICE = "audio";

    /**
     * "TX_1V1_Video" has an underscore after TX, unlike the "TX1V1_" action names above, so a
     * prefix check written for one does not match the other.
     */
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_TC_1V1_VIDEO = "TX_1V1_Video";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_VIDEO_ROOM_ID = "VideoRoomID";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_AUDIO_ROOM_ID = "AudioRoomID";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_STREAMID = "StreamId";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_TYPE = "video_voice_type";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_PATIENT_TEXT = "video_voice_pat_text";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_DOCTOR_TEXT = "video_voice_doc_text";
    /**
     * DeptName, DocSex and DocName start with capital letters, and lowercase spellings would be
     * different keys.
     */
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_DEPT_NAME = "DeptName";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_DOC_SEX = "DocSex";
    public static final String EXTRA_ATTRIBUT_VIDEO_VOICE_MESSAGE_DOC_NAME = "DocName";

    //是否是历史消息 0表示否，1表示是
    public static final String MESSAGE_IS_HISTORY = "is_history";


    /*扩展消息字段*/
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    /**
     * 大表情消息
     */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    /**
     * Each flag has its own key, so setting one leaves the other absent.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

}
