/*
 * Holds a check outcome as five strings: a status, a tip message and three URLs, each passed
 * through plain accessors. It has the same five fields as PermissionByMcDocBean, without the role
 * list.
 */
package com.solriza.sdey.entity;

public class PrescribeForNoticeBean {

    /**
     * Status is text, so tests must match exact strings, and null means it was never set.
     */
    private String CheckStatus;
    private String TipMsg;
    private String AccessUrl;
    private String SpecialUrl;
    private String AnalyzeUrl;

    public String getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(String CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public String getTipMsg() {
        return TipMsg;
    }

    public void setTipMsg(String TipMsg) {
        this.TipMsg = TipMsg;
    }

    public String getAccessUrl() {
        return AccessUrl;
    }

    public void setAccessUrl(String AccessUrl) {
        this.AccessUrl = AccessUrl;
    }

    public String getSpecialUrl() {
        return SpecialUrl;
    }

    public void setSpecialUrl(String SpecialUrl) {
        this.SpecialUrl = SpecialUrl;
    }

    public String getAnalyzeUrl() {
        return AnalyzeUrl;
    }

    public void setAnalyzeUrl(String AnalyzeUrl) {
        this.AnalyzeUrl = AnalyzeUrl;
    }
}
