package com.solriza.sdey.http;

/**
 * The final fields are set from literals and other final constants, so they are compile-time
 * constants that javac copies into every class that reads them. An edited value reaches those
 * classes only after they are recompiled as well.
 */
public class Api {
    /**
     * BASE_SHANDONG_URL, BASE_URL, BASE_URL_OA and page links such as INTRODUCTION,
     * URL_QR_DOWNLOAD and MENU_URL_OA append to this value. It has no trailing slash, and each of
     * those suffixes starts with "/".
     */
    public static final String BASE = "https://test.hospital.example/doc";
    /**
     * Within this class only GET_CHATS_BY_VISITS is built on this value, and it appends a path
     * that starts with "/service". URL_UPDATE_APK, URL_NOTICE_UPLOAD and several other literals
     * repeat this prefix in full, so editing it leaves them unchanged.
     */
    public static final String BASE_8012 = "https://test.hospital.example/app";
    /**
     * Ends with "/", so a suffix such as "#/dm/" yields ".../qyiapp4.0/#/dm/": the directory comes
     * first and the hash route follows.
     */
    public static final String BASE_IN_HOSPITAL = "https://test.hospital.example/doc/mp/qyiapp4.0/";

    /**
     * Ends with "/", and GET_QCODE, URL_REFRESH_TOKEN, URL_LOGIN and the other derived entries
     * append paths with no leading slash. Dropping this slash would run the host path straight
     * into "authapi".
     */
    private static final String BASE_IN_JN_AUTH_PATIENT = "https://test.hospital.example/auth/";

    private static final String BASE_IN_PATIENT = "https://test.hospital.example/auth";

    /**
     * Same value as NURES_URL and LOCAL_ASSETS_NURSE, but each is its own literal, so changing one
     * does not change the others.
     */
    public static final String LOCAL_JUMP_NURSE = "file:///android_asset/www_nurse/index.html";

    /**
     * The query starts with "api=" and carries no "from" parameter. URL_SHANDONG_USER_INFO and
     * URL_USER_INFO reach the same handler and api value and differ only in whether "from=doc" is
     * sent.
     */
    private static final String BASE_SHANDONG_URL = BASE + "/toservice.ashx?api=";
    /**
     * Ends with "api=", so each suffix becomes the api value: BASE_URL + "User/GetUserInfo" sends
     * api=User/GetUserInfo. The "?" is already present, so any extra parameter in a suffix must
     * start with "&", as URL_DYNAMICIMG_IMAGE does.
     */
    private static final String BASE_URL = BASE + "/toservice.ashx?from=doc&api=";
    /**
     * Same handler as BASE_URL with "from=oa" instead of "from=doc". The constants built on it
     * (URL_PHOTO_IMAGE_OA, URL_GET_USER_FUNCTION_LIST, URL_SCAN_LOGIN and others) all send that
     * value.
     */
    public static final String BASE_URL_OA = BASE + "/toservice.ashx?from=oa&api=";
    public static final String WEB_BASE_URL1 = "https://app.brand.example";

