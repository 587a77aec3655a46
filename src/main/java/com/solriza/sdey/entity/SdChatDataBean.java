/*
 * Carries seven text values in a Serializable object, so it can be passed whole through Java
 * serialization; every accessor stores or returns its field unchanged.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

public class SdChatDataBean implements Serializable {
    private String CID;
    private String DocCID;
    private String HID;
    private String IGID;
    private String IGSaleID;
    /**
     * hasReceiptIntg is kept as a String, not a boolean, so callers must compare its text, and an
     * unset value reads back as null.
     */
    private String hasReceiptIntg;
    private String pharmacyType;

    public String getIGSaleID() {
        return IGSaleID;
    }

    public void setIGSaleID(String IGSaleID) {
        this.IGSaleID = IGSaleID;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getIGID() {
        return IGID;
    }

    public void setIGID(String IGID) {
        this.IGID = IGID;
    }

    public String getPharmacyType() {
        return pharmacyType;
    }

    public void setPharmacyType(String pharmacyType) {
        this.pharmacyType = pharmacyType;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getDocCID() {
        return DocCID;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without needing this.
     */
    public void setDocCID(String docCID) {
        DocCID = docCID;
    }

    public String getHasReceiptIntg() {
        return hasReceiptIntg;
    }

    public void setHasReceiptIntg(String hasReceiptIntg) {
        this.hasReceiptIntg = hasReceiptIntg;
    }

}
