/*
 * Entity for the chat-contact table. IMAllUserDao writes these eight fields in constructor order
 * and rebuilds rows with the eight-argument constructor, while the empty constructor serves code
 * that fills an instance through setters. Id is the row key: it is null until the first insert,
 * when the DAO sets it to the new row id.
 */
package com.solriza.sdey.greendao.entity;

/**
 * Every chat contact in one table (doctor friends and patient-group entries), keyed by cid, which
 * is unique, so insertOrReplace with a known cid replaces that contact's row.
 */
public class IMAllUser {

    //规定主键
    private Long Id;
    //用户cid(病患为病患CID与群id拼接)
    private String cid;
    //群id
    private String groupId;
    //人员类型(0患者1医生)
    private String personType;
    //用户姓名
    private String name;
    //头像路径
    private String photoUrl;
    //用户性别(1男2女)
    private String sex;
    //员工id
    private String empID;

    /**
     * Parameter order matches the DAO's column order, and readEntity passes cursor columns 0 to 7
     * by position. Every parameter but Id is a String, so reordering them without changing the DAO
     * would swap values with no compile error.
     */
    public IMAllUser(Long Id, String cid, String groupId, String personType, String name,
            String photoUrl, String sex, String empID) {
        // A null Id marks an unsaved contact: IMAllUserDao.hasKey tests exactly this, and
        // updateKeyAfterInsert fills it in.
        this.Id = Id;
        this.cid = cid;
        this.groupId = groupId;
        this.personType = personType;
        this.name = name;
        this.photoUrl = photoUrl;
        this.sex = sex;
        this.empID = empID;
    }

    public IMAllUser() {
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

    /**
     * For a patient, cid combines the patient and the group, as the field note says. With CID
     * unique, the same patient in two groups therefore keeps two rows instead of one replacing the
     * other.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * empID is stored as given and may be null, for example for patient entries that carry no
     * staff id.
     */
    public String getEmpID() {
        return empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }
}
