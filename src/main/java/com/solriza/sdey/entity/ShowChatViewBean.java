/*
 * Holds the details of one consultation shown in a chat view. These are patient name, sex and age
 * text, symptom and diagnosis text, business and mode names, a numeric price, service and
 * department ids, and time strings. Every member is a private field with a plain getter and
 * setter, and no method checks or converts a value, so unset strings stay null and price stays
 * 0.0. It implements Serializable without a declared serialVersionUID, so the JVM derives one from
 * the class shape; adding, removing or retyping a field stops older serialized copies from
 * loading.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

public class ShowChatViewBean implements Serializable {

    /**
     * BefDiagnosis : 患者表现
     */

    private String BefDiagnosis;//病情描述

    public String getBefDiagnosis() {
        return BefDiagnosis;
    }

    /**
     * The field and the parameter differ only in the case of their first letter, so the bare
     * assignment writes the field. Bean tools derive the property name befDiagnosis from this
     * setter and its getter.
     */
    public void setBefDiagnosis(String befDiagnosis) {
        BefDiagnosis = befDiagnosis;
    }

    /**
     * hasReceiptIntg : 0
     */

    private String hasReceiptIntg;

    /**
     * Kept as text rather than a boolean, so any check must compare strings; null means the value
     * was never set.
     */
    public String getHasReceiptIntg() {
        return hasReceiptIntg;
    }

    public void setHasReceiptIntg(String hasReceiptIntg) {
        this.hasReceiptIntg = hasReceiptIntg;
    }

    /**
     * isHistory : 0
     */

    private String isHistory;

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    private String cid;
    /**
     * BussName : 用药咨询
     */

    private String bussName;
    /**
     * ModeName : 图文
     */

    private String modeName;
    /**
     * Price : 5.0
     */

    private double price;

    private String patientName;

    private String patientSexMeaning;

    private String patientAge;
    /**
     * DiagnosisName : null
     */

    private String diagnosisName;
    /**
     * DiseaseDuration : null
     */

    private String diseaseDuration;

    private String diseaseDescription;
    /**
     * NeedHelp :
     */

    private String needHelp;
    /**
     * SourceType : 1
     */

    private String sourceType;

    /**
     * End time of the service plan, kept as an unparsed string like serviceTime; no format is
     * enforced here.
     */
    private String servePlanEndTime;

    /**
     * 咨询的服务ID
     */
    private String  IGID;

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * 服务时间
     */
    private String serviceTime;

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    /**
     * 科室ID
     */
    private String deptID;

    /**
     * Bean introspection keeps names whose first two letters are capitals, so getIGSaleID and
     * getIGID expose properties IGSaleID and IGID, while getCid exposes cid.
     */
    public String getIGSaleID() {
        return IGSaleID;
    }

    public void setIGSaleID(String IGSaleID) {
        this.IGSaleID = IGSaleID;
    }

    private String IGSaleID;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBussName() {
        return bussName;
    }

    public void setBussName(String bussName) {
        this.bussName = bussName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * Price is a primitive double, so an unset price reads as 0.0, the same as a zero price, and
     * values such as 5.0 are held in binary floating point.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSexMeaning() {
        return patientSexMeaning;
    }

    public void setPatientSexMeaning(String patientSexMeaning) {
        this.patientSexMeaning = patientSexMeaning;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getDiagnosisName() {
        return diagnosisName;
    }

    public void setDiagnosisName(String diagnosisName) {
        this.diagnosisName = diagnosisName;
    }

    public String getDiseaseDuration() {
        return diseaseDuration;
    }

    public void setDiseaseDuration(String diseaseDuration) {
        this.diseaseDuration = diseaseDuration;
    }

    public String getDiseaseDescription() {
        return diseaseDescription;
    }

    public void setDiseaseDescription(String diseaseDescription) {
        this.diseaseDescription = diseaseDescription;
    }

    public String getNeedHelp() {
        return needHelp;
    }

    public void setNeedHelp(String needHelp) {
        this.needHelp = needHelp;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getServePlanEndTime() {
        return servePlanEndTime;
    }

    public void setServePlanEndTime(String servePlanEndTime) {
        this.servePlanEndTime = servePlanEndTime;
    }

    public String getIGID() {
        return IGID;
    }

    public void setIGID(String IGID) {
        this.IGID = IGID;
    }
}
