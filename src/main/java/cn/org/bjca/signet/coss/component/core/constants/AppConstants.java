/*
 * Declares the program's fixed values as constants grouped in nested interfaces, with no methods
 * and no state. The groups hold status and request-type strings, Chinese result and notice
 * messages, error codes kept as "0x" hex strings, numeric action, status, protocol, network and
 * log codes, storage and Android Bundle keys, asset page URLs, reflection target names,
 * certificate policy tokens, file-name prefixes and server API paths. Nearly every value is a
 * literal compile-time constant that javac copies into the calling classes, so a changed value
 * only takes effect once those callers are recompiled. The one computed value,
 * ApiPath.OFFLINE_SIGN_CACHE_DIR, calls ByteEncoder when ApiPath is initialized. Several hex
 * codes, such as 0x81400004, are above Integer.MAX_VALUE, so turning them into numbers needs a
 * long or an unsigned parse rather than Integer.decode.
 */
package cn.org.bjca.signet.coss.component.core.constants;

import cn.org.bjca.signet.coss.component.core.utils.ByteEncoder;

/**
 * Fields and nested interfaces declared in an interface are implicitly public and static, and
 * fields are also final, so each group is a namespace of constants and cannot hold changing state
 * even where a modifier is left out. Callers write AppConstants.Group.NAME, and a class that
 * implements AppConstants inherits the nested types and can write Group.NAME unqualified.
 */
public interface AppConstants {

    /**
     * Each value is its constant's own name in upper case; as plain Strings they must be compared
     * with equals, and a misspelled literal in a caller is not caught by the compiler.
     */
    public interface UpdateStatus {

        public final static String UPDATING = "UPDATING";
        public final static String UPDATED = "UPDATED";
        public static final String UPDATING_FAILED = "UPDATING_FAILED";

    }

    /**
     * 证书数据是否已更新
     *
     */
    public interface CertUpdateStatus {

        /**
         * There are three distinct values rather than a boolean, so a test for CERT_UPDATE alone
         * lumps CERT_NOT_UPDATE and NO_UPDATE_STATUS together.
         */
        public final static String CERT_UPDATE = "CERT_UPDATE";
        public static final String CERT_NOT_UPDATE = "CERT_NOT_UPDATE";
        public static final String NO_UPDATE_STATUS = "NO_UPDATE_STATUS";

    }


    /**
     * These tokens are mixed case, unlike most tokens in this file, and equals is case-sensitive,
     * so "reqcertwithpin" does not match REQ_CERT_WITH_PIN; callers must keep the exact spelling.
     */
    public interface CertRequestType {

        public static final String REQ_CERT_WITH_PIN = "ReqCertWithPin";
        public static final String REQ_CERT_WITHOUT_PIN = "ReqCertWithoutPin";

        /**
         * This is a third value next to the two request types, so code that branches on these
         * strings needs a case for it as well.
         */
        public static final String CERT_WITHOUT_REQ_TYPE = "CertWithoutReqType";

    }

    /**
     * 证书过期提醒
     *
     */
    public interface CertExpiryNotice {

        /**
         * 证书即将过期，提醒用户是否继续执行操作并更新证书,
         */
        public static final String NOTICE_FIRST = "证书即将到期，确认将继续执行操作并更新证书，取消将继续执行操作但不更新证书";

        /**
         * 证书已经过期，提醒用户是否继续执行操作并更新证书
         */
        public static final String NOTICE_SECOND = "证书已经过期，确认将更新证书并执行后续操作，取消将停止操作";

    }

    /**
     * 证书过期错误码
     */
    public interface CertExpiryCode {

        /**
         * 临时账户证书已过期
         */
        public static final int CODE_89004041 = 89004041;

        /**
         * 证书已经过期
         */
        public static final int CODE_89004042 = 89004042;

        /**
         * 临时证书
         */
        public static final String TEMPORARY = "TEMPORARY";

        /**
         * 证书过期小于一个月
         */
        public static final String EXPIRED_LESS_THAN_ONE_MONTH = "EXPERIED_LESS_THAN_ONE_MONTH";

    }

    /**
     * 审核结果
     */
    public interface AuditResult {
        /**
         * 同意
         */
        public static final String ACCEPTED = "ACCEPTED";
        /**
         * 拒绝
         */
        public static final String REJECT = "REJECT";

    }

    /**
     * 用户激活类型
     */
    public interface UserActiveType {

        /**
         * 个人激活
         */
        public static final String ACTIVE_USER = "ActiveUser";

        /**
         * 单位激活（单位管理员直接激活，生成公私钥对类型）
         */
        public static final String ACTIVE_ENTERPRISE = "ActiveEnterprise";

        /**
         * 非实名认证激活
         */
        @Deprecated
        public static final String ACTIVE_ENTERPRISE_OPERATOR = "ActiveEnterpriseOperator";

