/*
 * Maps one member record onto named fields. The @HttpResponse annotation routes parsing through
 * BaseBackstageEntity.JsonResponseParser, and each @SerializedName pins a field to its JSON key,
 * so fields can be renamed without changing the keys they read. The class passes itself as
 * BaseBackstageEntity's type argument and implements Serializable, so a filled instance can be
 * handed on through Java serialization.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

/**
 * 获取群成员信息bean
 */
@HttpResponse(parser = BaseBackstageEntity.JsonResponseParser.class)
public class GetEaseCareTeamInfoBean extends BaseBackstageEntity<GetEaseCareTeamInfoBean> implements Serializable {

    @SerializedName("CID")
    private String CID;
    @SerializedName("TeamId")
    private String TeamId;
    @SerializedName("DoctorName")
    private String DoctorName;
    @SerializedName("PhotoUrl")
    private String PhotoUrl;
    @SerializedName("DeptName")
    private String DeptName;
    @SerializedName("TeamDuty")
    private String TeamDuty;
    /**
     * Type and TeamDuty are plain Strings; no allowed set of values is checked here.
     */
    @SerializedName("Type")
    private String Type;
    @SerializedName("HospitalName")
    private String HospitalName;
    @SerializedName("DoctorLevelMeaning")
    private String DoctorLevelMeaning;

    @SerializedName("DocID")
    private String  DocID;
    @SerializedName("DocCID")
    private String  DocCID;
    @SerializedName("HID")
    private String  HID;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getTeamId() {
        return TeamId;
    }

    public void setTeamId(String TeamId) {
        this.TeamId = TeamId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getTeamDuty() {
        return TeamDuty;
    }

    public void setTeamDuty(String TeamDuty) {
        this.TeamDuty = TeamDuty;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String HospitalName) {
        this.HospitalName = HospitalName;
    }

    public String getDoctorLevelMeaning() {
        return DoctorLevelMeaning;
    }

    public void setDoctorLevelMeaning(String DoctorLevelMeaning) {
        this.DoctorLevelMeaning = DoctorLevelMeaning;
    }

    public String getDocID() {
        return DocID;
    }

    /**
     * The parameter is docID, so the bare name DocID here is the field. If the parameter were
     * renamed to DocID, this line would assign the parameter to itself and leave the field
     * unchanged.
     */
    public void setDocID(String docID) {
        DocID = docID;
    }

    public String getDocCID() {
        return DocCID;
    }

    /**
     * Same shadowing rule as setDocID: the bare DocCID is the field only because the parameter is
     * spelled docCID.
     */
    public void setDocCID(String docCID) {
        DocCID = docCID;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }
}