    /**
     * These routes are full addresses: BASE_IN_HOSPITAL plus a hash route. Text appended to the
     * ones ending in "/" forms a new route segment. Text appended to CORDOVA_HCDP, which has no
     * trailing slash, extends the route name itself.
     */
    public static final String CORDOVA_MAKE_IN_HOSPITAL_PROVED = BASE_IN_HOSPITAL + "#/AddDocHospitalCertPage/";
    public static final String CORDOVA_DETAIL_IN_HOSPITAL_PROVED = BASE_IN_HOSPITAL + "#/DocHospitalCertDetailPage/";
    public static final String CORDOVA_IN_HOPITAL_MANAGER = BASE_IN_HOSPITAL + "#/dm/";
    public static final String CORDOVA_CHECK_PERMISSION = BASE_IN_HOSPITAL + "#/cfr/";
    public static final String CORDOVA_USER_INFO = BASE_IN_HOSPITAL + "#/cfu/";
    public static final String CORDOVA_REPUBLIC_INFO = BASE_IN_HOSPITAL + "#/cfs/";
    public static final String CORDOVA_FAMOUS_GROUND = BASE_IN_HOSPITAL + "#/cfh4d/";
    public static final String CORDOVA_MINE_STOP = BASE_IN_HOSPITAL + "#/sv/";
    public static final String CORDOVA_MINE_CHANGE = BASE_IN_HOSPITAL + "#/rf/";
    public static final String CORDOVA_ADD_CERT = BASE_IN_HOSPITAL + "#/addcert/";
    public static final String CORDOVA_HCDP = BASE_IN_HOSPITAL + "#/hcdp";
    public static final String CORDOVA_PATIENT_CASE = BASE_IN_HOSPITAL + "#/lb/";
    public static final String CORDOVA_TAKE_CARE = BASE_IN_HOSPITAL + "#/EscortPage/";
    public static final String CORDOVA_PATIENT_TP = BASE_IN_HOSPITAL + "#/tp/";
    public static final String CORDOVA_PATIENT_MANAGER = BASE_IN_HOSPITAL + "#/hzgl/";
    public static final String CORDOVA_NURSE_URL = "";
    public static final String GET_AUTH_CODE = BASE_URL + "/ca/GetAuthCode";
    public static final String CHANGE_SIGN_JOB = BASE_URL + "/ca/ChangeSignJobByMsspidAndTaskID";
    public static final String ADD_CA_USER = BASE_URL + "/ca/AddCaUser";
    public static final String QUERY_USER_INFO = BASE_URL + "/ca/QueryUserInfo";
    public static final String CHECK_EXISTS_USER = BASE_URL + "/ca/CheckExistsUser";
    public static final String GET_SIGN_JON_BYMSSPID = BASE_URL + "/ca/GetSignJobByMsspid";
    public static final String GET_SIGN_JOB_DEATIL = BASE_URL + "/ca/GetSignJobDeatilByTaskid";


    public static final String URL_GET_DELAY_TIME = BASE_URL + "Consultation/GetDailyTime";
    /**
     * Uses its own host and does not derive from BASE, so moving BASE leaves it unchanged.
     */
    public static final String SIGNET_COSS_INIT_API = "https://ca.vendor.example/ca/coss/";