        /**
         * 匿名激活
         */
        public static final String ACTIVE_ANONY_USER = "ActiveAnonyUser";

    }

    /**
     * 协议
     */
    public interface ProtocolCode {

        /**
         * 操作导航协议
         */
        public static final int CODE_256 = 256;

        /**
         * 操作结果协议
         */
        public static final int CODE_257 = 257;

        /**
         * 图片下载协议
         */
        public static final int CODE_16777474 = 16777474;

        /**
         * 进入下一级协议
         */
        public static final int CODE_16777475 = 16777475;

    }

    /**
     * 用户状态
     */
    public interface UserStateCode {

        /**
         * 手机号已变更
         */
        public static final String MOBILE_CHANGED = "MOBILE_CHANGED";

        /**
         * 新用户
         */
        public static final String NEW_USER = "NEW_USER";

        /**
         * 新用户 生成密钥
         */
        public static final String USER_GEN_KEY = "USER_GEN_KEY";

        /**
         * 老设备
         */
        public static final String OLD_DEVICE = "OLD_DEVICE";

        /**
         * 更换设备
         */
        public static final String REPLACE_DEVICE = "REPLACE_DEVICE";

        /**
         * 用户不存在
         */
        public static final String NO_USER = "NO_USER";

        /**
         * 证书为申请
         */
        public static final String WAITING = "WAITING";

        /**
         * 新增设备
         */
        public static final String ADD_DEVICE = "ADD_DEVICE";

        /**
         * 授权码正确
         */
        public static final String AUTHCODE_RIGHT = "AUTHCODE_RIGHT";

    }

    /**
     * 账户类型
     */
    public interface AccountType {

        /**
         * 个人
         */
        public static final String PERSONAL = "PERSONAL";

        /**
         * 企业
         */
        public static final String ENTERPRISE = "ENTERPRISE";

    }

    /**
     * UI层html页面路径
     */
    public interface HtmlPageUrl {

        public static final String OLD_USER_PAGE = "file:///android_asset/CossPages/olduser.html";
        /**
         * This differs from OLD_USER_PAGE only by the extra "en" in the file name, so the two are
         * separate asset files that must both be present.
         */
        public static final String OLD_USER_EN_PAGE = "file:///android_asset/CossPages/olduseren.html";
        public static final String ACTIVE_PIN_PAGE = "file:///android_asset/CossPages/active_pin.html";
        /**
         * The PIN and no-PIN activation pages are separate files, differing only in the "_pin" and
         * "_nopin" endings.
         */
        public static final String ACTIVE_NOPIN_PAGE = "file:///android_asset/CossPages/active_nopin.html";
        public static final String INPUT_PHONE_PAGE = "file:///android_asset/CossPages/inputPhoneNum.html";
        public static final String SIGN_SETTING_PAGE = "file:///android_asset/CossPages/signSetting.html";
        public static final String CONFIRM_ID_PAGE = "file:///android_asset/CossPages/confirmID.html";

    }

    /**
     * COSS返回信息
     */
    public interface ResultMessage {

        /**
         * The constants run from MESSAGE_01 to MESSAGE_23 with no gaps. The Chinese text depends
         * on javac reading this source in its real encoding, such as UTF-8; a mismatched encoding
         * setting garbles these strings without any compile error.
         */
        public static final String MESSAGE_01 = "成功";
        public static final String MESSAGE_02 = "参数不能为空";
        public static final String MESSAGE_03 = "用户取消操作";
        public static final String MESSAGE_04 = "网络不可用，请检查网络设置";
        public static final String MESSAGE_05 = "预验证信息失败";
        /**
         * This is the only message ending in a colon, so it reads as a prefix for appended detail;
         * for example, MESSAGE_06 + "timeout" gives the message text followed directly by
         * "timeout".
         */
        public static final String MESSAGE_06 = "异常:";
        public static final String MESSAGE_07 = "参数异常";
        public static final String MESSAGE_08 = "用户不存在或已注销";
        public static final String MESSAGE_09 = "用户未激活";
        public static final String MESSAGE_10 = "用户被冻结";
        public static final String MESSAGE_11 = "用户设备证书已注销";
        public static final String MESSAGE_12 = "短信验证码错误";
        public static final String MESSAGE_13 = "本地无证书";
        public static final String MESSAGE_14 = "设备不支持指纹";
        public static final String MESSAGE_15 = "设备内无指纹";
        public static final String MESSAGE_16 = "请保证相机功能正常且权限开启";
        public static final String MESSAGE_17 = "证书尚未生成,请等待证书导入";
        public static final String MESSAGE_18 = "用户不接受隐私协议，功能无法正常执行";
        public static final String MESSAGE_19 = "证书为传pin下载，暂不支持该接口";
        public static final String MESSAGE_20 = "证书过期超过一个月，请去重新下载证书";
        public static final String MESSAGE_21 = "证书已过期，请更新证书";
        public static final String MESSAGE_22 = "操作失败，证书未导入，请等待证书导入";
        public static final String MESSAGE_23 = "签名失败，请重试";

    }

