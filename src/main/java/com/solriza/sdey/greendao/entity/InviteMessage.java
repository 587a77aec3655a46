/*
 * Holds one friend or group invitation record: the other party's cid, pid, name, photo, sex and
 * doctor flag, the apply record id, and read and approval flags kept as Strings. The status is
 * held twice. The constructor sets the int statusInt, while the enum status is set only through
 * setStatus, and nothing here converts one into the other, so callers must keep the two in step.
 * getSex is the only getter that changes a value, returning "3" for null.
 */
package com.solriza.sdey.greendao.entity;

import java.io.Serializable;

/**
 * Implements Serializable; the nested enum field is written by constant name, so renaming a
 * constant breaks reading older streams.
 */
public class InviteMessage implements Serializable {

    /**
     * Fixed, so the stream id stays the same when fields are added or removed, and compatibility
     * then rests on Java's default field rules.
     */
    private static final long serialVersionUID = -8534844170998963067L;

    //规定主键
    private Long Id;
    //	用户cid
    private String cid;
    //性别
    private String sex;
    //是否是医生1是2否
    private String isDoctor;
    //用户Pid
    private String pid;
    //人卡档案共用ID
    private String rdid;
    //记录ID
    private String applyID;
    //已读未读标示
    private String isRead;
    //1是2否
    private String isOA;
    //员工ID
    private String empid;
    //用户昵称
    private String userName;
    //是否同意
    private String isApproved;
    // 头像
    private String photoUrl;


    /**
     * Ordinals run from 0 for BEINVITEED to 8 for GROUPINVITATION_DECLINED. Inserting or
     * reordering constants shifts ordinal() for any value stored as a number.
     */
    public enum InviteMesageStatus{
        BEINVITEED, BEREFUSED, BEAGREED, BEAPPLYED, AGREED, REFUSED,

        //您需要验证您的群邀请
        GROUPINVITATION,
        //已接受您的群邀请。
        GROUPINVITATION_ACCEPTED,
        //拒绝您的群邀请。
        GROUPINVITATION_DECLINED;
    }

    /**
     * Primitive, so it is 0 on a no-argument instance, which cannot be told apart from a
     * deliberately stored 0.
     */
    private int statusInt;

    /**
     * Set only by setStatus, not by either constructor, so it stays null until then.
     */
    private InviteMesageStatus status;

    /**
     * Sets statusInt but leaves status null; call setStatus afterwards if the enum form is needed.
     */
    public InviteMessage(Long Id, String cid, String sex, String isDoctor, String pid, String rdid, String applyID, String isRead, String isOA, String empid, String userName, String isApproved, String photoUrl, int statusInt) {
        this.Id = Id;
        this.cid = cid;
        this.sex = sex;
        this.isDoctor = isDoctor;
        this.pid = pid;
        this.rdid = rdid;
        this.applyID = applyID;
        this.isRead = isRead;
        this.isOA = isOA;
        this.empid = empid;
        this.userName = userName;
        this.isApproved = isApproved;
        this.photoUrl = photoUrl;
        this.statusInt = statusInt;
    }

    public InviteMessage() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSex() {
        // A null sex reads as "3", a code other than the 1/2 values used elsewhere, so callers
        // always get a non-null string.
        return sex == null ? "3" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsDoctor() {
        return isDoctor;
    }

    public void setIsDoctor(String isDoctor) {
        this.isDoctor = isDoctor;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }


    /**
     * Returns null on an instance built by either constructor until setStatus has been called.
     */
    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public int getStatusInt() {
        return statusInt;
    }

    public void setStatusInt(int statusInt) {
        this.statusInt = statusInt;
    }

    public String getRdid() {
        return rdid;
    }

    public void setRdid(String rdid) {
        this.rdid = rdid;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getApplyID() {
        return applyID;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public String getIsOA() {
        return isOA;
    }

    public void setIsOA(String isOA) {
        this.isOA = isOA;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
