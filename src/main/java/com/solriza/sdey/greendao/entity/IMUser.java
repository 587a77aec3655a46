/*
 * Holds the extended profile of one user: doctor data (ids, name, level, profession, hospital
 * ids), personal data (sex, birthday, ID card and its hashed form, medical-card fields, phone),
 * relationship flags (OA, doctor, friend) and address-list helpers such as department and hospital
 * names and the deptContact flag. It has no logic. Every getter returns its field as stored,
 * including null, with none of the null defaults that IMPatient and InviteMessage apply to sex.
 * Yes/no flags are Strings whose codes differ from field to field, so check each field's note
 * before comparing.
 */
package com.solriza.sdey.greendao.entity;

/**
 * 用来记录医生用户扩展信息
 */
public class IMUser {
    //规定主键
    private Long Id;

    private String initialLetter; // 首字母 通讯录使用

    //头像
    private String avatar;

    //	医生信息ID（如没有打开医生信息权限该字段不返回）
    private String DocID;
    //医院ID(同时支持多HID,HID之间使用,号隔开)
    private String HID;
    //	医生姓名(如没有打开医院、科室、医生区域、医生所在地区、邀请加入医院权限以外的权限该字段不返回)
    private String DoctorName;
    //	医生级别(如没有打开医院、科室、医生区域、医生所在地区、邀请加入医院权限以外的权限该字段不返回)
    private String DoctorLevel;
    //医生专业ID(如没有打开医院、科室、医生区域、医生所在地区、邀请加入医院权限以外的权限该字段不返回)
    private String DoctorProf;
    //	用户电子处方笺头像路径(如果为空或不存在该路径则使用默认值)(如没有打开医院、科室、医生区域、医生所在地区、邀请加入医院权限以外的权限该字段不返回)
    private String PhotoUrl;
    //信息可用
    private String IsEnabled;
    //是否名医(1是2否)(如没有打开医院、科室、医生区域、医生所在地区、邀请加入医院权限以外的权限该字段不返回)
    private String IsFamous;
    //	用户PID
    private String PID;
    //人卡档案共用ID(如没有打开人卡档案权限该字段不返回)
    private String RDID;
    //	用户性别(1男2女)(如没有打开人卡档案权限该字段不返回)
    private String Sex;
    //	出生日期(如没有打开人卡档案权限该字段不返回)
    private String Birthday;
    //	身份证号
    private String IDCard;
    //	正反面图片手机详情使用
    private String MedCardType;
    //	正反面图片详情使用
    private String MedCardID;
    //身份证号MD5加密
    private String GIDCard;
    //添加时间
    private String AddTime;
    //数据来历0注册用户添加1团队病人添加
    private String SourceType;
    //联系电话
    private String Phone;
    //用户cid
    private String CID;
    //用户昵称
    private String name;
    //是否在小红点OA(1是2否)
    private String isOA;
    //是医生(1是2否)
    private String isDoc;
    //员工ID员工ID
    private String empid;
    //科室
    private String deptName;
    //医院
    private String hospitalName;
    //判断是否为好友标识(1否2是)
    private String isFriend;

    //用来记录分组(侧滑加号)
    private boolean deptContact;