    /**
     * 错误码（十六进制）
     */
    public interface ErrorCodeHex {

        // RSA预验证设备信息
        public static final String ERROR_CODE_01 = "0x14100002";

        // RSA请求vt预验证成功
        public static final String ERROR_CODE_02 = "0x00000000";

        // RSA预验证用户不存在
        public static final String ERROR_CODE_03 = "0x81400004";

        // RSA图片文件不存在
        public static final String ERROR_CODE_04 = "0x12200001";

        // RSA预验证申请证书
        public static final String ERROR_CODE_05 = "0x81400005";

        // RSA网关参数错误
        public static final String ERROR_CODE_06 = "0x11000001";

        // RSA预验证用户未激活
        public static final String ERROR_CODE_07 = "0x81400006";

        // RSA图片文件不能为空
        public static final String ERROR_CODE_08 = "0x12200000";

        // RSA预验证用户冻结状态
        public static final String ERROR_CODE_09 = "0x81400007";

        // RSA请求vt预验证签章返回错误
        public static final String ERROR_CODE_10 = "0x18000002";

        // RSA预验证无有效设备摘要
        public static final String ERROR_CODE_11 = "0x81400012";

        // RSA用户设备已解绑
        public static final String ERROR_CODE_12 = "0x81100002";

        // RSA短信一次性错误
        public static final String ERROR_CODE_13 = "0x80001003";

        // RSA调用数据加密时参数异常
        public static final String ERROR_CODE_14 = "0x81200001";

        // RSA图片大小类型错误
        public static final String ERROR_CODE_15 = "0x12100000";

        // RSA预验证用户证书状态错误
        public static final String ERROR_CODE_16 = "0x14100001";

        // RSA激活TokenFail
        public static final String ERROR_CODE_17 = "0x8000100D";

        // RSA激活成功
        public static final String ERROR_CODE_18 = "0x8000100C";

        // RSA激活TokenCached
        public static final String ERROR_CODE_19 = "0x8000100E";

        // RSA激活时时间戳错误
        public static final String ERROR_CODE_20 = "0x80001008";

        // RSA验证码错误
        public static final String ERROR_CODE_21 = "0x80001012";

        // RSA请求图片结果为空
        public static final String ERROR_CODE_22 = "0x14300001";

        // RSA获取验证码失败
        public static final String ERROR_CODE_23 = "0x8000300A";

        // RSa短信发送失败
        public static final String ERROR_CODE_24 = "0x80004004";

        // RSA短信参数错误
        public static final String ERROR_CODE_25 = "0x8000402C";

        // RSA短信过期
        public static final String ERROR_CODE_26 = "0x80001009";

        // SM2签名时传入policy,hash为空
        public static final String ERROR_CODE_27 = "0x14200004";

        // SM2用户未安装本地文件
        public static final String ERROR_CODE_28 = "0x14200007";

        // SM2用户取消隐私协议
        public static final String ERROR_CODE_29 = "0x14200008";

        // SM2用户取消相机授权
        public static final String ERROR_CODE_30 = "0x14200009";

        // SM2用户取消网络设置
        public static final String ERROR_CODE_31 = "0x14200010";

        // RSA重置PIN,PIN不一致
        public static final String ERROR_CODE_32 = "0x81400003";

    }

    /**
     * 操作码 COSS操作结果状态
     */
    public interface StatusCode {

        /**
         * Being negative, it cannot equal either positive code below or any code in ActionCode,
         * which keeps "no result yet" apart from real outcomes.
         */
        public static final int STATUS_NONE = -1; //  未成功也未失败的状态
        /**
         * The two outcomes are plain numbers with nothing here saying which means what, so callers
         * should compare against these constants rather than against raw 2001 or 2002.
         */
        public static final int STATUS_2001 = 2001;
        public static final int STATUS_2002 = 2002;

    }

    /**
     * 操作码 COSS操作结果
     */
    public interface ActionCode {