    /**
     * Same value as URL_FUNCTION_INTRO. Both are built separately from BASE, so they stay equal
     * only while neither suffix is edited.
     */
    public static final String INTRODUCTION = BASE + "/pages/ConsultationIntroduction.html";
    public static final String URL_SECRECY_AGREEMENT = "https://test.hospital.example/flysdoc.html";
    public static final String URL_REGISTER_SECRECY_AGREEMENT = "https://test.hospital.example/registerprotocol.html";
    /**
     * Bare hash routes with no host or page. A caller must put a base address or local index.html
     * in front before a web view can load them.
     */
    public static final String DETAIL_CORDOVA = "#/ifreamnews/";
    public static final String REGISTER_INFOMATION_PAGE = "#/RegisterInfomationPage";
    public static final String URL_FIND_PWD = BASE_URL + "User/RetrivePassword";
    public static final String URL_EDIT_PWD = BASE_URL + "user/editpassword";
    public static final String URL_GET_USER_INFO_OA = BASE_URL + "doctor/GetUserEmp";
    public static final String URL_GET_DEPARTMENT_LIST = BASE_URL + "doctor/GetDepListByHID";
    public static final String URL_GET_DOCTOR_LIST = BASE_URL + "Consultation/GetDoctorListByHID";
    public static final String URL_GET_HOSPITAL_LIST = BASE_URL + "doctor/GetHaveConsultationsHospital";
    public static final String URL_GET_CONSULTATION_DEPT = BASE_URL + "Consultation/GetConsultationDeptList";
    public static final String URL_GET_CONSULTATION_DETAIL_NEW = BASE_URL + "Consultation/GetConsultationsDetail";
    public static final String URL_SUBMIT_EVALUATION = BASE_URL + "Consultation/AppraiseConsultation";
    /**
     * Spells out BASE_8012 + "/service/AppUpdate/ver.ashx" as a literal, so a change to BASE_8012
     * leaves this pointing at the old host.
     */
    public static final String URL_UPDATE_APK = "https://test.hospital.example/app/service/AppUpdate/ver.ashx";
    public static final String URL_DOCTOR_QR = BASE_URL + "doctor/getqrcode";
    public static final String URL_QR_DOWNLOAD = BASE + "/downloadhtml/CodeDownload.html";
    public static final String URL_DOCTOR_REGISTER_INFO = BASE_URL + "treatmentWork/GetAppointVisitRealList";
    public static final String URL_PATIENT_RECEPTION = BASE_URL + "treatmentWork/GetRegList";
    public static final String URL_PATIENT_RESERVATION = BASE_URL + "treatmentWork/GetAppointList";
    public static final String URL_DOCTOR_PATIENT_FRIEND = BASE_URL + "Patient/GetPatientList";
    public static final String URL_DOCTOR_FRIEND = BASE_URL + "chat/GetChatFriendByCId";
    public static final String URL_IS_DUTY = BASE_URL + "Consultation/HasDutyByDeptID";
    public static final String URL_GET_MY_DEPTS_ONDUTY = BASE_URL + "Consultation/GetMyDeptsOnDuty";
    public static final String URL_GET_MY_DEPTS = BASE_URL + "Consultation/GetMyDepts";
    public static final String URL_GET_PURPOSE = BASE_URL + "Consultation/GetPurpose";
    public static final String URL_GET_HISTORY_DEPT = BASE_URL + "Consultation/GetDeptHistory";
    public static final String URL_DEL_HISTORY_DEPT = BASE_URL + "Consultation/DelDeptHistory";
    public static final String URL_GET_TO_NAMED = BASE_URL + "Consultation/ToNamed";
    public static final String URL_GET_TO_NO_NAMED = BASE_URL + "Consultation/ToNotNamed";
    public static final String URL_GET_ADD_DUTY_SHIFT = BASE_URL + "Consultation/AddDutyShift";
    public static final String URL_GET_APPLY_DUTY_SHIFT = BASE_URL + "Consultation/ApplyDutyShift";
    public static final String URL_GET_VIEW_DUTY_SHIFT = BASE_URL + "Consultation/ViewDutyShiftOfConsultations";
    public static final String URL_GET_CANCEL_DUTY_SHIFT = BASE_URL + "Consultation/CancelDutyShift";
    public static final String URL_GET_GENERAL_CONSULTATIONS = BASE_URL + "Consultation/GetGeneralConsultationsByRdid";
    public static final String URL_APPLY_CONSULTATION = BASE_URL + "Consultation/ApplyConsultation";
    public static final String URL_REQUEST_LIST_URL_FOR_ME = BASE_URL + "Consultation/GetConsultationsSendToMe";
    public static final String URL_REQUEST_LIST_URL = BASE_URL + "Consultation/GetAllConsultationsByRdid";
    public static final String URL_REQUEST_GET_MDT_OF_SUPERVISION = BASE_URL + "Consultation/GetMdtOfSupervision";
    public static final String URL_REQUEST_FOR_ME_DEPT = BASE_URL + "Consultation/GetConsultationDept";
    public static final String HOME_NEWS = BASE_URL + "user/GetIndexQService"; // 获取首页数据
    public static final String URL_EDIT_GROUP = BASE_URL + "chat/EditGroupInfo";
    public static final String URL_DEL_GROUP_MEMBERS = BASE_URL + "chat/DelGroupMembers";
    public static final String URL_ADD_GROUP_MEMBERS = BASE_URL + "chat/AddGroupMembers";
    public static final String URL_ADD_GROUP = BASE_URL + "chat/AddGroup";
    public static final String URL_DEL_GROUP = BASE_URL + "chat/DelGroup";
    public static final String URL_SET_GROUP_POWER = BASE_URL + "chat/SetPowerGroupMembers";
    public static final String URL_GET_GROUP_MEMEBAR_INFO = BASE_URL + "chat/GetChatMemberByGroupId";
    public static final String URL_SEND_MESSAGE_TO_SERVER = BASE_URL + "chat/AddChatMsg";
    public static final String URL_PATIENT_CASES = BASE_URL + "Patient/GetRegisterList";
    public static final String URL_PATIENT_BY_PATIENT_ID = BASE_URL + "Patient/GetPatientByPid";
    public static final String URL_SELECT_PATIENT_CONSULTATION = BASE_URL + "sys/GetConsultationSyncList";
    /**
     * Duplicates INTRODUCTION exactly.
     */
    public static final String URL_FUNCTION_INTRO = BASE + "/pages/ConsultationIntroduction.html";
    public static final String URL_GET_EVALUATION_TYPE = BASE_URL + "Consultation/GetAppraiseCode";
    /**
     * Same value as URL_GET_CONSULTATION_UPDATE_STATUS: BASE_URL + "Consultation/UpdateStatus".
     */
    public static final String URL_GET_EDIT_STATUS = BASE_URL + "Consultation/UpdateStatus";
    /**
     * Same value as GET_DEPT_PUBLISH. It goes through the ToServiceNoPower handler, whose api
     * value names a handler file rather than a "Module/Action" pair as the BASE_URL entries do.
     */
    public static final String URL_NOTICE_UPLOAD = "https://test.hospital.example/app/service/ToServiceNoPower.ashx?api=CircleFriends_Service.ashx";
    /**
     * Equals BASE + "/uploadimg.ashx" but is written as a literal, so it does not follow edits to
     * BASE.
     */
    public static final String URL_NOTICE_UPLOAD_IMG = "https://test.hospital.example/doc/uploadimg.ashx";
    /**
     * Already holds percent-escapes. Passing it through a URL encoder again would turn each "%"
     * into "%25" and change the route.
     */
    public static final String URL_NOTICE_CORDOVA = "#/list/c0c4d191-ee44-4ad7-baf5-abc2b9c6f675/%e9%99%a2%e5%86%85%e9%80%9a%e5%91%8a/B7DB0F68-6279-4083-B7AE-298446D912C1a";
    public static final String URL_GET_FOR_ME_APPLICATIONS_URL = BASE_URL + "Consultation/GetBusConsultationsByCid";
    public static final String URL_GET_FOR_MY_HOSANDDEPT_APPLICATIONS_URL = BASE_URL + "Consultation/GetBusConsultationsHospAndDeptByCid";
    public static final String URL_GET_FROM_ME_APPLICATIONS_URL = BASE_URL + "Consultation/GetBusConsultationsySelf";
    /**
     * IHOSPITAL_URL, LOCAL_ASSETS and LOCAL_ASSETS_RECORD hold the identical asset page. These
     * file URLs load from inside the app package, not from a server.
     */
    public static final String IHOSPITAL_URL = "file:///android_asset/www_ihospital/index.html";
    public static final String NURES_URL = "file:///android_asset/www_nurse/index.html";
    public static final String LOCAL_ASSETS = "file:///android_asset/www_ihospital/index.html";
    public static final String LOCAL_ASSETS_RECORD = "file:///android_asset/www_ihospital/index.html";
    public static final String LOCAL_ASSETS_NURSE = "file:///android_asset/www_nurse/index.html";
    public static final String MENU_URL_OA = BASE + "/oaapp2/";
    /**
     * Carries an explicit port 8020 on a host separate from BASE, unlike MENU_URL_OA, which
     * follows BASE.
     */
    public static final String MENU_URL_OA_DEY = "https://ca.vendor.example:8020/OAappYd2y/";
    //ihospital
    public static final String CORDOVA_IHOSPITAL_MAIN_URL= "#/IntgHomePage";
    /**
     * Like the CORDOVA_IHOSPITAL_MAIN_URL entry above, these ihospital routes are hash fragments
     * only, with no host or index page in front.
     */
    public static final String  CORDOVA_IHOSPITAL_MEDICAL_RECORDS_PAGE = "#/MedicalRecordsPage";
    public static final String CORDOVA_IHOSPITAL_USTER_TYPE2 = "#/PrescriptionhomePage";
    public static final String CORDOVA_IHOSPITAL_USTER_TYPE3 = "#/ExclusiveHomePage";
    public static final String  CORDOVA_IHOSPITAL_TRANSFERLIST_PAGE = "#/TransferListPage";

