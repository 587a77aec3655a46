/*
 * Holds one patient's service record as mostly text fields plus a float price, with getter and
 * setter pairs that read and write each field directly and do no checks or conversions. Seven
 * fields carry Gson @SerializedName keys, so JSON keys such as "PID", "BussCode" or "IGSaleID"
 * fill the lowercase-led fields, while the rest bind under their own field names. Flags, ages and
 * times are all kept as the strings received, so any code needing numbers, dates or booleans must
 * parse them itself.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

public class PatientInfoBean {

    private String bussName;
    @SerializedName("PID")
    private String pID;
    private String deptID;
    @SerializedName("BussCode")
    private String bussCode;
    /**
     * needHelp, like hasReceiptIntg and isHistory below, is a string rather than a boolean, so
     * whatever text arrives is kept verbatim and any test on it must match that exact text.
     */
    private String needHelp;
    /**
     * Times here and in servePlanEndTime and diagnosisTime are plain strings; no format is
     * enforced or parsed.
     */
    private String serviceTime;
    /**
     * A primitive float, so a source without this key leaves 0.0f and a real zero cannot be told
     * from an absent price; float also keeps only about seven significant digits, so 12345.678 is
     * stored as 12345.677734375.
     */
    private float price;
    private String patientName;
    /**
     * The patient age is text, and the newborn age is held in its own field under the key
     * "NewBornAge"; nothing here relates the two.
     */
    private String patientAge;
    private String hasReceiptIntg;
    private String servePlanEndTime;
    private String diseaseDescription;
    private String isHistory;
    private String diagnosisTime;
    private String diagnosisName;
    private String patientSexMeaning;
    /**
     * Same rule as PID: only the key "HID" fills this field.
     */
    @SerializedName("HID")
    private String hID;
    private String diagnosisDescription;

    @SerializedName("NewBornAge")
    private String newBornAge;
    private String cid;
    private String docName;
    private String docLevel;
    private String docDept;
    private String modeName;
    private String sourceType;
    /**
     * Only the keys "IGID" and "IGSaleID" fill these two fields.
     */
    @SerializedName("IGID")
    private String iGID;
    @SerializedName("IGSaleID")
    private String iGSaleID;
    private String diseaseDuration;
    @SerializedName("BefDiagnosis")
    private String befDiagnosis;


    public String getDiseaseDuration() {
        return diseaseDuration;
    }

    public void setDiseaseDuration(String diseaseDuration) {
        this.diseaseDuration = diseaseDuration;
    }

    /**
     * Getter and setter names keep the field's lowercase first letter, as in getiGSaleID, gethID
     * and getpID, so renaming a field to the usual capitalization means renaming every caller too.
     */
    public String getiGSaleID() {
        return iGSaleID;
    }

    public void setiGSaleID(String iGSaleID) {
        this.iGSaleID = iGSaleID;
    }

    public String getBefDiagnosis() {
        return befDiagnosis;
    }

    public void setBefDiagnosis(String befDiagnosis) {
        this.befDiagnosis = befDiagnosis;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getNewBornAge() {
        return newBornAge;
    }

    public void setNewBornAge(String newBornAge) {
        this.newBornAge = newBornAge;
    }

    public String getBussName() {
        return bussName;
    }

    public void setBussName(String bussName) {
        this.bussName = bussName;
    }

    public String gethID() {
        return hID;
    }

    public void sethID(String hID) {
        this.hID = hID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getDiagnosisName() {
        return diagnosisName;
    }

    public void setDiagnosisName(String diagnosisName) {
        this.diagnosisName = diagnosisName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getBussCode() {
        return bussCode;
    }

    public void setBussCode(String bussCode) {
        this.bussCode = bussCode;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getHasReceiptIntg() {
        return hasReceiptIntg;
    }

    public void setHasReceiptIntg(String hasReceiptIntg) {
        this.hasReceiptIntg = hasReceiptIntg;
    }

    public String getServePlanEndTime() {
        return servePlanEndTime;
    }

    public void setServePlanEndTime(String servePlanEndTime) {
        this.servePlanEndTime = servePlanEndTime;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getiGID() {
        return iGID;
    }

    public void setiGID(String iGID) {
        this.iGID = iGID;
    }

    public String getPatientSexMeaning() {
        return patientSexMeaning;
    }

    public void setPatientSexMeaning(String patientSexMeaning) {
        this.patientSexMeaning = patientSexMeaning;
    }

    public String getNeedHelp() {
        return needHelp;
    }

    public void setNeedHelp(String needHelp) {
        this.needHelp = needHelp;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the stored primitive, which is 0.0f when the value was never set.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getDiseaseDescription() {
        return diseaseDescription;
    }

    public void setDiseaseDescription(String diseaseDescription) {
        this.diseaseDescription = diseaseDescription;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getDiagnosisDescription() {
        return diagnosisDescription;
    }

    public void setDiagnosisDescription(String diagnosisDescription) {
        this.diagnosisDescription = diagnosisDescription;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocLevel() {
        return docLevel;
    }

    public void setDocLevel(String docLevel) {
        this.docLevel = docLevel;
    }

    public String getDocDept() {
        return docDept;
    }

    public void setDocDept(String docDept) {
        this.docDept = docDept;
    }
}
