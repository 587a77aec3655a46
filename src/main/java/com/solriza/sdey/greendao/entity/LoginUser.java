/*
 * Holds one signed-in person's record: access and refresh tokens, a second set of OA-prefixed
 * tokens, identity fields such as mobile, names and employee or doctor ids, permission strings,
 * and a list of strings in OABindingDepts. The all-arguments constructor and the setters store
 * values as given, and most getters return them unchanged. Four getters replace a null field with
 * a default when read (cid and is_oa give an empty string, sex gives "3", personType gives "1")
 * without writing that default back, so the stored field can still be null. DaoSession registers
 * this class with LoginUserDao, so instances are persisted through that DAO.
 */
package com.solriza.sdey.greendao.entity;

import java.util.List;

/**
 * 人员基本信息实体类.
 */
public class LoginUser {
    /**
     * Wrapper Long rather than long, so it can hold null; only the constructor and setId ever
     * assign it.
     */
    private Long id;
    private String access_token;
    private String cid;
    private String refresh_token;
    private String token_type;
    private String sex;
    private String mobile;
    private String image_path;
    private String is_oa;
    /**
     * Starts as an empty string only for objects built with the no-argument constructor; the full
     * constructor and setHid overwrite it with whatever is passed, null included, and getHid
     * returns it with no null check.
     */
    private String hid = "";
    private String emp_id;
    private String emp_type;
    private String user_id;
    private String oa_access_token;
    private String oa_token_type;
    private String oa_expires_in;
    private String oa_refresh_token;
    private String powers;
    private String login_name;
    private String user_name;
    private String is_doctor;
    private String doctor_id;
    private String rdid;
    private String hospital;
    private String personType;
    private String password;
    /**
     * Like hid, powerType and commentPowerType default to an empty string only under the
     * no-argument constructor; the full constructor or a setter can still make them null, and
     * their getters then return null.
     */
    private String powerType = "";
    private String commentPowerType = "";
    private String RDIDType;
    /**
     * The constructor and setter store the caller's list reference, not a copy, and the getter
     * returns that same reference, so changes made to the list elsewhere show up here; it stays
     * null until set.
     */
    private List<String> OABindingDepts;
    private String isCom;

    /**
     * Assigns all 31 arguments positionally to the matching fields; almost all are Strings, so two
     * swapped arguments still compile and silently land in the wrong fields. The parameter
     * rDIDType is stored in the field RDIDType.
     */
    public LoginUser(Long id, String access_token, String cid, String refresh_token,
                     String token_type, String sex, String mobile, String image_path,
                     String is_oa, String hid, String emp_id, String emp_type,
                     String user_id, String oa_access_token, String oa_token_type,
                     String oa_expires_in, String oa_refresh_token, String powers,
                     String login_name, String user_name, String is_doctor,
                     String doctor_id, String rdid, String hospital, String personType,
                     String password, String powerType, String commentPowerType,
                     String rDIDType, List<String> OABindingDepts, String isCom) {
        this.id = id;
        this.access_token = access_token;
        this.cid = cid;
        this.refresh_token = refresh_token;
        this.token_type = token_type;
        this.sex = sex;
        this.mobile = mobile;
        this.image_path = image_path;
        this.is_oa = is_oa;
        this.hid = hid;
        this.emp_id = emp_id;
        this.emp_type = emp_type;
        this.user_id = user_id;
        this.oa_access_token = oa_access_token;
        this.oa_token_type = oa_token_type;
        this.oa_expires_in = oa_expires_in;
        this.oa_refresh_token = oa_refresh_token;
        this.powers = powers;
        this.login_name = login_name;
        this.user_name = user_name;
        this.is_doctor = is_doctor;
        this.doctor_id = doctor_id;
        this.rdid = rdid;
        this.hospital = hospital;
        this.personType = personType;
        this.password = password;
        this.powerType = powerType;
        this.commentPowerType = commentPowerType;
        this.RDIDType = rDIDType;
        this.OABindingDepts = OABindingDepts;
        this.isCom = isCom;
    }

    /**
     * Leaves every field null except hid, powerType and commentPowerType, which keep their
     * empty-string initializers.
     */
    public LoginUser() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccess_token() {
        return this.access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCid() {
        // A null cid reads as an empty string, so callers can call string methods on the result;
        // the field itself stays null.
        return cid == null ? "" : cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getToken_type() {
        return this.token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getSex() {
        // A missing sex is reported as "3" rather than null; the field is not updated, so after
        // setSex(null) this still reads back as "3".
        if (sex == null) {
            return "3";
        }
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage_path() {
        return this.image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getIs_oa() {
        // Null reads as an empty string, the same rule as getCid.
        return is_oa == null ? "" : is_oa;
    }

    public void setIs_oa(String is_oa) {
        this.is_oa = is_oa;
    }

    public String getHid() {
        return this.hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getEmp_id() {
        return this.emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getEmp_type() {
        return this.emp_type;
    }

    public void setEmp_type(String emp_type) {
        this.emp_type = emp_type;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOa_access_token() {
        return this.oa_access_token;
    }

    public void setOa_access_token(String oa_access_token) {
        this.oa_access_token = oa_access_token;
    }

    public String getOa_token_type() {
        return this.oa_token_type;
    }

    public void setOa_token_type(String oa_token_type) {
        this.oa_token_type = oa_token_type;
    }

    public String getOa_expires_in() {
        return this.oa_expires_in;
    }

    public void setOa_expires_in(String oa_expires_in) {
        this.oa_expires_in = oa_expires_in;
    }

    public String getOa_refresh_token() {
        return this.oa_refresh_token;
    }

    public void setOa_refresh_token(String oa_refresh_token) {
        this.oa_refresh_token = oa_refresh_token;
    }

    public String getPowers() {
        return this.powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getLogin_name() {
        return this.login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIs_doctor() {
        return this.is_doctor;
    }

    public void setIs_doctor(String is_doctor) {
        this.is_doctor = is_doctor;
    }

    public String getDoctor_id() {
        return this.doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getRdid() {
        return this.rdid;
    }

    public void setRdid(String rdid) {
        this.rdid = rdid;
    }

    public String getHospital() {
        return this.hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getPersonType() {
        // Null reads as "1"; for example a LoginUser built with the no-argument constructor
        // returns "1" here until setPersonType is given a non-null value.
        return personType==null?"1":personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getIsCom() {
        return this.isCom;
    }

    public void setIsCom(String isCom) {
        this.isCom = isCom;
    }
    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    public String getPowerType() {
        return this.powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }
    public String getCommentPowerType() {
        return this.commentPowerType;
    }

    public void setCommentPowerType(String commentPowerType) {
        this.commentPowerType = commentPowerType;
    }

    public List<String> getOABindingDepts() {
        return this.OABindingDepts;
    }

    public void setOABindingDepts(List<String> OABindingDepts) {
        this.OABindingDepts = OABindingDepts;
    }

    public String getRDIDType() {
        return this.RDIDType;
    }

    public void setRDIDType(String RDIDType) {
        this.RDIDType = RDIDType;
    }
}
