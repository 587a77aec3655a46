/*
 * Holds one doctor's entry as four text fields, CID, DocName, PhotoUrl and PhotoBase64, each
 * stored and returned unchanged by its accessor.
 */
package com.solriza.sdey.entity;

/**
 * description:医生信息
 */
public class SDGroupMemberListBean {

    private String CID;
    private String DocName;
    /**
     * PhotoUrl and PhotoBase64 are independent; nothing here fills one from the other or checks
     * that either is set.
     */
    private String PhotoUrl;
    private String PhotoBase64;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String DocName) {
        this.DocName = DocName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getPhotoBase64() {
        return PhotoBase64;
    }

    public void setPhotoBase64(String PhotoBase64) {
        this.PhotoBase64 = PhotoBase64;
    }
}