        /**
         * The codes are declared out of numeric order (ACTION_1001 sits near the end), and 1001 to
         * 1013 skips 1006. Java accepts two constants with the same int value, and the clash only
         * surfaces where both become case labels in one switch, so scan the whole list before
         * adding a code. The values fall in the 1xxx, 2201 to 2203, 3001 to 3004 and 4001 to 4002
         * bands.
         */
        public static final int ACTION_2201 = 2201;
        public static final int ACTION_2202 = 2202;
        public static final int ACTION_2203 = 2203;
        public static final int ACTION_3001 = 3001;
        public static final int ACTION_3003 = 3003;
        public static final int ACTION_4001 = 4001;
        public static final int ACTION_1003 = 1003;
        public static final int ACTION_1004 = 1004;
        public static final int ACTION_1012 = 1012;
        public static final int ACTION_1015 = 1015;
        public static final int ACTION_1020 = 1020;
        public static final int ACTION_1007 = 1007;
        public static final int ACTION_1011 = 1011;
        public static final int ACTION_1002 = 1002;
        public static final int ACTION_3004 = 3004;
        public static final int ACTION_1008 = 1008;
        public static final int ACTION_3002 = 3002;
        public static final int ACTION_4002 = 4002;
        public static final int ACTION_1001 = 1001;
        public static final int ACTION_1009 = 1009;
        public static final int ACTION_1036 = 1036;
        public static final int ACTION_1042 = 1042;
        public static final int ACTION_1031 = 1031;
        public static final int ACTION_1032 = 1032;
        public static final int ACTION_1033 = 1033;
        public static final int ACTION_1010= 1010;
        public static final int ACTION_1013 = 1013;
        public static final int ACTION_1050 = 1050;
        public static final int ACTION_1051 = 1051;
        public static final int ACTION_1052 = 1052;
        public static final int ACTION_1060 = 1060;
        public static final int ACTION_1005 = 1005;
        /**
         * From here on, a trailing comment is the only hint to what a code is for; the number
         * itself encodes nothing that the code checks.
         */
        public static final int ACTION_1061 = 1061;  // 个人用户证书更新
        public static final int ACTION_1062 = 1062;  // 修改手机号
        public static final int ACTION_1063 = 1063;
        public static final int ACTION_1064 = 1064;   // 加签
        public static final int ACTION_1065 = 1065;   // 混合指纹PIN加签
        public static final int ACTION_1066 = 1066;   // 混合指纹PIN加签
        public static final int ACTION_1079 = 1079;   // 身份校验
        public static final int ACTION_1078 = 1078;   // 身份校验
        public static final int ACTION_1080 = 1080;   // Touchpass签章
        public static final int ACTION_1081 = 1081;   // Touchpass签章

    }

    /**
     * SDK本地存储key值
     */
    public interface StorageKey {

        /**
         * rsa登录证书
         */
        public static final String RSA_LOGIN_CERT = "RSA_LOGIN_CERT";
        /**
         * sm2登录证书
         */
        public static final String SM2_LOGIN_CERT = "SM2_LOGIN_CERT";
        /**
         * 手机号和授权方式select映射表
         */
        public static final String KEY_USER_LIST = "KEY_USER_LIST";
        /**
         * 随机种子
         */
        public static final String KEY_SEED_RANDOM = "KEY_SEED_RANDOM";
        /**
         * 离线签名rsa
         */
        public static final String KEY_OFFLINE_SIGN_RSA = "KEY_OFFLINE_SIGN_RSA";
        /**
         * 离线登录rsa
         */
        public static final String KEY_OFFLINE_LOGIN_RSA = "KEY_OFFLINE_LOGIN_RSA";
        /**
         * 离线签名sm2
         */
        public static final String KEY_OFFLINE_SIGN_SM2 = "KEY_OFFLINE_SIGN_SM2";
        /**
         * 离线登录sm2
         */
        public static final String KEY_OFFLINE_LOGIN_SM2 = "KEY_OFFLINE_LOGIN_SM2";
        /**
         * 用户姓名
         */
        public static final String KEY_USER_NAME_INFO = "KEY_USER_NAME_INFO";
        /**
         * 用户身份证号
         */
        public static final String KEY_USER_IDNUM_INFO = "KEY_USER_IDNUM_INFO";
        /**
         * 签名rsa
         */
        public static final String KEY_SIGN_RSA = "KEY_SIGN_RSA";
        /**
         * 签名sm2
         */
        public static final String KEY_SIGN_SM2 = "KEY_SIGN_SM2";
        /**
         * 登录rsa
         */
        public static final String KEY_LOGIN_RSA = "KEY_LOGIN_RSA";
        /**
         * 登录sm2
         */
        public static final String KEY_LOGIN_SM2 = "KEY_LOGIN_SM2";
        /**
         * random
         */
        public static final String KEY_LOGIN_RANDOM = "KEY_LOGIN_RANDOM";
        /**
         * 指纹iv
         */
        public static final String KEY_FINGER_IV = "KEY_FINGER_IV";
        /**
         * 指纹加密结果
         */
        public static final String KEY_FINGER_ENC_RESULT = "KEY_FINGER_ENC_RESULT";
        /**
         * accessToken 令牌
         */
        public static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
        /**
         * 用户姓名
         */
        public static final String KEY_USER_NAME = "KEY_USER_NAME";
        /**
         * 手写签名图像
         */
        public static final String KEY_SIGN_IMAGE = "KEY_SIGN_IMAGE";
        /**
         * app策略
         */
        public static final String APP_POLICY = "APP_POLICY";