    public static final String CORDOVA_IHOSPITAL_PRESCRIPTION = "#/SDPrescriptionPage";
    public static final String CORDOVA_IHOSPITAL_CONSULTATION_PAGE = "#/ConsultationListPage";
    public static final String  CORDOVA_IHOSPITAL_REFERRALUP_PAGE = "#/ReferralUpListPage";
    public static final String CORDOVA_IHOSPITAL_INTERROAGTION_DETAIL = "#/InterrogationdetailPage";
    public static final String CORDOVA_IHOSPITAL_SCAN_TYPE3 = "#/ExCodeRggisterPage";
    public static final String CORDOVA_IHOSPITAL_SMDIAGNOTEDETAILPAGE = "#/SMDiagnoteDetailPage";
    public static final String CORDOVA_IHOSPITAL_SMQUICKINPUTPAGE = "#/SMQuickInputPage";
    public static final String CORDOVA_IHOSPITAL_SMINFOMATION_PAGE = "#/SMInformationPage";
    public static final String CORDOVA_IHOSPITAL_SPECIAL_DISEASES_DETAIL = "#/SDServiceInformationPage";
    public static final String CORDOVA_IHOSPITAL_ONLINE_INQUIRE_PAGE = "#/FixedArrangementPage";
    public static final String CORDOVA_IHOSPITAL_PHRASEBOOK = "#/PhrasebookSedPage";
    public static final String CORDOVA_IHOSPITAL_PATIENT_CONFIRM_PAGE = "#/PatientconfirmPage";
    public static final String CORDOVA_IHOSPITAL_SDPATIENTSCHEDULEPAGE = "#/SDPatientSchedulePage";
    public static final String CORDOVA_IHOSPITAL_BEFOREHANDPAGE = "#/BeforeHandPage";
    public static final String  CORDOVA_IHOSPITAL_DIAGSUGGESTION_PAGE = "#/DiagSuggestionPage";
    public static final String CORDOVA_IHOSPITAL_SDDIAGNOTEDETAILPAGE = "#/SDDiagnoteDetailPage";
    //医生工作室 ======doctor group
    public static String DOCTOR_GROUP_PUBLIC_EDUCATION = "#/InhospitalPublicityListPage";
    public static String  DOCTOR_GROUP_PUBLIC_EDUCATION_DETAIL = "#/HeadlineDetailPage";
    public static String DOCTOR_GROUP_SPECIAL_DISEASES_PUBLIC_EDUCATION = "#/SDPublicityPage";
    public static String DOCTOR_NURSE_RECOMMEND = "#/NurseItemPage";
    public static String DOCTOR_SPECIAL_RECOMMEND= "#/SDChooseServicePage";
    public static String  DOCTOR_SPECIAL_SDDOCTORPAGE = "#/SDDoctorPage";
    public static String DOCTOR_CONSULTATION_APPOINTMENT = "#/AppointmentAgainPage";
    public static String  DOCTOR_GROUP_DOC_REPORTPAGE = "#/DocreportPage";
    public static String  DOCTOR_GROUP_NEW_SPECIAL_DISEASES_PUBLIC_EDUCATION = "#/NeweducationPage";
    public static String  DOCTOR_GROUP_PUBLIC_ADDMEMBERPAGE ="#/AddMemberPage";
    public static String DOCTOR_GROUP_PUBLIC_DOC_CODE = "#/DocQrCodeShowPage";
    public static String DOCTOR_GROUP_PUBLIC_TRAINTYPELIST = "#/TrainTypeListPage";
    public static String DOCTOR_SPECIAL_SMPKGLISTPAGE = "#/SMPkgListPage";
    public static String DOCTOR_GROUP_END_SERVICE= "#/CloseServicePage";
    /****cordova********/
    public static final String CORDOVA_IHOSPITAL_TEAM_SET_PAGE = "#/DoctorConfigIndexPage";
    /**
     * The route already contains the segment "/1", so appending another id gives
     * "#/CentreSystemPage/1/...", not a replacement for the 1.
     */
    public static final String CORDOVA_CENTRE_SYSTEM_PAGE = "#/CentreSystemPage/1";
    public static final String CORDOVA_ADD_HOSPITAL_PROVED_PAGE = "#/AdmissionFormPage";
    public static final String CORDOVA_ADD_INSPECTIONDETAIL_PAGE = "#/InspectionDetailPage";
    public static final String CORDOVA_ADD_INSPECTION_PAGE = "#/AddInspectionPage";
    public static final String CORDOVA_ADD_TREAT_DETAIL_PAGE = "#/TreatDetailPage";
    public static final String CORDOVA_ADD_TREAT_PAGE = "#/AddTreatPage";
    public static final String CORDOVA_MEDICAL_ADVICE_PAGE = "#/MedicalAdvicePage";
    public static final String CORDOVA_NURSE_SICK_RECORD = "#/PatientHospitalRecordPage";

