/*
 * Carries ten string fields for one pharmacy business record: a business type, several ids, a
 * registration code, a doctor's name and level text, and a service id. The accessors store and
 * return them unchanged.
 */
package com.solriza.sdey.entity;

public class PharmacyPatientInfoBean {

    /**
     * All fields start with a capital letter, so a binder matching keys to field names needs keys
     * spelled the same way.
     */
    private String BussType;
    /**
     * IHID and HID are separate fields; nothing copies one to the other, so each must be set on
     * its own.
     */
    private String IHID;
    private String HID;
    private String CID;
    /**
     * RegCode and RegID are likewise independent values.
     */
    private String RegCode;
    private String DrugGuidID;
    private String RegID;
    private String DocName;
    private String DocLevelMeaning;
    private String ServiceID;

    public String getBussType() {
        return BussType;
    }

    public void setBussType(String BussType) {
        this.BussType = BussType;
    }

    public String getIHID() {
        return IHID;
    }

    public void setIHID(String IHID) {
        this.IHID = IHID;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getRegCode() {
        return RegCode;
    }

    public void setRegCode(String RegCode) {
        this.RegCode = RegCode;
    }

    public String getDrugGuidID() {
        return DrugGuidID;
    }

    public void setDrugGuidID(String DrugGuidID) {
        this.DrugGuidID = DrugGuidID;
    }

    public String getRegID() {
        return RegID;
    }

    public void setRegID(String RegID) {
        this.RegID = RegID;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String DocName) {
        this.DocName = DocName;
    }

    public String getDocLevelMeaning() {
        return DocLevelMeaning;
    }

    public void setDocLevelMeaning(String DocLevelMeaning) {
        this.DocLevelMeaning = DocLevelMeaning;
    }

    public String getServiceID() {
        return ServiceID;
    }

    public void setServiceID(String ServiceID) {
        this.ServiceID = ServiceID;
    }
}
