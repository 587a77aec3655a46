package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The consultation a chat belongs to; passed to the chat screen as the "getConsultationInfoBean" extra.
 */
public class ConsultationInfoBean implements Serializable {
    @SerializedName("RcID")
    private String RcID;
    @SerializedName("DocName")
    private String DocName;
    @SerializedName("Sex")
    private String Sex;

    public String getRcID() {
        return RcID;
    }

    public String getDocName() {
        return DocName;
    }

    public String getSex() {
        return Sex;
    }
}
