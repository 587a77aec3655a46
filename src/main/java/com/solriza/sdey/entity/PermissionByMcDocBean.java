/*
 * Holds a check result as a status, a tip message and three URLs, plus a list of role entries
 * typed PermissionByMcDocRoleListBean. Values pass through the accessors unchanged.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class PermissionByMcDocBean {

    /**
     * CheckStatus is text, so any decision based on it compares exact strings.
     */
    private String CheckStatus;
    private String TipMsg;
    private String AccessUrl;
    private String SpecialUrl;
    private String AnalyzeUrl;
    /**
     * roleList starts in lowercase, unlike the other fields, so a binder that matches keys to
     * field names expects the key "roleList"; it stays null when absent.
     */
    private List<PermissionByMcDocRoleListBean> roleList;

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

    /**
     * Returns the stored list itself, so edits through it change this bean.
     */
    public List<PermissionByMcDocRoleListBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<PermissionByMcDocRoleListBean> roleList) {
        this.roleList = roleList;
    }
}