        /**
         * The value drops the name's _KEY suffix and equals
         * CertPolicyConstants.CERT_OFFLINE_SIGN_RSA character for character, so a lookup by either
         * constant uses the same string; the next three keys mirror that interface in the same
         * way.
         */
        public static final String CERT_OFFLINE_SIGN_RSA_KEY = "CERT_OFFLINE_SIGN_RSA";

        public static final String CERT_OFFLINE_LOGIN_RSA_KEY = "CERT_OFFLINE_LOGIN_RSA";

        public static final String CERT_OFFLINE_SIGN_SM2_KEY = "CERT_OFFLINE_SIGN_SM2";

        public static final String CERT_OFFLINE_LOGIN_SM2_KEY = "CERT_OFFLINE_LOGIN_SM2";

        /**
         * This is a different string from BundleKey.BUNDLE_KEY_USER_MOBILE, which carries the
         * BUNDLE_ prefix, so the two keys cannot collide even inside one map.
         */
        public static final String KEY_USER_MOBILE = "KEY_USER_MOBILE";

        /**
         * rsa签名证书cert
         */
        public static final String RSA_SIGN_CERT = "RSA_SIGN_CERT";
        /**
         * sm2签名证书cert
         */
        public static final String SM2_SIGN_CERT = "SM2_SIGN_CERT";

    }

    /**
     * bundle使用key值
     */
    public interface BundleKey {

        /**
         * Each value equals its constant's name, which keeps every key distinct. Android Bundle
         * keys are plain strings, so a duplicated value would make one extra silently overwrite
         * another in the same Bundle.
         */
        public static final String BUNDLE_KEY_LIVEACTION_NUMBER = "BUNDLE_KEY_LIVEACTION_NUMBER";
        public static final String BUNDLE_KEY_GEN_CERT_PIN = "BUNDLE_KEY_GEN_CERT_PIN";
        public static final String BUNDLE_KEY_CARD_TYPE = "BUNDLE_KEY_CARD_TYPE";
        public static final String BUNDLE_KEY_FINDBACK_BY_SIGNET = "BUNDLE_KEY_FINDBACK_BY_SIGNET";
        public static final String BUNDLE_KEY_ACTIVE_CODE = "BUNDLE_KEY_ACTIVE_CODE";
        public static final String BUNDLE_KEY_REQ_CODE = "BUNDLE_KEY_REQ_CODE";
        public static final String BUNDLE_KEY_USER_NAME = "BUNDLE_KEY_USER_NAME";
        public static final String BUNDLE_KEY_USER_CARDNUMBER = "BUNDLE_KEY_USER_CARDNUMBER";
        public static final String BUNDLE_KEY_ENTER_ORG = "BUNDLE_KEY_ENTER_ORG";
        public static final String BUNDLE_KEY_MSSP_ID = "BUNDLE_KEY_MSSP_ID";
        public static final String BUNDLE_KEY_SIGN_ID = "BUNDLE_KEY_SIGN_ID";
        public static final String BUNDLE_KEY_ANONYMOUS_ID = "BUNDLE_KEY_ANONYMOUS_ID";
        public static final String BUNDLE_KEY_ANONYMOUS_AUTHCODE = "BUNDLE_KEY_ANONYMOUS_AUTHCODE";
        public static final String BUNDLE_KEY_ADD_SIGN_ALGO = "BUNDLE_KEY_ADD_SIGN_ALGO";
        public static final String BUNDLE_KEY_ADD_SIGN_DATATYPE = "BUNDLE_KEY_ADD_SIGN_DATATYPE";
        public static final String BUNDLE_KEY_ADD_SIGN_TYPE = "BUNDLE_KEY_ADD_SIGN_TYPE";
        public static final String BUNDLE_KEY_ADD_MEMO = "BUNDLE_KEY_ADD_MEMO";
        public static final String BUNDLE_KEY_DOCU_ID = "BUNDLE_KEY_DOCU_ID";
        public static final String BUNDLE_KEY_DOCU_IMAGE = "BUNDLE_KEY_DOCU_IMAGE";
        public static final String BUNDLE_KEY_IDCARD_POSPIC_FIELD = "BUNDLE_KEY_IDCARD_POSPIC_FIELD";
        public static final String BUNDLE_KEY_IDCARD_NEGPIC_FIELD = "BUNDLE_KEY_IDCARD_NEGPIC_FIELD";
        public static final String BUNDLE_KEY_USER_MOBILE = "BUNDLE_KEY_USER_MOBILE";
        public static final String BUNDLE_KEY_OFFLINE_SIGN_TEXT = "BUNDLE_KEY_OFFLINE_SIGN_TEXT";
        public static final String BUNDLE_KEY_IMAGEID = "BUNDLE_KEY_IMAGEID";
        public static final String BUNDLE_KEY_DEVICE_ID = "BUNDLE_KEY_DEVICE_ID";
        public static final String BUNDLE_KEY_PIN = "BUNDLE_KEY_PIN";

    }

