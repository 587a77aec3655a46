package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the chat-record service (toservice=imservice): {"code":0,"msg":"...","data":...}.
 * Callers judge it by {@link #success()} and show {@link #getMsg()} otherwise.
 */
public class BaseOtherEntity<T> {

    /** Success only when code is this value. */
    public static final int SUCCESS_CODE = 0;

    @SerializedName("code")
    private int code = -1;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    /** True only for code 0; an answer without a code is a failure. */
    public boolean success() {
        return code == SUCCESS_CODE;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
