package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

/**
 * ContinuingEdu.ashx answer: errcode "00000000" is success and data is the page URL.
 */
public class TreatmentEduBean {
    @SerializedName("errcode")
    private String errcode;
    @SerializedName("data")
    private String data;

    public String getErrcode() {
        return errcode;
    }

    public String getData() {
        return data;
    }
}