    /**
     * Takes 30 values in this order, and it differs from the field order: deptContact comes 27th,
     * between empid and deptName, and initialLetter is absent. With 28 String parameters, a
     * misplaced argument still compiles and lands in the wrong field, so call sites must match
     * this list exactly.
     */
    public IMUser(Long Id, String avatar, String DocID, String HID, String DoctorName,
            String DoctorLevel, String DoctorProf, String PhotoUrl, String IsEnabled,
            String IsFamous, String PID, String RDID, String Sex, String Birthday,
            String IDCard, String MedCardType, String MedCardID, String GIDCard,
            String AddTime, String SourceType, String Phone, String CID, String name,
            String isOA, String isDoc, String empid, boolean deptContact, String deptName,
            String hospitalName, String isFriend) {
        this.Id = Id;
        this.avatar = avatar;
        this.DocID = DocID;
        this.HID = HID;
        this.DoctorName = DoctorName;
        this.DoctorLevel = DoctorLevel;
        this.DoctorProf = DoctorProf;
        this.PhotoUrl = PhotoUrl;
        this.IsEnabled = IsEnabled;
        this.IsFamous = IsFamous;
        this.PID = PID;
        this.RDID = RDID;
        this.Sex = Sex;
        this.Birthday = Birthday;
        this.IDCard = IDCard;
        this.MedCardType = MedCardType;
        this.MedCardID = MedCardID;
        this.GIDCard = GIDCard;
        this.AddTime = AddTime;
        this.SourceType = SourceType;
        this.Phone = Phone;
        this.CID = CID;
        this.name = name;
        this.isOA = isOA;
        this.isDoc = isDoc;
        this.empid = empid;
        this.deptContact = deptContact;
        this.deptName = deptName;
        this.hospitalName = hospitalName;
        this.isFriend = isFriend;
    }

    /**
     * Leaves every reference field null and deptContact false; fill the instance through the
     * setters.
     */
    public IMUser() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String DocID) {
        this.DocID = DocID;
    }

    /**
     * Returns the raw text. When several hospitals are held it is one joined string such as
     * "12,34", and callers split it themselves.
     */
    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getDoctorLevel() {
        return DoctorLevel;
    }

    public void setDoctorLevel(String DoctorLevel) {
        this.DoctorLevel = DoctorLevel;
    }

    public String getDoctorProf() {
        return DoctorProf;
    }

    public void setDoctorProf(String DoctorProf) {
        this.DoctorProf = DoctorProf;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(String IsEnabled) {
        this.IsEnabled = IsEnabled;
    }

    public String getIsFamous() {
        return IsFamous;
    }

    public void setIsFamous(String IsFamous) {
        this.IsFamous = IsFamous;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getRDID() {
        return RDID;
    }

    public void setRDID(String RDID) {
        this.RDID = RDID;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    /**
     * The plain ID number is stored separately from GIDCard. Nothing here derives one from the
     * other, so setting IDCard leaves GIDCard as it was.
     */
    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getMedCardType() {
        return MedCardType;
    }

    public void setMedCardType(String MedCardType) {
        this.MedCardType = MedCardType;
    }

    public String getMedCardID() {
        return MedCardID;
    }

    public void setMedCardID(String MedCardID) {
        this.MedCardID = MedCardID;
    }

    public String getGIDCard() {
        return GIDCard;
    }

    public void setGIDCard(String GIDCard) {
        this.GIDCard = GIDCard;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    /**
     * Kept as text, so compare against "0" or "1" as strings; null when never set.
     */
    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String SourceType) {
        this.SourceType = SourceType;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    /**
     * Reads the lower-case name field, which is separate from DoctorName. The two can differ, and
     * neither falls back to the other when null.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Uses 1 for yes and 2 for no, as isDoc and IsFamous do.
     */
    public String getIsOA() {
        return this.isOA;
    }

    public void setIsOA(String isOA) {
        this.isOA = isOA;
    }

    public String getIsDoc() {
        return this.isDoc;
    }

    public void setIsDoc(String isDoc) {
        this.isDoc = isDoc;
    }

    public String getEmpid() {
        return this.empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Uses the reverse codes of isOA and isDoc (1 no, 2 yes), so a check written for one flag
     * cannot be reused on this one.
     */
    public String getIsFriend() {
        return this.isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Primitive boolean, so it reads false rather than null when never set. Besides Id it is the
     * only non-String field.
     */
    public boolean getDeptContact() {
        return this.deptContact;
    }

    public void setDeptContact(boolean deptContact) {
        this.deptContact = deptContact;
    }

}
