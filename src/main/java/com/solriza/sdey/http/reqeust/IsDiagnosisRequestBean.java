/*
 * Carries three string values, HID, IGID and IHISAction, through plain getters and setters with no
 * checks.
 */
package com.solriza.sdey.http.reqeust;

public class IsDiagnosisRequestBean {

    /**
     * Each field is null until its setter runs.
     */
    String HID;
    String IGID;
    String IHISAction;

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

    public String getIHISAction() {
        return IHISAction;
    }

    public void setIHISAction(String IHISAction) {
        this.IHISAction = IHISAction;
    }
}