    /**
     * The literal carries both "api" and "toservice" parameters. Further parameters must be
     * appended with "&".
     */
    public static final String RESTORE_OSS_OBJECT = "https://test.hospital.example/app/service/toservice.ashx?api=common/restoreOSSObject&toservice=imservice";
    /**
     * Same value as URL_LOGIN, but written out instead of built from BASE_IN_JN_AUTH_PATIENT, so
     * the two can drift apart when either is edited.
     */
    public static final String URL_SHANDONG_LOGIN = "https://test.hospital.example/auth/authapi/Auth/DoctorLogin";
    public static final String URL_CHECK_IMAGE_CODE = "https://test.hospital.example/app/api/account/CheckImageCode";
    public static final String URL_CHECK_IMAGE_CODE_NEW = "https://test.hospital.example/app/api/account/SendSmsCode";
    /**
     * Goes to an AuthService .ashx file, while the other BASE_IN_JN_AUTH_PATIENT suffixes here go
     * under "authapi/Auth/" or "service/".
     */
    public static final String GET_QCODE = BASE_IN_JN_AUTH_PATIENT + "AuthService/DocAuthorization.ashx";
    public static final String URL_REFRESH_TOKEN = BASE_IN_JN_AUTH_PATIENT + "authapi/Auth/RefreshToken";
    /**
     * Lives on a different host from the login and refresh-token endpoints built on
     * BASE_IN_JN_AUTH_PATIENT.
     */
    public static final String LOGOUT_DSMS = "https://im.vendor.example/authapi/Auth/DSMS";

