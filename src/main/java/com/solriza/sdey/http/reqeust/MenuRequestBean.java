/*
 * Carries four string values and one int, BtnClass, through plain getters and setters with no
 * validation.
 */
package com.solriza.sdey.http.reqeust;

public class MenuRequestBean {

    String HID;
    String DocID;
    /**
     * As an int, BtnClass reads 0 until set, while the string fields read null, so an unset value
     * looks the same as an explicit 0.
     */
    int BtnClass;
    String IGID;
    String IHISAction;

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String DocID) {
        this.DocID = DocID;
    }

    public int getBtnClass() {
        return BtnClass;
    }

    public void setBtnClass(int BtnClass) {
        this.BtnClass = BtnClass;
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