    /**
     * custom log 3网日志
     */
    public interface OperationCode {

        /**
         * The log codes come in three blocks: 2036 to 2037, 2110 to 2119 and 2020 to 2035. Because
         * 2036 and 2037 follow 2035 directly, the first and third blocks form the unbroken range
         * 2020 to 2037, so a test like code >= 2020 && code <= 2037 covers 18 codes.
         */
        public static final int CODE_2036 = 2036;
        public static final int CODE_2037 = 2037;

        /**
         * This block is ten consecutive codes, 2110 through 2119, with none skipped.
         */
        public static final int CODE_2110 = 2110;
        public static final int CODE_2111 = 2111;
        public static final int CODE_2112 = 2112;
        public static final int CODE_2113 = 2113;
        public static final int CODE_2114 = 2114;
        public static final int CODE_2115 = 2115;
        public static final int CODE_2116 = 2116;
        public static final int CODE_2117 = 2117;
        public static final int CODE_2118 = 2118;
        public static final int CODE_2119 = 2119;

        /**
         * This block is sixteen consecutive codes, 2020 through 2035, declared in order.
         */
        public static final int CODE_2020 = 2020;
        public static final int CODE_2021 = 2021;
        public static final int CODE_2022 = 2022;
        public static final int CODE_2023 = 2023;
        public static final int CODE_2024 = 2024;
        public static final int CODE_2025 = 2025;
        public static final int CODE_2026 = 2026;
        public static final int CODE_2027 = 2027;
        public static final int CODE_2028 = 2028;
        public static final int CODE_2029 = 2029;
        public static final int CODE_2030 = 2030;
        public static final int CODE_2031 = 2031;
        public static final int CODE_2032 = 2032;
        public static final int CODE_2033 = 2033;
        public static final int CODE_2034 = 2034;
        public static final int CODE_2035 = 2035;

    }

    /**
     * 组件的反射字段
     */
    public interface ApiLookupName {

        /**
         * The target classes and methods are named only by strings, so the compiler cannot check
         * them. Moving or renaming a target class or method, or letting a shrinker such as R8
         * rename or strip it, breaks the lookup only at run time.
         */
        public static final String QR_API_CLASS = "cn.org.bjca.signet.component.qr.activity.SignetQrApi";

        public static final String QR_FUNC_INVOKE_METHOD = "useQrFuncInvoke";

        /**
         * The seal class is the only class here listed with two method names:
         * SEAL_FUNC_INVOKE_METHOD and SEAL_PICTURE_FUNC_INVOKE_METHOD.
         */
        public static final String SEAL_API_CLASS = "cn.org.bjca.signet.component.seal.activity.SignetSealApi";

        public static final String SEAL_FUNC_INVOKE_METHOD = "useSealFuncInvoke";

        public static final String SEAL_PICTURE_FUNC_INVOKE_METHOD = "useSealPictureFuncInvoke";

        /**
         * Unlike the other three classes, this one lies outside the ...signet.component packages,
         * so a shrinker keep rule written only for that package tree does not cover it.
         */
        public static final String LIVE_CHECK_API_CLASS = "cn.org.bjca.livecheckplugin.LiveCheckApi";

        public static final String LIVE_CHECK_INVOKE_METHOD = "startLiveCheckInvoke";

        public static final String OCR_API_CLASS = "cn.org.bjca.signet.component.ocr.activity.SignetOcrApi";

        public static final String OCR_FUNC_INVOKE_METHOD = "useOcrFuncInvoke";

    }

    /**
     * 证书策略
     */
    public interface CertPolicyConstants {

        /**
         * The values form sets: PIN mode (USE_PIN, NO_PIN), key type (RSA, SM2), usage (SIGN
         * through AUTHORIZE), offline certificate names, digest names and data types. Comparison
         * is case-sensitive, so "rsa" does not equal RSA_TYPE.
         */
        public static final String CERT_POLICY_COUNT = "CERT_POLICY_COUNT";
        public static final String CERT_POLICY = "CERT_POLICY";
        public static final String USE_PIN = "USE_PIN";
        public static final String NO_PIN = "NO_PIN";
        public static final String RSA_TYPE = "RSA";
        public static final String SM2_TYPE = "SM2";
        public static final String SIGN_USAGE = "SIGN";
        public static final String AUTH_USAGE = "AUTH";
        public static final String COORDINATION_USAGE = "COORDINATION";
        public static final String SOFT_CERT_USAGE = "SOFT_CERT";
        public static final String AUTHORIZE_USAGE = "AUTHORIZE";