    public static final String GET_PATIENT_LIST = BASE_URL + "we/GetPatientList";
    /**
     * Built as BASE_8012 + "/service/toservice.ashx?api=...", so it follows BASE_8012.
     * GET_SD_CHATS_BY_VISITS and GET_SD_REFORM_CHATS_BY_VISITS are literals on another host and do
     * not.
     */
    public static final String GET_CHATS_BY_VISITS = BASE_8012 + "/service/toservice.ashx?api=querychat/getChatsByVisitsUseDoc";

    public static final String URL_SHANDONG_SEND_SMS = BASE_IN_JN_AUTH_PATIENT + "authapi/Auth/SendSmsCodeToDoctor";
    public static final String GET_SD_CHATS_BY_VISITS = "https://im.vendor.example//service/toservice.ashx?api=querychat/getChatsByVisits";
    public static final String GET_SD_REFORM_CHATS_BY_VISITS = "https://im.vendor.example/service/toservice.ashx?api=getchat/getChatsByVisits";
    public static final String URL_LOGIN = BASE_IN_JN_AUTH_PATIENT + "authapi/Auth/DoctorLogin";
    public static final String URL_SHANDONG_MOBILE_LOGIN = BASE_IN_JN_AUTH_PATIENT + "authapi/Auth/DoctorMobileLogin";
    public static final String URL_JN_LOGIN = BASE_IN_JN_AUTH_PATIENT + "authapi/Auth/YYDoctorLogin";
    public static final String URL_SHANDONG_USER_INFO = BASE_SHANDONG_URL + "User/GetUserInfo";
    public static final String URL_ADD_FRIEND = BASE_URL + "chat/AddFriend";
    public static final String URL_DEL_FRIEND = BASE_URL + "chat/DelFriend";
    public static final String URL_PATIENT_FRIEND = BASE_URL + "chat/GetFriendGroupsByDoc";
    public static final String URL_SEARCH_DOCTOR = BASE_URL + "doctor/SearchDoctorAndOADetailInfos";
    public static final String URL_DOCTOR_INFO = BASE_URL + "doctor/GetDoctorDetail";
    public static final String URL_USER_GROUPS = BASE_URL + "chat/GetChatGroupByCid";
    public static final String URL_SEND_REG = BASE_URL + "User/SendSms";
    /**
     * Every parameter (api, toservice, action) is fixed in the literal. Callers add phone or code
     * values with "&".
     */
    public static final String URL_SEND_REG_NEW = "https://test.hospital.example/app/service/ToServiceNoPower.ashx?api=Pub_Service.ashx&toservice=newapp/service&action=SENDSMSCODE";
    public static final String URL_USER_CHANGE_SEX_BYCID = BASE_URL + "User/ChangeSexByCID";
    public static final String URL_UPLOAD_IMG = BASE_URL + "User/UploadImg";
    /**
     * Ends with "&path=", so the caller appends a relative path. For example, adding
     * "Photos/a.jpg" gives the same string as URL_PHOTO_IMAGE + "a.jpg".
     */
    public static final String URL_DYNAMICIMG_IMAGE = BASE_URL + "User/GetImg&path=";
    public static final String URL_PHOTO_SHARE_EDIT = BASE + "/Upload/";
    public static final String URL_USER_INFO = BASE_URL + "User/GetUserInfo";
    public static final String URL_PHOTO_IMAGE = BASE_URL + "User/GetImg&path=Photos/";
    /**
     * Uses FileLibrary/GetImg with "from=oa", while URL_PHOTO_IMAGE uses User/GetImg with
     * "from=doc". URL_PHOTO_WORK_LIST is this same request without the fixed "Photos/" prefix.
     */
    public static final String URL_PHOTO_IMAGE_OA = BASE_URL_OA + "FileLibrary/GetImg&path=Photos/";
    public static final String URL_PHOTO_WORK_LIST = BASE_URL_OA + "FileLibrary/GetImg&path=";
    public static final String URL_CHECK_VALIDATECODE = BASE_URL + "User/CheckValidateCode";
    /**
     * Ends with "/", so the caller appends a file name to reach one image.
     */
    public static final String URL_QR_CODE_BUSINESS_CARD = "https://ca.vendor.example/hospitalimg/gzh/docqrcode/";
    public static final String URL_GET_CHECK_CODE = "https://test.hospital.example/app/api/account/GetCheckCode";
    public static final String GET_DEPT_PUBLISH = "https://test.hospital.example/app/service/ToServiceNoPower.ashx?api=CircleFriends_Service.ashx";
    /**
     * The inline suffix equals BASE_URL's, so the value matches BASE_URL +
     * "qys/GETAPPIDENTIFICATIONLIST". Because it is built from BASE, editing BASE_URL alone would
     * not change it. GET_REPORT_FILE_INFO, GET_REPORT_PAGE_BY_PID and GET_PARIENT_BY_DOC are built
     * the same way.
     */
    public static  final String GET_APP_IDENTIFICATION_LIST=BASE + "/toservice.ashx?from=doc&api=qys/GETAPPIDENTIFICATIONLIST";
    public static final String SAVE_DOCTOR_INFO = BASE_URL + "doctor/EditDoctorSpecialtyAndIntroduction";
    public static  final String GET_REPORT_FILE_INFO=BASE +"/toservice.ashx?from=doc&api=we/GetReportFileInfo";
    public static  final String GET_REPORT_PAGE_BY_PID=BASE +"/toservice.ashx?from=doc&api=we/GetReportPageByPID";
    /**
     * These menu and scan-login endpoints are built on BASE_URL_OA, so they send "from=oa".
     */
    public static final String URL_GET_USER_FUNCTION_LIST = BASE_URL_OA + "sys/GetUserMenus";
    public static final String URL_GET_USER_COMMON_FUNCTION_LIST = BASE_URL_OA + "MenuComm/GetMenuCommonByEmpId";
    public static final String URL_UPDATE_FUNCTION_LIST = BASE_URL_OA + "MenuComm/AddMenuCommon";
    public static final String URL_SCAN_LOGIN = BASE_URL_OA + "Account/SaveUserIdToQr";
    public static final String URL_HEALTH_INDUSTRY = BASE_URL + "dynamic/GetDynamicList";
    public static final String URL_HEALTH_INDUSTRY_UPLOAD = BASE_URL + "dynamic/AddDynamic";
    public static final String URL_DEL_DYNAMIC = BASE_URL + "dynamic/DelDynamic";
    /**
     * Uses the auth host's "service/" path, not "authapi/Auth/", even though it shares
     * BASE_IN_JN_AUTH_PATIENT with the login endpoints.
     */
    public static final String GET_CONTINUEING_EDU= BASE_IN_JN_AUTH_PATIENT +"service/ContinuingEdu.ashx";
    public static final String URL_GET_CONSULTATION_UPDATE_STATUS = BASE_URL + "Consultation/UpdateStatus";
    public static final String GET_PARIENT_BY_DOC=BASE +"/toservice.ashx?from=doc&api=we/GetParientByDoc";
    /**
     * Not final and on its own host, so it can be reassigned at run time and ignores every base
     * constant above.
     */
    public static String URL_H5_UPDATE = "https://im.vendor.example/api/VersonManage/GetVersionInfoRedis";
}
