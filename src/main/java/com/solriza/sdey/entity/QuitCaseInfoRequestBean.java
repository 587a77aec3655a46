/*
 * Request body naming an action path, a HID and the list of system code types to fetch.
 */
package com.solriza.sdey.entity;

public class QuitCaseInfoRequestBean {

    /**
     * Preset, so every new instance carries this action until setIHISAction replaces it.
     */
    private String IHISAction="api/Public/GetSystemCode";
    private String HID;
    /**
     * The array is kept by reference: the getter returns the same array that was passed in, so
     * later edits to it show up here.
     */
    private String[] SystemCodeType;

    public String getIHISAction() {
        return IHISAction;
    }

    public void setIHISAction(String IHISAction) {
        this.IHISAction = IHISAction;
    }

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String[] getSystemCodeType() {
        return SystemCodeType;
    }

    public void setSystemCodeType(String[] SystemCodeType) {
        this.SystemCodeType = SystemCodeType;
    }
}
