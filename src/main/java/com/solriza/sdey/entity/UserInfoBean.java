/*
 * Gson model of the stored user record. Setters exist only for the two tokens, OverTime and CID,
 * so only those can change after parsing; the other ids keep the values the JSON held.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's tokens and ids as stored under "userInfo" (SP SHARE_USER_INFO and the
 * web store). OverTime is the epoch millisecond at which access_token expires.
 */
public class UserInfoBean {
    @SerializedName("access_token")
    private String access_token;
    @SerializedName("refresh_token")
    private String refresh_token;
    /**
     * OverTime is a long, so a missing key reads as 0, a moment long past, and a check against the
     * current time treats that token as expired. If it is filled from LoginGsonBean's expires_in,
     * which is in seconds, multiply by 1000 first: 7200 s becomes 7,200,000 ms added to the
     * current epoch milliseconds.
     */
    @SerializedName("OverTime")
    private long OverTime;
    @SerializedName("empid")
    private String empid;
    @SerializedName("loginName")
    private String loginName;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("PowerType")
    private String PowerType;
    @SerializedName("CommentPowerType")
    private String CommentPowerType;
    /**
     * The getters for hCID and hOrgID are named gethCID and gethOrgID, with a lower-case h; the
     * SerializedName keys keep the JSON names fixed whatever the accessors are called.
     */
    @SerializedName("hCID")
    private String hCID;
    @SerializedName("hOrgID")
    private String hOrgID;
    /**
     * CID is the user's own id, apart from the hospital's hCID; LoginGsonBean delivers it in
     * userName rather than under a CID key.
     */
    @SerializedName("CID")
    private String CID;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getOverTime() {
        return OverTime;
    }

    public void setOverTime(long OverTime) {
        this.OverTime = OverTime;
    }

    public String getEmpid() {
        return empid;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPowerType() {
        return PowerType;
    }

    public String getCommentPowerType() {
        return CommentPowerType;
    }

    public String gethCID() {
        return hCID;
    }

    public String gethOrgID() {
        return hOrgID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }
}