        /**
         * These four values match StorageKey's CERT_OFFLINE_*_KEY values exactly, so changing one
         * set without the other makes strings that used to compare equal stop doing so.
         */
        public static final String CERT_OFFLINE_SIGN_RSA = "CERT_OFFLINE_SIGN_RSA";

        public static final String CERT_OFFLINE_LOGIN_RSA = "CERT_OFFLINE_LOGIN_RSA";

        public static final String CERT_OFFLINE_SIGN_SM2 = "CERT_OFFLINE_SIGN_SM2";

        public static final String CERT_OFFLINE_LOGIN_SM2 = "CERT_OFFLINE_LOGIN_SM2";

        /**
         * The digest names are written without hyphens (SHA256, not SHA-256), and that exact
         * spelling is what any string comparison against them must use.
         */
        public static final String SHA1_ALGO = "SHA1";
        public static final String SHA256_ALGO = "SHA256";
        public static final String SM3_ALGO = "SM3";

        public static final String TEXT_DATATYPE = "TEXT";
        public static final String HASH_DATATYPE = "HASH";

        /**
         * CLEAR_DATA is a third data-type token next to TEXT and HASH, so code that branches on
         * data type needs a case for it too.
         */
        public static final String CLEAR_DATA_TYPE = "CLEAR_DATA";

    }

    /**
     * 文件前缀
     *
     */
    public interface DocuPrefix {

        /**
         * These prefixes end in an underscore, so joining one to an identifier gives, for example,
         * DOCU_PREFIX + "42" = "DOCU_42". SD_PREFIX is not a prefix of SDG_PREFIX, because
         * "SDG_x".startsWith("SD_") is false, so startsWith checks keep the two kinds apart.
         */
        public static final String ENDOCG_PREFIX = "ENDOCG_";

        public static final String DOCU_PREFIX = "DOCU_";

        public static final String ENA_PREFIX = "ENA_";

        public static final String SD_PREFIX = "SD_";

        public static final String SDG_PREFIX = "SDG_";

        /**
         * This is the data-URI header for base64 PNG data: prepending it to a base64 string of PNG
         * bytes gives a value usable as an image source, and removing its 22 characters recovers
         * the bare base64.
         */
        public static final String PNG_BASE64_PREFIX = "data:image/png;base64,";

    }

    /**
     * 网络配置
     *
     */
    public interface NetworkConfig {

        /**
         * This is a bare host name with no scheme, port or trailing slash; how it joins with an
         * ApiPath value depends on whether that path starts with a slash.
         */
        public static final String DOMAIN_NAME = "service.example";

        /**
         * 协议
         */
        public static final int CODE_1610612737 = 1610612737;
        /**
         * Each code's name spells out its own value, so a changed value means renaming the
         * constant and every use. This block skips 1610612739, so the four values must not be
         * treated as a contiguous range.
         */
        public static final int CODE_1610612738 = 1610612738;
        public static final int CODE_1610612740 = 1610612740;
        public static final int CODE_1610612741 = 1610612741;

        /**
         * This block is five consecutive values, 1073741825 through 1073741829.
         */
        public static final int CODE_1073741825 = 1073741825;
        public static final int CODE_1073741826 = 1073741826;
        public static final int CODE_1073741827 = 1073741827;
        public static final int CODE_1073741828 = 1073741828;
        public static final int CODE_1073741829 = 1073741829;

        /**
         * This block is four consecutive values, 536870913 through 536870916.
         */
        public static final int CODE_536870913 = 536870913;
        public static final int CODE_536870914 = 536870914;
        public static final int CODE_536870915 = 536870915;
        public static final int CODE_536870916 = 536870916;

        /**
         * This block is five consecutive values, 1342177281 through 1342177285; every value in
         * these groups is below Integer.MAX_VALUE, so they fit in int.
         */
        public static final int CODE_1342177281 = 1342177281;
        public static final int CODE_1342177282 = 1342177282;
        public static final int CODE_1342177283 = 1342177283;
        public static final int CODE_1342177284 = 1342177284;
        public static final int CODE_1342177285 = 1342177285;

    }

    /**
     * 接口路径
     *
     */
    public interface ApiPath {

