/*
 * Plain holder for one contact-search hit. All nine fields are strings, set and read through
 * getters and setters with no checks, and the object crosses screens by Java serialization, so
 * every field must itself stay Serializable.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

/**
 * One doctor found by the contact search; passed to DoctorInfoActivity as the "user_info" extra.
 */
public class SearchResultBean implements Serializable {
    /**
     * cid, rdid and empid are three separate ids held side by side; none is derived from another
     * here, and any of them may be null.
     */
    private String cid;
    private String name;
    /**
     * sex is kept as text; this class does not interpret its values, so callers compare strings.
     */
    private String sex;
    private String hospital;
    private String dept;
    /**
     * imgPhoto holds the photo reference exactly as given; nothing here builds, checks or loads a
     * URL.
     */
    private String imgPhoto;
    private String rdid;
    private String empid;
    /**
     * isOA is a string flag rather than a boolean, so callers test it by comparing text, and null
     * is possible.
     */
    private String isOA;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getImgPhoto() {
        return imgPhoto;
    }

    public void setImgPhoto(String imgPhoto) {
        this.imgPhoto = imgPhoto;
    }

    public String getRdid() {
        return rdid;
    }

    public void setRdid(String rdid) {
        this.rdid = rdid;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getIsOA() {
        return isOA;
    }

    public void setIsOA(String isOA) {
        this.isOA = isOA;
    }
}
