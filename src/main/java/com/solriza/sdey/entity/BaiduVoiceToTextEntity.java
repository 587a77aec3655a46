package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Baidu speech recognition answer: err_no 0 is success, result holds the recognised text.
 */
public class BaiduVoiceToTextEntity {
    @SerializedName("err_no")
    private int err_no;
    @SerializedName("result")
    private List<String> result;

    public int getErr_no() {
        return err_no;
    }

    public List<String> getResult() {
        return result;
    }
}