        public static final String UPLOAD_LIVE_IMAGE_PATH = "m2/uploadliveimage";
        public static final String GET_APP_CONFIG_PATH = "m2/getappconfig";
        public static final String UPLOAD_FILE_PATH = "m2/uploadfile";
        public static final String GET_DEVICE_LIST_PATH = "m2/getdevicelist";
        public static final String REMOVE_USER_DEVICE_PATH = "m2/removeuserdevice";
        public static final String CHALLENGE_PIN_PATH = "/mobile/v1/challengePin";
        public static final String REG_AUTHCODE_IDEN_PATH = "/mobile/v1/regWithAuthCodeWithIdenVerify";
        public static final String ASK_FOR_CERT_PATH = "/mobile/v1/askForCert";
        public static final String AUTHENTICATION_PATH = "/mobile/v1/authentication";
        public static final String SIGN_CONFIRM_PATH = "/mobile/v1/signConfirm";
        public static final String ADD_SIGN_DATA_JOB_PATH = "m2/addsigndatajob";
        public static final String GET_SIGN_DATA_PATH = "m/getsigndata";
        public static final String SIGN_INIT_PATH = "/mobile/v1/signinit";
        public static final String SIGN_FINISH_PATH = "/mobile/v1/signfinish";
        public static final String SIGN_DATA_PATH = "m/signdata";
        /**
         * SIGN_DATA_FINISH2_PATH and SIGN_DATA_FINISH_PATH differ only in the m2/ versus m/
         * segment, so they are easy to swap by mistake.
         */
        public static final String SIGN_DATA_FINISH2_PATH = "m2/signdatafinish";
        public static final String SIGN_DATA_FINISH_PATH = "m/signdatafinish";
        public static final String GET_SIGN_LOCATION_PATH = "m2/getsignlocation";
        public static final String UPLOAD_IDCARD_IMAGE_PATH = "m2/uploadidcardimage";
        /**
         * This is not a compile-time constant: it is built when ApiPath is initialized, and
         * reading this field triggers that, while reads of the literal constants are inlined and
         * do not. The result is "/", then the first 4 characters of the encoded fixed word, then
         * "/", then the first 6 of the encoded "offlineSignCache". If encode throws or returns too
         * few characters for substring, initialization fails with ExceptionInInitializerError, and
         * later reads get NoClassDefFoundError.
         */
        public static final String OFFLINE_SIGN_CACHE_DIR = "/" + ByteEncoder.encode("ACME".getBytes()).substring(0, 4) + "/" + ByteEncoder.encode("offlineSignCache".getBytes()).substring(0, 6);
        /**
         * This is the standard HTTP 200 OK status code.
         */
        public static final int HTTP_OK_STATUS = 200;
        public static final String ACTIVE_DEVICE_PATH = "m2/activedevice";
        public static final String REQ_CERT_PATH = "/mobile/v1/reqcert";
        /**
         * The values equal CertExpiryCode.CODE_89004042 and CODE_89004041 but are declared
         * separately, so comparisons across the two interfaces stay equal only while both copies
         * are changed together.
         */
        public static final int CODE_89004042 = 89004042;
        public static final int CODE_89004041 = 89004041;
        public static final String REPORT_BUG_PATH = "m/reportbug";
        public static final String SELF_REG_PATH = "m2/selfreg";
        public static final String GEN_KEY_PATH = "/mobile/v1/genkey";
        public static final String USER_LOGIN_PATH = "/mobile/v1/userlogin";
        public static final String PRECHECK_PATH = "m2/precheck";
        public static final String REG_WITH_AUTHCODE_PATH = "/mobile/v1/regwithauthcode";
        public static final String CHECK_PIN_PATH = "m2/checkpin";
        public static final String COLLECT_SIGN_IMAGE_PATH = "/mobile/v1/collectSignImage";
        public static final String GET_USER_KEY_STATE_PATH = "m2/getuserkeystate";
        public static final String REG_WITH_USER_ACCOUNT_PATH = "m2/regwithuseraccount";
        public static final String REACTIVE_PATH = "m/reactive";
        public static final String GET_ENTERPRISE_SEAL_PATH = "m2/getenterpriseseal";
        public static final String GET_ENTERPRISE_SEAL_IMAGE_PATH = "m2/getenterprisesealimage";
        public static final String REQ_CHALLENGE_SIGN_PATH = "m2/reqchallengesign";
        public static final String GET_APP_POLICY_PATH = "m2/getapppolicy";
        public static final String REQ_LOCAL_CERT_PATH = "m2/reqlocalcert";
        public static final String RECORD_LOCAL_SIGN_DATA_PATH = "m2/recordlocalsigndata";
        public static final String SIGN_DOCU_INIT_PATH = "m2/signdocuinit";
        public static final String SIGN_DOCU_FINISH_PATH = "m2/signdocufinish";

    }

    /**
     * There are nine distinct two-letter upper-case codes, and matching is case-sensitive, so "hk"
     * does not equal PROVINCE_HK.
     */
    public interface ProvinceCode {
        public static final String PROVINCE_HK = "HK";
        public static final String PROVINCE_HZ = "HZ";
        public static final String PROVINCE_JG = "JG";
        public static final String PROVINCE_JL = "JL";
        public static final String PROVINCE_JI = "JI";
        public static final String PROVINCE_SB = "SB";
        public static final String PROVINCE_SG = "SG";
        public static final String PROVINCE_SF = "SF";
        public static final String PROVINCE_WZ = "WZ";
    }

}
