package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

/**
 * DocAuthorization.ashx answer: errcode "0" is success and qcode the one-time code for the web page.
 */
public class QCodeEntity {
    @SerializedName("errcode")
    private String errcode;
    @SerializedName("errmsg")
    private String errmsg;
    @SerializedName("qcode")
    private String qcode;

    /** True only for errcode "0"; a missing errcode is a failure. */
    public boolean success() {
        return "0".equals(errcode);
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getQcode() {
        return qcode;
    }
}
