/*
 * Holds one group member's record together with the logged-in user it was stored under: ids for
 * the member, group, patient and employee, the RDID, and display data such as name, sex, photo and
 * join time. Values go in through the full constructor or the setters and come back unchanged
 * through the getters. The one exception is getPatientCid, which turns null into an empty string.
 * Codes such as member power, sex and the doctor flag are kept as text, so callers compare them
 * with equals, not as numbers.
 */
package com.solriza.sdey.greendao.entity;

/**
 * Every field is a nullable reference, so an instance built with the no-argument constructor reads
 * back null from every getter except getPatientCid.
 */
public class IMGroupMembers {

    //规定主键
    private Long Id;
    //登录用户cid
    private String loginCid;
    //群成员id
    private String GroupMemberID;
    //群id
    private String GroupID;
    //内部使用患者cid
    private String PatientCid;
    //用户cid(群成员Cid即好友Cid)
    private String CID;
    //成员权限(0群主1管理员2普通)
    private String MemberPower;
    //用户性别(1男2女)
    private String Sex;
    //用户姓名
    private String Name;
    //是否是医生(1否2是)
    private String IsDoc;
    //	加群时间
    private String AddTime;
    //用户PID
    private String PID;
    //用户电子处方笺头像路径(如果为空或不存在该路径则使用默认值)
    private String PhotoUrl;
    //员工id
    private String EmpID;
    //人卡档案id
    private String RDID;

    /**
     * Assigns the fifteen values in exactly this positional order. All but Id are Strings, so
     * swapping two arguments still compiles and silently stores each value under the other's
     * field, for example GroupID passed where GroupMemberID belongs.
     */
    public IMGroupMembers(Long Id, String loginCid, String GroupMemberID, String GroupID, String PatientCid, String CID, String MemberPower, String Sex,
                          String Name, String IsDoc, String AddTime, String PID, String PhotoUrl, String EmpID, String RDID) {
        this.Id = Id;
        this.loginCid = loginCid;
        this.GroupMemberID = GroupMemberID;
        this.GroupID = GroupID;
        this.PatientCid = PatientCid;
        this.CID = CID;
        this.MemberPower = MemberPower;
        this.Sex = Sex;
        this.Name = Name;
        this.IsDoc = IsDoc;
        this.AddTime = AddTime;
        this.PID = PID;
        this.PhotoUrl = PhotoUrl;
        this.EmpID = EmpID;
        this.RDID = RDID;
    }

    public IMGroupMembers() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getLoginCid() {
        return loginCid;
    }

    public void setLoginCid(String loginCid) {
        this.loginCid = loginCid;
    }

    public String getGroupMemberID() {
        return GroupMemberID;
    }

    public void setGroupMemberID(String GroupMemberID) {
        this.GroupMemberID = GroupMemberID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getPatientCid() {
        // A null PatientCid is returned as "", so setPatientCid(null) followed by this call yields
        // an empty string, and callers cannot tell a missing value from an empty one.
        return PatientCid == null ? "" : PatientCid;
    }

    public void setPatientCid(String PatientCid) {
        this.PatientCid = PatientCid;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    /**
     * Returned as stored, possibly null; compare with "0".equals(...) style checks rather than ==
     * or parsing.
     */
    public String getMemberPower() {
        return MemberPower;
    }

    public void setMemberPower(String MemberPower) {
        this.MemberPower = MemberPower;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIsDoc() {
        return IsDoc;
    }

    public void setIsDoc(String IsDoc) {
        this.IsDoc = IsDoc;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getEmpID() {
        return EmpID;
    }

    public void setEmpID(String EmpID) {
        this.EmpID = EmpID;
    }

    public String getRDID() {
        return RDID;
    }

    public void setRDID(String RDID) {
        this.RDID = RDID;
    }

}
